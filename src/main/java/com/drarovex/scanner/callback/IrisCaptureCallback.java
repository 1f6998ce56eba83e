/*
 * Receives a capture task's results (exit, per-eye progress and the captured structs) along with
 * eye detection and user hint status updates.
 */
package com.drarovex.scanner.callback;

import com.drarovex.irisalgo.util.EnrFeatrueStruct;
import com.drarovex.scanner.model.EyePosition;

public interface IrisCaptureCallback {
    void onAlgoExit();

    void onCaptureProgress(int progress, int eye, int leftOrRight);

    void onCaptureComplete(int result, EnrFeatrueStruct lfs, EnrFeatrueStruct rfs, EnrFeatrueStruct cfs);

    void onEyeDetected(boolean detected, EyePosition left, EyePosition right, int distance);

    void onUIStatusUpdate(int status);
}
