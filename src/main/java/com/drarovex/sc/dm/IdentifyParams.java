/*
 * Identify task parameters: the same fields as CaptureParams, under their own type.
 */
package com.drarovex.sc.dm;

import com.drarovex.scanner.dm.CaptureParams;

public class IdentifyParams extends CaptureParams {
    public IdentifyParams(int irisMode, int workMode, int reserve) {
        super(irisMode, workMode, reserve);
    }
}
