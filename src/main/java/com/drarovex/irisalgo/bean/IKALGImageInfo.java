/*
 * Holds one process-wide record of the last frame's detection output, created lazily by
 * getInstance. Its fields are plain public ints that writers overwrite and readers read without
 * any further locking, so a reader may see values from different frames.
 */
package com.drarovex.irisalgo.bean;

/**
 * The detection result of the last frame, in downsampled coordinates.
 */
public class IKALGImageInfo {
    private static IKALGImageInfo instance;

    public int leftEyeRow;
    public int leftEyeCol;
    public int leftIrisRadius;
    public int rightEyeRow;
    public int rightEyeCol;
    public int rightIrisRadius;
    public int captureDist;
    public int distEstimation;
    public int imageH;
    public int imageW;
    public int newImFlag;
    public int rotation1;
    public int rotation2;
    public int rotation3;
    public int blink;
    public int final_uiue_status;
    public int detectType;
    public int displayFrameNum;
    public int detectResult;
    public int selectResult;
    public int leftQEResult;
    public int rightQEResult;
    public int leftEnrollResult;
    public int rightEnrollResult;
    public int leftGroupCount;
    public int rightGroupCount;
    public int leftGroupEnrMode;
    public int rightGroupEnrMode;
    public int getROIResult;

    /**
     * synchronized ensures that concurrent first calls create only one instance.
     */
    public static synchronized IKALGImageInfo getInstance() {
        if (instance == null) {
            instance = new IKALGImageInfo();
        }
        return instance;
    }
}
