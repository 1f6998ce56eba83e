package com.drarovex.irisalgo.bean;

import com.drarovex.irisalgo.util.IKALGConstant;

/**
 * What DnSmpDetect publishes after each frame: the eyes' places, the running task's progress and
 * the hint for the user (uiueID).
 */
public class IKEnrIdenStatus {
    private static IKEnrIdenStatus instance;

    public static class IrisPos {
        public int xPixelLeft;
        public int yPixelLeft;
        public int xPixelRight;
        public int yPixelRight;
        public int dist;
        public int radiusLeft;
        public int radiusRight;
    }

    public IrisPos irisPos = new IrisPos();
    public int workMode;
    public int irisMode;
    public int leftIrisProgress;
    public int rightIrisProgress;
    public int[] reservedInfo = new int[IKALGConstant.IK_RESERVEDINFO_LEN];
    public int distEstimation;
    public int uiueID;
    public int detectType;

    public static synchronized IKEnrIdenStatus getInstance() {
        if (instance == null) {
            instance = new IKEnrIdenStatus();
        }
        return instance;
    }
}
