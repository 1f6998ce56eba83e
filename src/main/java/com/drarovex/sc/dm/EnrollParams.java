/*
 * Enroll task parameters: the same fields as CaptureParams, under their own type.
 */
package com.drarovex.sc.dm;

import com.drarovex.scanner.dm.CaptureParams;

public class EnrollParams extends CaptureParams {
    public EnrollParams(int irisMode, int workMode, int reserve) {
        super(irisMode, workMode, reserve);
    }
}
