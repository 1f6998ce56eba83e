package com.drarovex.ia;

import drarovex.algo.algorithm.EyeDetectionInfo;

/**
 * A running capture, enroll or identify task. DnSmpDetect hands it each frame's iris crops.
 */
public interface IrisCallback {
    /**
     * leftIris and rightIris are 640x480 crops centred on each iris, null for an eye that is not
     * usable; irisRadius is in full resolution pixels.
     */
    void piy(byte[] faceImage, int frameNum, int dnImH, int dnImW, int lRow, int lCol, int rRow, int rCol,
             byte[] leftIris, byte[] rightIris, int irisRadius, EyeDetectionInfo dr);

    void stop();
}
