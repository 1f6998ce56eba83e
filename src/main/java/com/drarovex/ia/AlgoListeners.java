/*
 * Holds the listener interfaces through which the capture, enroll and identify tasks report back
 * to their owner: an exit when time runs out, progress as images are taken, and completion with
 * per-eye feature structs or a matched position.
 */
package com.drarovex.ia;

import com.drarovex.irisalgo.util.EnrFeatrueStruct;

public class AlgoListeners {
    public interface OnExitListener {
        void onExit(boolean isSuccess);
    }

    public interface OnCaptureProgressListener {
        void onCaptureProgress(int progress, int eye, int leftOrRight);
    }

    public interface OnCaptureCompleteListener {
        void onCaptureComplete(int result, EnrFeatrueStruct lfs, EnrFeatrueStruct rfs, EnrFeatrueStruct cfs);
    }

    public interface OnEnrollProgressListener {
        void onEnrollProgress(int progress, int leftTimes, int rightTimes);
    }

    public interface OnEnrollCompleteListener {
        void onEnrollComplete(int result, EnrFeatrueStruct lfs, EnrFeatrueStruct rfs, EnrFeatrueStruct cfs);
    }

    public interface OnIdenSuccessListener {
        /**
         * Also called on failure, with an error result, IR_IM_EYE_NONE and the default match
         * index.
         */
        void onIdenSuccess(int result, int eye, int positionID);
    }
}
