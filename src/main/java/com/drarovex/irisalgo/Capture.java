/*
 * Takes one iris code for each wanted eye from the frames handed to piy and reports it along with
 * the crop it came from. start must run first: it tells DnSmpDetect which eyes to look for, stamps
 * DnSmpDetect's startTime, which the timeout in piy measures from, and arms the task. An eye that
 * has been taken is not taken again, since piy codes only eyes whose struct is still null. The run
 * ends by passing both structs, one of which may be null, to onCaptureComplete, or with
 * onExit(false) on timeout.
 */
package com.drarovex.irisalgo;

import android.content.Context;

import com.drarovex.detect.DnSmpDetect;
import com.drarovex.ia.AlgoListeners;
import com.drarovex.ia.Enroll;
import com.drarovex.ia.IrisCallback;
import com.drarovex.ia.state.EnrIdenState;
import com.drarovex.irisalgo.util.EnrFeatrueStruct;
import com.drarovex.irisalgo.util.IKALGConstant;
import com.drarovex.scanner.dm.CaptureParams;

import drarovex.algo.algorithm.EyeDetectionInfo;

/**
 * Takes one usable iris image of each eye that the iris mode names (either eye for
 * IR_IM_EYE_UNDEF) within gIRMaxIdenTime, with its iris code.
 */
public class Capture implements IrisCallback {
    public AlgoListeners.OnExitListener onCaptureExit;
    public AlgoListeners.OnCaptureProgressListener onCaptureProgress;
    public AlgoListeners.OnCaptureCompleteListener onCaptureComplete;

    private DnSmpDetect dSD;
    private int irisMode;
    private EnrFeatrueStruct left;
    private EnrFeatrueStruct right;
    private boolean running;

    public Capture(Context context) {
        dSD = DnSmpDetect.getInstance(context);
    }

    public void start(CaptureParams params) {
        irisMode = params.getIrisMode();
        dSD.leftNeeded = irisMode == IKALGConstant.IR_IM_EYE_RIGHT ? 0 : 1;
        dSD.rightNeeded = irisMode == IKALGConstant.IR_IM_EYE_LEFT ? 0 : 1;
        // The scanner stamps startTime only for enroll and identify.
        dSD.startTime = System.currentTimeMillis();
        EnrIdenState.getInstance().wm = params.getWorkMode();
        running = true;
    }

    /**
     * onCaptureProgress gets the percent taken, the eye just taken and the eyes taken so far
     * (IR_IM_EYE_LEFT, _RIGHT or _BOTH).
     */
    @Override
    public void piy(byte[] faceImage, int frameNum, int dnImH, int dnImW, int lRow, int lCol, int rRow, int rCol,
                    byte[] leftIris, byte[] rightIris, int irisRadius, EyeDetectionInfo dr) {
        if (!running) {
            return;
        }
        // Capture uses the identify time limit, not the enroll one.
        if (System.currentTimeMillis() - dSD.startTime > IKALGConstant.gIRMaxIdenTime) {
            running = false;
            onCaptureExit.onExit(false);
            return;
        }
        if (left == null && dSD.leftNeeded == 1) {
            left = take(IKALGConstant.IR_IM_EYE_LEFT, leftIris, irisRadius);
        }
        if (right == null && dSD.rightNeeded == 1) {
            right = take(IKALGConstant.IR_IM_EYE_RIGHT, rightIris, irisRadius);
        }
        // Both mode needs both structs; every other mode, including IR_IM_EYE_UNDEF, ends on the
        // first eye taken.
        boolean done = irisMode == IKALGConstant.IR_IM_EYE_BOTH ? left != null && right != null
                : left != null || right != null;
        if (done) {
            running = false;
            onCaptureComplete.onCaptureComplete(IKALGConstant.ALGSUCCESS, left, right, null);
        }
    }

    /**
     * Returns null and reports nothing when the crop gives no code; otherwise it reports progress
     * before the struct is stored in left or right.
     */
    private EnrFeatrueStruct take(int eye, byte[] iris, int irisRadius) {
        byte[] code = Enroll.irisCode(iris, irisRadius);
        if (code == null) {
            return null;
        }
        // taken ORs this eye with the eyes already held, e.g. a right eye taken while left is held
        // sets both bits. bitCount over needed gives the percent, e.g. 1 of 2 is 50, and min caps
        // it at 100 when a non-both mode takes both eyes in one frame.
        int taken = eye | (left != null ? IKALGConstant.IR_IM_EYE_LEFT : 0)
                | (right != null ? IKALGConstant.IR_IM_EYE_RIGHT : 0);
        int needed = irisMode == IKALGConstant.IR_IM_EYE_BOTH ? 2 : 1;
        onCaptureProgress.onCaptureProgress(Math.min(100, Integer.bitCount(taken) * 100 / needed), eye, taken);
        return new EnrFeatrueStruct(eye, code, iris);
    }

    @Override
    public void stop() {
        // Only disarms piy; structs already taken are kept.
        running = false;
    }
}
