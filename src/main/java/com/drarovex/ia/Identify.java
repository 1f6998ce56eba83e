package com.drarovex.ia;

import android.content.Context;

import com.drarovex.detect.DnSmpDetect;
import com.drarovex.ia.state.EnrIdenState;
import com.drarovex.irisalgo.util.FeatureList;
import com.drarovex.irisalgo.util.IKALGConstant;
import com.drarovex.sc.dm.IdentifyParams;

import drarovex.algo.algorithm.EyeDetectionInfo;
import drarovex.algo.algorithm.irIrisRecognition;

/**
 * Compares the code of each usable left and right iris crop with the enrolled features of that
 * eye: the first list holds left eyes, the second right eyes, one entry a person. A left or right
 * iris mode compares that eye only. A code scoring
 * above IKALG_Max_InterMatch_Score against one of an entry's codes is that person.
 */
public class Identify implements IrisCallback {
    public AlgoListeners.OnExitListener onIdenExit;
    public AlgoListeners.OnIdenSuccessListener oiss;

    private DnSmpDetect dSD;
    private FeatureList leftFeatures;
    private FeatureList rightFeatures;
    private int irisMode;
    private boolean running;

    /**
     * The third list, the face side's features, is not compared: the crops are of irises only.
     */
    public Identify(Context context, FeatureList first, FeatureList second, FeatureList third) {
        dSD = DnSmpDetect.getInstance(context);
        leftFeatures = first;
        rightFeatures = second;
    }

    public void start(IdentifyParams params) {
        EnrIdenState state = EnrIdenState.getInstance();
        state.wm = params.getWorkMode();
        state.ieis = 1;
        irisMode = params.getIrisMode();
        running = true;
        if ((leftFeatures == null || leftFeatures.isEmpty()) && (rightFeatures == null || rightFeatures.isEmpty())) {
            running = false;
            oiss.onIdenSuccess(IKALGConstant.ERR_NOFEATURE, IKALGConstant.IR_IM_EYE_NONE, IKALGConstant.IR_DEFAULT_MACTH_INDEX);
        }
    }

    @Override
    public void piy(byte[] faceImage, int frameNum, int dnImH, int dnImW, int lRow, int lCol, int rRow, int rCol,
                    byte[] leftIris, byte[] rightIris, int irisRadius, EyeDetectionInfo dr) {
        if (!running) {
            return;
        }
        long elapsed = System.currentTimeMillis() - dSD.startTime;
        int left = irisMode == IKALGConstant.IR_IM_EYE_RIGHT ? -1 : match(Enroll.irisCode(leftIris, irisRadius), leftFeatures);
        int right = irisMode == IKALGConstant.IR_IM_EYE_LEFT ? -1 : match(Enroll.irisCode(rightIris, irisRadius), rightFeatures);
        if (left >= 0 || right >= 0) {
            running = false;
            oiss.onIdenSuccess(IKALGConstant.ALGSUCCESS,
                    left >= 0 ? IKALGConstant.IR_IM_EYE_LEFT : IKALGConstant.IR_IM_EYE_RIGHT, left >= 0 ? left : right);
        } else if ((left == -2 || right == -2) && elapsed >= IKALGConstant.gIRMaxIdenFailedCount) {
            running = false;
            oiss.onIdenSuccess(IKALGConstant.ERR_IDENFAILED, IKALGConstant.IR_IM_EYE_NONE, IKALGConstant.IR_DEFAULT_MACTH_INDEX);
        } else if (elapsed > IKALGConstant.gIRMaxIdenTime) {
            running = false;
            onIdenExit.onExit(false);
        }
    }

    /**
     * The index of the entry that the code matches; -1 with no code or no features, -2 when the
     * code matches no entry.
     */
    private static int match(byte[] code, FeatureList features) {
        if (code == null || features == null || features.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < features.size(); i++) {
            byte[] feature = features.get(i);
            for (int at = 0; at + code.length <= feature.length; at += code.length) {
                byte[] enrolled = java.util.Arrays.copyOfRange(feature, at, at + code.length);
                if (irIrisRecognition.IKIRIrisMatch(code, enrolled) > IKALGConstant.IKALG_Max_InterMatch_Score) {
                    return i;
                }
            }
        }
        return -2;
    }

    @Override
    public void stop() {
        running = false;
    }
}
