package com.drarovex.scanner.model;

import com.drarovex.irisalgo.util.FeatureList;
import com.drarovex.sc.dm.EnrollParams;
import com.drarovex.sc.dm.IdentifyParams;
import com.drarovex.scanner.callback.IrisCaptureCallback;
import com.drarovex.scanner.callback.IrisProcessCallback;
import com.drarovex.scanner.dm.CaptureParams;

/**
 * What a caller does with the iris scanner: one capture, enroll or identify task at a time on the
 * camera's preview frames.
 */
public interface IrisScanner {
    void resume();

    void pause();

    void saveImage(boolean isReserved);

    void doCaptureTask(CaptureParams params, IrisCaptureCallback callback);

    void doEnrollTask(EnrollParams params, IrisProcessCallback callback);

    void doIdentifyTask(IdentifyParams params, IrisProcessCallback callback);

    void release();

    void stopAlgo();

    boolean isActive();

    void setIrisData(FeatureList first, FeatureList second, FeatureList third);

    void updateReserveInfo(int reserve);
}
