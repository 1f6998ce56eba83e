/*
 * Receives enroll and identify results: exit, enroll progress with per-eye image counts, and the
 * enrolled structs or the identified eye and position, along with eye detection and status
 * updates.
 */
package com.drarovex.scanner.callback;

import com.drarovex.irisalgo.util.EnrFeatrueStruct;
import com.drarovex.scanner.model.EyePosition;

public interface IrisProcessCallback {
    void onAlgoExit();

    void onEnrollProgress(int progress, int leftTimes, int rightTimes);

    void onEnrollComplete(int result, EnrFeatrueStruct lfs, EnrFeatrueStruct rfs, EnrFeatrueStruct cfs);

    void onIdentifyComplete(int result, int eye, int positionID);

    void onEyeDetected(boolean detected, EyePosition left, EyePosition right, int distance);

    void onUIStatusUpdate(int status);
}
