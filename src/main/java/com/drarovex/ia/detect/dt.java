package com.drarovex.ia.detect;

import com.drarovex.detect.DnSmpDetect;
import com.drarovex.ia.IrisCallback;
import com.drarovex.scanner.model.EyePosition;

import drarovex.algo.algorithm.EyeDetectionInfo;

/**
 * Runs eye detection on each preview frame for the running task, between start and st, and
 * publishes the result: abcdr the detection (null when there is none), lei and rei each eye.
 */
public class dt {
    public EyeDetectionInfo abcdr;
    public EyePosition lei;
    public EyePosition rei;

    private boolean running;

    public void start() {
        running = true;
    }

    public void st() {
        running = false;
        abcdr = null;
    }

    /**
     * mirror is unused: detection mirrors as the current device's l2rFlag says.
     */
    public void setData(byte[] src, int srcHeight, int srcWidth, int rotateAngle, boolean mirror,
                        float roiUpX, float roiDownX, float roiUpY, float roiDownY,
                        IrisCallback algorithm, DnSmpDetect dSD) {
        abcdr = null;
        // with no task there is nothing to hand crops to
        if (!running || algorithm == null || dSD == null) {
            return;
        }
        abcdr = dSD.detectEye(src, srcHeight, srcWidth, rotateAngle, roiUpX, roiDownX, roiUpY, roiDownY, algorithm);
        if (abcdr != null) {
            lei = new EyePosition(abcdr.lIrisRow, abcdr.lIrisCol, abcdr.lIrisRadius, abcdr.lImFlag != -1);
            rei = new EyePosition(abcdr.rIrisRow, abcdr.rIrisCol, abcdr.rIrisRadius, abcdr.rImFlag != -1);
        }
    }
}
