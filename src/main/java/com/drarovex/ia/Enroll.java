/*
 * Collects gIREnrollImgNum iris codes for each wanted eye from the frames handed to piy, then
 * joins each full eye's codes into one feature. stg must run first: it tells DnSmpDetect which
 * eyes to look for, sets the shared EnrIdenState work mode and flag, and arms the task. Each
 * accepted frame updates the counts in EnrIdenState and reports progress. The run ends when the
 * mode's eyes are full, or with onExit(false) once the enroll time, measured from DnSmpDetect's
 * startTime, has passed.
 */
package com.drarovex.ia;

import android.content.Context;

import com.drarovex.detect.DnSmpDetect;
import com.drarovex.ia.state.EnrIdenState;
import com.drarovex.irisalgo.util.EnrFeatrueStruct;
import com.drarovex.irisalgo.util.IKALGConstant;
import com.drarovex.sc.dm.EnrollParams;

import drarovex.algo.algorithm.EyeDetectionInfo;
import drarovex.algo.algorithm.irIrisRecognition;

/**
 * Takes gIREnrollImgNum iris codes of each eye that the iris mode names (either eye for
 * IR_IM_EYE_UNDEF) within gIRMaxEnrollTime, and hands them on as that eye's enrolled features.
 */
public class Enroll implements IrisCallback {
    public AlgoListeners.OnExitListener onEnrollExit;
    public AlgoListeners.OnEnrollProgressListener onEnrollProgress;
    public AlgoListeners.OnEnrollCompleteListener onEnrollComplete;

    private DnSmpDetect dSD;
    /**
     * Process-wide singleton, so the len and ren written in piy are seen by every other holder of
     * EnrIdenState.
     */
    private EnrIdenState state = EnrIdenState.getInstance();
    private int irisMode;
    /**
     * One slot per required image; leftTimes and rightTimes index the next free slot and stay
     * within 0..gIREnrollImgNum, because piy stops coding an eye once its slots are full.
     */
    private byte[][] leftCodes = new byte[IKALGConstant.gIREnrollImgNum][];
    private byte[][] rightCodes = new byte[IKALGConstant.gIREnrollImgNum][];
    private int leftTimes;
    private int rightTimes;
    private boolean running;

    public Enroll(Context context) {
        dSD = DnSmpDetect.getInstance(context);
    }

    /**
     * Left is wanted unless the mode is right-only, and right unless it is left-only, so both and
     * IR_IM_EYE_UNDEF want both eyes.
     */
    public void stg(EnrollParams params) {
        irisMode = params.getIrisMode();
        dSD.leftNeeded = irisMode == IKALGConstant.IR_IM_EYE_RIGHT ? 0 : 1;
        dSD.rightNeeded = irisMode == IKALGConstant.IR_IM_EYE_LEFT ? 0 : 1;
        state.wm = params.getWorkMode();
        state.ieis = 1;
        running = true;
    }

    @Override
    public void piy(byte[] faceImage, int frameNum, int dnImH, int dnImW, int lRow, int lCol, int rRow, int rCol,
                    byte[] leftIris, byte[] rightIris, int irisRadius, EyeDetectionInfo dr) {
        if (!running) {
            return;
        }
        // The timeout is checked before any extraction, so a frame that arrives after the limit
        // never adds a code.
        if (System.currentTimeMillis() - dSD.startTime > IKALGConstant.gIRMaxEnrollTime) {
            running = false;
            onEnrollExit.onExit(false);
            return;
        }
        // An eye is coded only while it is wanted and has free slots; a failed extraction also
        // gives null, so that frame adds nothing for that eye.
        byte[] leftCode = dSD.leftNeeded == 1 && leftTimes < leftCodes.length ? irisCode(leftIris, irisRadius) : null;
        byte[] rightCode = dSD.rightNeeded == 1 && rightTimes < rightCodes.length ? irisCode(rightIris, irisRadius) : null;
        // A frame that yields no code reports no progress.
        if (leftCode == null && rightCode == null) {
            return;
        }
        if (leftCode != null) {
            leftCodes[leftTimes++] = leftCode;
        }
        if (rightCode != null) {
            rightCodes[rightTimes++] = rightCode;
        }
        // Published after every accepted frame, before progress is reported.
        state.len = leftTimes;
        state.ren = rightTimes;

        int n = IKALGConstant.gIREnrollImgNum;
        boolean leftDone = leftTimes == n;
        boolean rightDone = rightTimes == n;
        // Both mode puts the two counts on one scale, e.g. n = 3 with 2 left and 1 right gives
        // 3*100/6 = 50. Other modes take the further wanted eye, e.g. 2 of 3 gives 200/3 = 66 by
        // integer division.
        int progress = irisMode == IKALGConstant.IR_IM_EYE_BOTH
                ? (leftTimes + rightTimes) * 100 / (2 * n)
                : Math.max(dSD.leftNeeded * leftTimes, dSD.rightNeeded * rightTimes) * 100 / n;
        onEnrollProgress.onEnrollProgress(progress, leftTimes, rightTimes);

        // Both mode needs both eyes full; single-eye and undefined modes finish on the first full
        // eye. Only a full eye gets a feature, so the other side's struct is null.
        if (irisMode == IKALGConstant.IR_IM_EYE_BOTH ? leftDone && rightDone : leftDone || rightDone) {
            running = false;
            onEnrollComplete.onEnrollComplete(IKALGConstant.ALGSUCCESS,
                    leftDone ? features(IKALGConstant.IR_IM_EYE_LEFT, leftCodes) : null,
                    rightDone ? features(IKALGConstant.IR_IM_EYE_RIGHT, rightCodes) : null, null);
        }
    }

    /**
     * The iris code of a 640x480 crop centred on the iris, or null when the crop holds no usable
     * iris.
     */
    public static byte[] irisCode(byte[] iris, int irisRadius) {
        // The extractor returns 0 when it has filled the buffer; it is given the crop's centre as
        // half its height and width, and any other return discards the buffer.
        byte[] code = new byte[IKALGConstant.IKALG_Iris_Enr_CodeLen];
        if (iris == null || irIrisRecognition.IKIRIrisFeatureExtract(iris, IKALGConstant.IKALG_Iris_ImH,
                IKALGConstant.IKALG_Iris_ImW, IKALGConstant.IKALG_Iris_ImH / 2, IKALGConstant.IKALG_Iris_ImW / 2,
                irisRadius, code) != 0) {
            return null;
        }
        return code;
    }

    /**
     * Lays the codes end to end, code i starting at i * IKALG_Iris_Enr_CodeLen. It is called only
     * for a full eye, so every slot holds a code. Enroll features carry no image.
     */
    private static EnrFeatrueStruct features(int eye, byte[][] codes) {
        byte[] feature = new byte[codes.length * IKALGConstant.IKALG_Iris_Enr_CodeLen];
        for (int i = 0; i < codes.length; i++) {
            System.arraycopy(codes[i], 0, feature, i * IKALGConstant.IKALG_Iris_Enr_CodeLen, codes[i].length);
        }
        return new EnrFeatrueStruct(eye, feature, null);
    }

    @Override
    public void stop() {
        // Only disarms piy; the codes and counts gathered so far stay in place.
        running = false;
    }
}
