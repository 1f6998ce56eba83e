/*
 * Runs per-frame iris detection for a camera stream through one shared instance. detectEye rotates
 * and downsamples the Y plane into a reused buffer, lets the native library adjust exposure and
 * find eyes, and ORs status bits into VisionState's ten-slot ves ring. updateUiueStatus then
 * scores the newest slots into a single hint (fes). Unless detection returned -8005 or -8006, eye
 * coordinates are scaled back to full resolution and cropAndScale cuts iris images and hands them
 * to the IrisCallback. ISAP and gAP set and read tuning values, the package-private update*
 * methods OR further bits into the current slot, and getInstance(Context) must run before
 * getInstance().
 */
package com.drarovex.detect;

import android.content.Context;
import android.util.Log;

import com.drarovex.ia.IrisCallback;
import com.drarovex.ia.state.EnrIdenState;
import com.drarovex.ia.state.VisionState;
import com.drarovex.ia.util.ConfigLoader;
import com.drarovex.irisalgo.bean.IKALGImageInfo;
import com.drarovex.irisalgo.bean.IKEnrIdenStatus;
import com.drarovex.irisalgo.util.IKALGConstant;
import com.drarovex.irisalgo.util.Config;
import com.drarovex.irisalgo.util.EnumDeviceType;
import com.drarovex.scanner.model.CameraManager;

import drarovex.algo.algorithm.EyeDetectionInfo;
import drarovex.algo.algorithm.GlassDetectionInfo;
import drarovex.algo.algorithm.IKConstant;
import drarovex.algo.algorithm.IrisImageInfo;
import drarovex.algo.algorithm.irIrisEyeDetection;
import drarovex.algo.algorithm.irIrisRecognition;

import java.util.Arrays;

/**
 * Keeps all per-frame state in plain instance fields and in shared singletons (VisionState,
 * EnrIdenState, IKEnrIdenStatus, IKALGImageInfo, GlassDetectionInfo). Only the two getInstance
 * methods are synchronized, so frame processing and parameter calls work on the same fields
 * without locking.
 */
public class DnSmpDetect {

    /**
     * Factor by which detectEye shrinks each frame, and the multiple to which it rounds buffer
     * sizes. scaleEyeInfo multiplies by it to return to full resolution and does nothing when it
     * is 1; detectIris divides by it once more for the imageInfo report.
     */
    private int downRatio = 4;
    public EyeDetectionInfo dr;
    /**
     * Downsampled ROI buffer reused across frames: detectEye reallocates it only when myImImH
     * times myImImW changes, and zero-fills it before every native write.
     */
    private byte[] myImData = null;//存放图像的临时变量
    private int myImImH = 0;
    private int myImImW = 0;
    private int myImImSize = 0;

    /**
     * 图像的原始宽、高
     */
    private int imH;
    private int imW;

    /**
     * Eye positions copied from dr after the fallback and single-eye adjustments but before
     * scaleEyeInfo, so they are in downsampled-ROI coordinates or hold injected default positions;
     * cropAndScale passes them to the callback.
     */
    private int lastLeftRow = 0;
    private int lastLeftCol = 0;
    private int lastRightRow = 0;
    private int lastRightCol = 0;

    /**
     * Incremented once in detectEye and once in cropAndScale for each cropped frame; reset() sets
     * it back to 0.
     */
    private int stepCount = 0;
    /** 采集的帧计数 */
    private int frameCount = 0;
    /**
     * Run length of consecutive misses for the default-position fallback in detectEye; once
     * edgeFlag is set the fallback injects defaults on every miss until a non-miss frame sets this
     * to 1 and clears the flag.
     */
    private int noEyeCount = 0;
    private boolean edgeFlag = false;

    /**
     * Starts as IKMDefault but the constructor replaces it with the current device's type. gAP
     * re-resolves and caches it only while it is still IKMDefault, and cropAndScale trims the
     * reported sizes only while it equals IKMDefault.
     */
    public int dt_y = IKALGConstant.IKMDefault;
    public int xWM = -1;
    public int yWM = -1;
    /**
     * Within this class it is only stored by ISAP and returned by gAP.
     */
    public int iris2faceMode = -1;
    /**
     * Passed by detectEye to detectIris as the minimum and maximum iris radius for
     * IKIRIrisDetection; both applyIrisParam and ISAP overwrite them.
     */
    private int minIrisD4ID;
    private int maxIrisD4ID;
    /**
     * Distance bounds for the too-close and too-far checks in detectEye, detectIris and
     * updateDistStatus. ID type 3 uses them unchanged, other types widen them to iSd - 2 and xSd +
     * 5, and updateDistStatus never widens them.
     */
    public int iSd;
    public int xSd;
    public int minPossibleIrisDist;
    public int maxPossibleIrisDist;
    /**
     * A capture distance outside minIrisDist..maxIrisDist clears properDistFlag in enroll and iden
     * modes, which disables both iris crops for that frame.
     */
    public int minIrisDist;
    public int maxIrisDist;
    /**
     * Passed to IKIRSetIDRt8FixedBox, and written into dr.captureDistance whenever a fallback
     * injects default eye positions.
     */
    public int suitablePosDist;
    /**
     * Written only by detectIris on each frame and copied into imageInfo.distEstimation.
     */
    private int distEstimate;

    /**
     * Inclusive range for isNormalBrightness; these defaults hold until applyIrisParam loads the
     * device's values on the first work-mode change.
     */
    private int minBrightness = 0;
    private int maxBrightness = 1500;

    private VisionState visionState;
    private EnrIdenState enrIdenState;
    private IKEnrIdenStatus enrIdenStatus;
    private IKALGImageInfo imageInfo;
    private GlassDetectionInfo glassDetectionInfo;

    /**
     * detectEye uses (frameIndex - 1) % 10 as the ring slot, and only cropAndScale advances it. A
     * frame that returns null therefore leaves it unchanged, and the next frame clears and reuses
     * the same slot. Starting at 1 makes the first frame write slot 0.
     */
    private int frameIndex;
    /**
     * Stored as given; gAP reports 1 for any value of 0 or less.
     */
    private int minSelection;
    public int rpF;
    public int rPIT;
    /**
     * Blink threshold: detectIris moves bps from 1 to 2 once bc reaches this value, so at 0 the
     * first counted blink frame is enough.
     */
    public int bOO = 0;
    /**
     * The constructor sets this to -1, so the initializer 3 never takes effect. In enroll mode a
     * lone eye is moved into the right slot only when this is nonzero, and the value is reported
     * as enrIdenStatus.irisMode.
     */
    public int iM = 3;
    /**
     * Face distance bounds, checked only when yWM is 0; a distance outside them turns
     * dr.captureDistance into -1.
     */
    public int iFD = 0;
    public int aFD = 0;
    private EnumDeviceType deviceType;
    public long startTime = 0L;
    public long endTime = 0L;
    /**
     * In enroll mode these gate which eye may fill an empty slot and which crops are made; iden
     * mode ignores them.
     */
    public int leftNeeded = 1;
    public int rightNeeded = 1;
    public int faceNeeded = 1;

    /**
     * Static flags for the chip check in cropAndScale. encryptVerifying becomes true on the first
     * check round and stays true until resetDevVerify, so the up-to-three attempts run once. After
     * that, encryptVerified alone decides whether callbacks are delivered.
     */
    private static boolean encryptVerifying;
    private static boolean encryptVerified;

    private static DnSmpDetect instance;

    /**
     * Last AE and gain produced by IKIRAEParametersUpdate, compared with each new result to decide
     * whether the camera needs updating. They are seeded from the device's configured defaults
     * divided by their divisors.
     */
    public int lastAE;
    public float lastGain;

    /**
     * Output arrays handed to IKIRAEParametersUpdate; after a 0 result detectEye reads index 0 of
     * each as the new AE and gain.
     */
    private int[] newAEs;
    private int[] newGains;

    /**
     * Runs ConfigLoader.geti() first, then reads every device-dependent default from the current
     * EnumDeviceType. The assignments below override several field initializers: iM becomes -1,
     * and xWM and yWM stay -1 until ISAP sets a mode.
     */
    private DnSmpDetect(Context context) {
        ConfigLoader.geti();
        deviceType = EnumDeviceType.getCurrentDevice();
        newAEs = deviceType.deviceParam.newAE;
        newGains = deviceType.deviceParam.newGain;
        lastAE = deviceType.deviceParam.configDefaultAE / deviceType.deviceParam.divisorAE;
        lastGain = deviceType.deviceParam.configDefaultGain / deviceType.deviceParam.divisorGain;
        dt_y = deviceType.getDeviceType();
        dr = new EyeDetectionInfo();
        dr.captureDistance = -1;
        imageInfo = IKALGImageInfo.getInstance();
        visionState = VisionState.getInstance();
        glassDetectionInfo = GlassDetectionInfo.getInstance();
        frameIndex = 1;
        bOO = 0;
        minSelection = 1;
        xWM = -1;
        iM = -1;
        yWM = -1;
        minIrisD4ID = 0;
        maxIrisD4ID = 0;
        iSd = 20;
        xSd = 50;
        suitablePosDist = 30;
        iFD = 30;
        aFD = 50;
        rpF = 0;
        rPIT = -1;
        // Clears the enrollment counters and the shared image info, as reset() and ISAP also do.
        initEnrIdenState();
        resetImageInfo(imageInfo);
    }

    /**
     * Throws a RuntimeException until getInstance(Context) has created the instance.
     */
    public static synchronized DnSmpDetect getInstance() {
        if (instance == null) {
            throw new RuntimeException("DnSmpDetect getInstance(Context context) must be called first");
        }
        return instance;
    }

    /**
     * Creates the instance on the first call; later calls return it and ignore their argument.
     */
    public static synchronized DnSmpDetect getInstance(Context context) {
        if (instance == null) {
            instance = new DnSmpDetect(context);
        }
        return instance;
    }

    /**
     * Ends a task's detection state, so the next task starts from a clean status ring.
     */
    public void reset() {
        // Zeroes all ten ves slots and the counters that feed updateUiueStatus and
        // updateSecurityStatus. fd goes back to -1, so imageInfo.captureDist again follows
        // dr.captureDistance.
        Arrays.fill(visionState.ves, 0);
        visionState.cFI = 0;
        visionState.vFN = 0;
        visionState.fd = -1;
        visionState.bps = 0;
        visionState.bc = 0;
        visionState.sFC = 0;
        visionState.fes = 0;
        visionState.dFC = 0;
        visionState.uan = 0;
        visionState.sbfc = 0;
        visionState.aml = 0;
        visionState.am = 0;
        visionState.anf = 0;
        visionState.anl = 0;
        visionState.ans = 0;
        // Back to 1 so the next frame writes ring slot 0. Work modes, distance limits and the
        // AE/gain history are kept.
        frameIndex = 1;
        frameCount = 0;
        stepCount = 0;
        noEyeCount = 0;
        edgeFlag = false;
        initEnrIdenState();
        resetImageInfo(imageInfo);
    }

    /**
     * Clearing both makes the next cropAndScale on the checked device type run the verification
     * attempts again.
     */
    public void resetDevVerify() {
        encryptVerifying = false;
        encryptVerified = false;
    }

    private void initEnrIdenState() {

        // Fetches the shared EnrIdenState and zeroes its progress counters. Setting ieis and feis
        // to -1 also lifts ISAP's block on work-mode changes, which applies only while either
        // equals 1.
        enrIdenState = EnrIdenState.getInstance();
        enrIdenState.se = -1;
        enrIdenState.sf = -1;
        enrIdenState.len = 0;
        enrIdenState.ren = 0;
        enrIdenState.fen = 0;
        enrIdenState.ieis = -1;
        enrIdenState.feis = -1;
        enrIdenState.wm = -1;

        enrIdenStatus = IKEnrIdenStatus.getInstance();
    }

    /**
     * 改变工作模式时，同时更新设备相关的控制参数。
     */
    private void applyIrisParam(int xWorkMode, int yWorkMode) {
        // Re-reads the current device and applies setIrisParam for the mode pair. This replaces
        // dt_y and the radius, distance and brightness limits, so any value set earlier through
        // ISAP for those keys is lost on the next work-mode change; set modes first, then the
        // overrides.
        deviceType = EnumDeviceType.getCurrentDevice();
        this.dt_y = deviceType.getDeviceType();
        this.xWM = xWorkMode;
        this.yWM = yWorkMode;

        EnumDeviceType.IrisParam irisParam = deviceType.setIrisParam(xWorkMode, yWorkMode);
        minIrisD4ID = irisParam.minIrisD4ID;
        maxIrisD4ID = irisParam.maxIrisD4ID;

        iSd = irisParam.minSelfPosDist;
        xSd = irisParam.maxSelfPosDist;

        minPossibleIrisDist = irisParam.minPossibleIrisDist;
        maxPossibleIrisDist = irisParam.maxPossibleIrisDist;

        minIrisDist = irisParam.minIrisDist;
        maxIrisDist = irisParam.maxIrisDist;
        suitablePosDist = irisParam.suitablePosDist;

        minBrightness = deviceType.getMinBrightness();
        maxBrightness = deviceType.getMaxBrightness();
    }

    /**
     * 设置与算法有关的参数值
     */
    public int ISAP(int param, int value) {
        // Mode changes are refused while ieis or feis is 1; this early return leaves the
        // enrollment state and image info untouched.
        if ((param == IKALGConstant.IKALG_Set_IrisWorkMode || param == IKALGConstant.IKALG_Set_FaceWorkMode)
                && (1 == enrIdenState.ieis || 1 == enrIdenState.feis)) {
            return IKALGConstant.IKALG_Invalid_Setting;
        }
        // Every other call, even one with an unknown param, first resets the enrollment state and
        // the image info.
        initEnrIdenState();
        resetImageInfo(imageInfo);  // 每次设置前，重置此信息
        if (param == IKALGConstant.IKALG_Set_DeviceType) {
            // Stored without calling applyIrisParam, and the next work-mode change replaces it
            // with the current device's type.
            dt_y = value;
            return 0;
        }
        if (param == IKALGConstant.IKALG_Set_IrisWorkMode) {
            // Accepts idle, enroll and iden; applyIrisParam then reloads every limit for the new
            // mode pair.
            if (value == IKALGConstant.IKALG_WorkMode_Idle || value == IKALGConstant.IKALG_WorkMode_Enroll
                    || value == IKALGConstant.IKALG_WorkMode_Iden) {
                xWM = value;
                applyIrisParam(xWM, yWM);
                // The glass-detection result info is reinitialised only on iris work-mode changes,
                // using the new xWM and the current dt_y.
                irIrisRecognition.IKIRGDresultInfoInit(glassDetectionInfo, dt_y, 5, xWM);
                return 0;
            } else {
                return IKALGConstant.IKALG_Invalid_Setting;
            }
        }
        if (param == IKALGConstant.IKALG_Set_IrisMode) {
            iM = value;
            return 0;
        }
        if (param == IKALGConstant.IKALG_Set_FaceWorkMode) {
            // Accepts -1, 0 or 1; the value 0 turns on the face distance check in detectEye.
            if (value == -1 || value == 0 || value == 1) {
                yWM = value;
                applyIrisParam(xWM, yWM);
                return 0;
            } else {
                return IKALGConstant.IKALG_Invalid_Setting;
            }
        }
        if (param == IKALGConstant.IKALG_Set_Iris2FaceMode) {
            iris2faceMode = value;
            return 0;
        }
        if (param == IKALGConstant.IKALG_Set_MinIrisD4ID) {
            minIrisD4ID = value;
            return 0;
        }
        if (param == IKALGConstant.IKALG_Set_MaxIrisD4ID) {
            maxIrisD4ID = value;
            return 0;
        }
        // Overrides the self-position bounds directly; applyIrisParam discards them on the next
        // work-mode change.
        if (param == IKALGConstant.IKALG_Set_MinSelfPosDist) {
            iSd = value;
            return 0;
        }
        if (param == IKALGConstant.IKALG_Set_MaxSelfPosDist) {
            xSd = value;
            return 0;
        }
        if (param == IKALGConstant.IKALG_Set_MinIrisDist) {
            minIrisDist = value;
            return 0;
        }
        if (param == IKALGConstant.IKALG_Set_MaxIrisDist) {
            maxIrisDist = value;
            return 0;
        }
        if (param == IKALGConstant.IKALG_Set_MinFaceDist) {
            iFD = value;
            return 0;
        }
        if (param == IKALGConstant.IKALG_Set_MaxFaceDist) {
            aFD = value;
            return 0;
        }
        if (param == IKALGConstant.IKALG_Set_BlinkCheck) {
            bOO = value;
            return 0;
        }
        if (param == IKALGConstant.IKALG_Set_MinSelection) {
            minSelection = value;
            return 0;
        }
        return IKALGConstant.IKALG_Invalid_Setting;
    }

    /**
     * 得到与算法有关的参数值
     */
    public int gAP(int param) {
        // Resolves the device type lazily when nothing has replaced IKMDefault yet, and caches the
        // result.
        if (param == IKALGConstant.IKALG_Set_DeviceType) {
            if (dt_y != IKALGConstant.IKMDefault)
                return dt_y;
            dt_y = EnumDeviceType.getCurrentDevice().getDeviceType();
            return dt_y;
        }
        if (param == IKALGConstant.IKALG_Set_IrisWorkMode) {
            return xWM;
        }
        if (param == IKALGConstant.IKALG_Set_IrisMode) {
            return iM;
        }
        if (param == IKALGConstant.IKALG_Set_FaceWorkMode) {
            return yWM;
        }
        if (param == IKALGConstant.IKALG_Set_Iris2FaceMode) {
            return iris2faceMode;
        }
        if (param == IKALGConstant.IKALG_Set_MinIrisD4ID) {
            return minIrisD4ID;
        }
        if (param == IKALGConstant.IKALG_Set_MaxIrisD4ID) {
            return maxIrisD4ID;
        }
        if (param == IKALGConstant.IKALG_Set_MinSelfPosDist) {
            return iSd;
        }
        if (param == IKALGConstant.IKALG_Set_MaxSelfPosDist) {
            return xSd;
        }
        if (param == IKALGConstant.IKALG_Set_MinIrisDist) {
            return minIrisDist;
        }
        if (param == IKALGConstant.IKALG_Set_MaxIrisDist) {
            return maxIrisDist;
        }
        if (param == IKALGConstant.IKALG_Set_MinFaceDist) {
            return iFD;
        }
        if (param == IKALGConstant.IKALG_Set_MaxFaceDist) {
            return aFD;
        }
        if (param == IKALGConstant.IKALG_Set_BlinkCheck) {
            return bOO;
        }
        if (param == IKALGConstant.IKALG_Set_MinSelection) {
            // Non-positive values read back as 1.
            if (minSelection > 0) {
                return minSelection;
            }
            return 1;
        }
        return IKALGConstant.IKALG_Invalid_Setting;
    }

    /**
     * 将下采样图像上的检测坐标还原到原图坐标
     */
    private void scaleEyeInfo(EyeDetectionInfo dr, int scaleW, int scaleH) {
        // For each eye whose flag is not -1, adds the ROI offset in downsampled pixels and then
        // multiplies by downRatio; sizes and radii are only multiplied. Example with downRatio 4
        // and scaleW 48: lIrisCol 100 becomes (100 + 48) * 4 = 592, and lIrisRadius 20 becomes 80.
        if (dr.lImFlag != -1) {// only scale for normal Im
            if (1 != downRatio) {
                // Iris
                dr.lBgR = dr.lBgR + scaleH;
                dr.lBgC = dr.lBgC + scaleW;
                dr.lBgC = dr.lBgC * downRatio;
                dr.lBgR = dr.lBgR * downRatio;
                dr.lROIH = dr.lROIH * downRatio;
                dr.lROIW = dr.lROIW * downRatio;
                dr.lIrisRow = dr.lIrisRow + scaleH;
                dr.lIrisCol = dr.lIrisCol + scaleW;
                dr.lIrisRow = dr.lIrisRow * downRatio;
                dr.lIrisCol = dr.lIrisCol * downRatio;
                dr.lIrisRadius = dr.lIrisRadius * downRatio;
                // Kernel Points
                for (int i = 0; i < IKConstant.IR_KD_POINTNUM; i++) {
                    dr.streamInf[IKConstant.IR_VIDEO_KP_L01R + i] += scaleH;
                    dr.streamInf[IKConstant.IR_VIDEO_KP_L01C + i] += scaleW;
                    dr.streamInf[IKConstant.IR_VIDEO_KP_L01R + i] *= downRatio;
                    dr.streamInf[IKConstant.IR_VIDEO_KP_L01C + i] *= downRatio;
                }
                // This entry is multiplied only, without an offset, like the radius.
                dr.streamInf[IKConstant.IR_VIDEO_KP_KDLRD] = dr.streamInf[IKConstant.IR_VIDEO_KP_KDLRD] * downRatio;
            }
        }
        // Same conversion for the right eye, using the R-indexed entries.
        if (dr.rImFlag != -1) {// only scale for normal Im
            if (1 != downRatio) {
                // Iris
                dr.rBgR = dr.rBgR + scaleH;
                dr.rBgC = dr.rBgC + scaleW;
                dr.rBgC = dr.rBgC * downRatio;
                dr.rBgR = dr.rBgR * downRatio;
                dr.rROIH = dr.rROIH * downRatio;
                dr.rROIW = dr.rROIW * downRatio;
                dr.rIrisRow = dr.rIrisRow + scaleH;
                dr.rIrisCol = dr.rIrisCol + scaleW;
                dr.rIrisRow = dr.rIrisRow * downRatio;
                dr.rIrisCol = dr.rIrisCol * downRatio;
                dr.rIrisRadius = dr.rIrisRadius * downRatio;
                // Kernel Points
                for (int i = 0; i < IKConstant.IR_KD_POINTNUM; i++) {
                    dr.streamInf[IKConstant.IR_VIDEO_KP_R01R + i] += scaleH;
                    dr.streamInf[IKConstant.IR_VIDEO_KP_R01C + i] += scaleW;
                    dr.streamInf[IKConstant.IR_VIDEO_KP_R01R + i] *= downRatio;
                    dr.streamInf[IKConstant.IR_VIDEO_KP_R01C + i] *= downRatio;
                }
                dr.streamInf[IKConstant.IR_VIDEO_KP_KDRRD] = dr.streamInf[IKConstant.IR_VIDEO_KP_KDRRD] * downRatio;
            }
        }
    }

    /**
     * Static, so it works on whichever IKALGImageInfo is passed in; detectIris overwrites these
     * values on each frame and sets newImFlag to 4.
     */
    private static void resetImageInfo(IKALGImageInfo iai) {
        iai.leftEyeRow = 0;
        iai.leftEyeCol = 0;
        iai.rightEyeRow = 0;
        iai.rightEyeCol = 0;
        iai.captureDist = 0;
        iai.distEstimation = IKALGConstant.IKALG_Dist_Unknown;
        iai.imageH = 0;
        iai.imageW = 0;
        iai.newImFlag = -1;
        iai.rotation1 = 0;
        iai.rotation2 = 0;
        iai.rotation3 = 0;
        iai.blink = 0;
        iai.final_uiue_status = 0;
    }

    /**
     * Handles one frame. It returns dr in full-resolution coordinates after cropAndScale, or null
     * when IKIRYChannelToDnIm fails or detection returns -8005 or -8006. degree is the caller's
     * rotation, converted below.
     */
    public final EyeDetectionInfo detectEye(
            byte[] yImage,
            int imageHeight,
            int imageWidth,
            int degree,
            float roiUpXIn,
            float roiDownXIn,
            float roiUpYIn,
            float roiDownYIn,
            IrisCallback callback
    ) {
        int funResult;

        // 根据旋转角度调整图像尺寸
        int frameW;
        int frameH;
        // Converts the rotation to (360 - degree) % 360, so 90 becomes 270, 270 becomes 90 and 0
        // stays 0. A quarter turn swaps height and width: a frame 1080 high and 1920 wide at 90
        // gives imH 1920 and imW 1080.
        degree = 360 - degree;
        degree %= 360;
        if (degree == 270 || degree == 90) {
            imH = imageWidth;
            imW = imageHeight;
        } else {
            imH = imageHeight;
            imW = imageWidth;
        }
        // Example: a 1920x1080 frame at 0 degrees gives frameW 480, which the rounding below
        // keeps, and frameH 270. frameH is not rounded; the ROI height below becomes 268.
        frameW = imW / downRatio;
        frameH = imH / downRatio;

        // 高和宽取下采样倍数的整数倍
        frameW = (frameW / downRatio) * downRatio;

        // The ROI size is the fraction span times the downsampled frame, rounded down to a
        // multiple of downRatio. Example: frameW 480 with roiUpXIn 0.1 and roiDownXIn 0.9 gives
        // 384, which stays 384; frameH 270 over the full span gives 270, then 268.
        myImImH = (int) (frameH * (roiDownYIn - roiUpYIn));
        myImImW = (int) (frameW * (roiDownXIn - roiUpXIn));

        myImImH = (myImImH / downRatio) * downRatio;
        myImImW = (myImImW / downRatio) * downRatio;
        // myImImSize changes only when the buffer is reallocated.
        if (myImData == null || (myImData.length != (myImImH * myImImW))) {
            myImImSize = myImImH * myImImW;
            myImData = new byte[myImImSize];
        }
        Arrays.fill(myImData, (byte) 0);

        // The same device flag is also passed to IKIRCropIRImFromYChannel and to the bitmap call
        // in gbmp.
        int imageSwitch = deviceType.l2rFlag();
        // Example: frameIndex 11 gives slot 0. The slot is cleared before any of this frame's
        // status bits are ORed in.
        visionState.cFI = (frameIndex - 1) % 10;
        visionState.ves[visionState.cFI] = 0;
        // vFN counts filled slots and stops at 10, the ring size. updateUiueStatus needs at least
        // 3.
        visionState.vFN++;
        visionState.vFN = Math.min(visionState.vFN, 10);
        // Counts every call, including ones that return null, and is passed to the callback.
        frameCount++;

        // A nonzero result returns null after the slot, vFN and frameCount have already been
        // updated, and without advancing frameIndex.
        funResult = irIrisRecognition.IKIRYChannelToDnIm(
                yImage,
                imageHeight,
                imageWidth,
                myImData,
                myImImH,
                myImImW,
                downRatio,  // 图像缩放大小
                degree,  // 画面旋转方向
                imageSwitch
        );

        if (funResult != 0) {
            Log.d("iris_info_v", "DnSmpDetect detectEye() IKIRYChannelToDnIm() error funResult:" + funResult);
            return null;
        }
        Log.d("iris_info_v", "DnSmpDetect detectEye() IKIRYChannelToDnIm() dnImROIW:" + myImImW + ", dnImROIH:"
                + myImImH);
        dr.streamInf[IKConstant.IR_VIDEO_WROK_MODE] = xWM;
        // In iris idle mode the face work mode is written instead.
        if (xWM == IKALGConstant.IKALG_WorkMode_Idle) {
            dr.streamInf[IKConstant.IR_VIDEO_WROK_MODE] = yWM;
        }
        dr.streamInf[IKConstant.IR_VIDEO_KP_BLINK] = 0;

        // 设置 newAE,newGain
        int updateAEAndGain = -1;
        int newAE = 0;
        float newGain = 0.0f;
        // Single- and two-element out parameters for IKIRAEParametersUpdate; only newAEs and
        // newGains are read afterwards.
        int[] aeOutput0 = new int[1];
        int[] aeOutput1 = new int[1];
        int[] aeOutput2 = new int[1];
        int[] aeOutput3 = new int[1];
        int[] aeOutput4 = new int[1];
        int[] aeOutputPair = new int[2];
        int[] aeOutput5 = new int[1];

        if (!EnumDeviceType.isSpecificDevice(EnumDeviceType.BH_L1860)) {
            updateAEAndGain = irIrisEyeDetection.IKIRAEParametersUpdate(
                    yImage,
                    imageHeight,
                    imageWidth,
                    aeOutput0,
                    aeOutput1,
                    aeOutput2,
                    aeOutput3,
                    0,
                    newAEs,
                    newGains,
                    aeOutputPair,
                    aeOutput4,
                    dt_y,
                    aeOutput5
            );
        }

        if (updateAEAndGain == 0) {
            newAE = newAEs[0];
            newGain = newGains[0];
            // The camera is updated when the AE changes or the gain moves by more than 0.1 in
            // either direction, but lastAE and lastGain take the new values in both cases.
            // Example: lastGain 2.0 and newGain 2.05 with an equal AE make no camera call, yet
            // lastGain becomes 2.05.
            if ((newAE != lastAE) || ((lastGain - newGain) > 0.1f) || ((lastGain - newGain) < -0.1f)) {
                CameraManager.getInstance().updateAEandGain(newAE, newGain);
            }
            lastAE = newAE;
            lastGain = newGain;
        }

        Log.d("iris_info_v", "DnSmpDetect updateAEAndGain IKIRAEParametersUpdate updateResult :" + updateAEAndGain + ", ae:" + newAE + ", gain:" + newGain + ", newAE[0]:" + newAEs[0]);

        // 在下采样图像上检测虹膜
        int detectResult = detectIris(
                myImData,
                myImImH,
                myImImW,
                minIrisD4ID,
                maxIrisD4ID
        );

        int fIndex = visionState.cFI;
        if (detectResult != 0) {
            // 未检测到虹膜
            visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_EYE_NOT_FOUND;
        } else {
            // 以虹膜估计距离为标准进行处理
            int estDist = dr.captureDistance;
            // ID type 3 uses iSd and xSd exactly; other types widen them. For example, iSd 20 and
            // xSd 50 flag too close below 18 and too far above 55. fd keeps the out-of-range
            // distance.
            if (dr.streamInf[IKALGConstant.IR_VIDEO_ID_TYPE] == 3) {
                if (estDist < iSd) {
                    visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_EYE_TOO_CLOSE;
                    visionState.fd = estDist;
                } else if (estDist > xSd) {
                    visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_EYE_TOO_FAR;
                    visionState.fd = estDist;
                }
            } else {
                if (estDist < iSd - 2) {
                    visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_EYE_TOO_CLOSE;
                    visionState.fd = estDist;
                } else if (estDist > xSd + 5) {
                    visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_EYE_TOO_FAR;
                    visionState.fd = estDist;
                }
            }

            // Averages the rows of the flagged eyes: rows 120 and 140 give 130. With no eye
            // flagged, the tiny addend avoids a division by zero, the centre becomes 0 and the
            // too-up bit is set.
            int irisYPixelCenter = 0;
            int irisCount = 0;
            // 求当前存在虹膜的位置平均值
            if (dr.lImFlag != -1) {
                irisYPixelCenter += dr.lIrisRow;
                irisCount++;
            }
            if (dr.rImFlag != -1) {
                irisYPixelCenter += dr.rIrisRow;
                irisCount++;
            }
            irisYPixelCenter = Math.round((irisYPixelCenter / (irisCount + 0.00001f)));
            // Columns are read whether or not the eye was flagged, and like the rows they are
            // still in downsampled-ROI coordinates here.
            if (dr.lIrisCol < 75)
                visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_EYE_TOO_LEFT;
            if (dr.rIrisCol > 405)
                visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_EYE_TOO_RIGHT;

            if (irisYPixelCenter > 250)
                visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_EYE_TOO_DOWN;
            if (irisYPixelCenter < 50)
                visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_EYE_TOO_UP;
        }

        // Runs on every frame, found or not, before any coordinate scaling.
        irIrisRecognition.IKIRGDresultInfoUpdate8ID(dr, glassDetectionInfo);
        dr.streamInf[40] <<= 2;
        Log.d("iris_info_v", "DnSmpDetect detectEye() IKIRIrisDetection() end irisWorkMode: " + xWM + ", detectResult: "
                + detectResult + ", dnImROIH: " + myImImH + ", dnImROIW: " + myImImW + ", minIDIrisRd: " + minIrisD4ID
                + ", deviceType: " + dt_y);

        // 维护返回结果
        enrIdenStatus.irisPos.xPixelLeft = imageInfo.leftEyeCol;
        // detectIris set the imageInfo positions by dividing dr's downsampled-ROI coordinates by
        // downRatio once more, so column 200 is reported as 50.
        enrIdenStatus.irisPos.yPixelLeft = imageInfo.leftEyeRow;
        enrIdenStatus.irisPos.xPixelRight = imageInfo.rightEyeCol;
        enrIdenStatus.irisPos.yPixelRight = imageInfo.rightEyeRow;
        enrIdenStatus.irisPos.dist = imageInfo.captureDist;
        enrIdenStatus.irisPos.radiusLeft = imageInfo.leftIrisRadius;
        enrIdenStatus.irisPos.radiusRight = imageInfo.rightIrisRadius;

        // Reports enrIdenState.wm, which initEnrIdenState sets to -1, rather than xWM.
        enrIdenStatus.workMode = enrIdenState.wm;
        enrIdenStatus.irisMode = iM;

        enrIdenStatus.leftIrisProgress = enrIdenState.len;
        enrIdenStatus.rightIrisProgress = enrIdenState.ren;
        enrIdenStatus.reservedInfo[IKALGConstant.IK_RESERVEDINFO_FACEPROGRESS] = enrIdenState.fen;

        enrIdenStatus.reservedInfo[IKALGConstant.IK_RESERVEDINFO_BLINK] = imageInfo.blink;
        enrIdenStatus.distEstimation = imageInfo.distEstimation;
        // uiueID carries the fes value captured in detectIris, before updateUiueStatus below
        // updates it for this frame.
        enrIdenStatus.uiueID = imageInfo.final_uiue_status;
        enrIdenStatus.detectType = imageInfo.detectType;
        enrIdenStatus.reservedInfo[IKALGConstant.IK_RESERVEDINFO_DEBUG_FRAMENUM] = imageInfo.displayFrameNum;
        enrIdenStatus.reservedInfo[IKALGConstant.IK_RESERVEDINFO_DEBUG_DETECT] = imageInfo.detectResult;
        enrIdenStatus.reservedInfo[IKALGConstant.IK_RESERVEDINFO_DEBUG_SELECT] = imageInfo.selectResult;
        enrIdenStatus.reservedInfo[IKALGConstant.IK_RESERVEDINFO_DEBUG_LEFT_QE] = imageInfo.leftQEResult;
        enrIdenStatus.reservedInfo[IKALGConstant.IK_RESERVEDINFO_DEBUG_RIGHT_QE] = imageInfo.rightQEResult;
        enrIdenStatus.reservedInfo[IKALGConstant.IK_RESERVEDINFO_DEBUG_LEFT_ENROLL] = imageInfo.leftEnrollResult;
        enrIdenStatus.reservedInfo[IKALGConstant.IK_RESERVEDINFO_DEBUG_RIGHT_ENROLL] = imageInfo.rightEnrollResult;
        enrIdenStatus.reservedInfo[IKALGConstant.IK_RESERVEDINFO_DEBUG_LEFT_GROUPENRCOUNT] = imageInfo.leftGroupCount;
        enrIdenStatus.reservedInfo[IKALGConstant.IK_RESERVEDINFO_DEBUG_RIGHT_GROUPENRCOUNT] = imageInfo.rightGroupCount;
        enrIdenStatus.reservedInfo[IKALGConstant.IK_RESERVEDINFO_DEBUG_LEFT_GROUPENRMODE] = imageInfo.leftGroupEnrMode;
        enrIdenStatus.reservedInfo[IKALGConstant.IK_RESERVEDINFO_DEBUG_RIGHT_GROUPENRMODE] = imageInfo.rightGroupEnrMode;
        enrIdenStatus.reservedInfo[IKALGConstant.IK_RESERVEDINFO_DEBUG_GETROI] = imageInfo.getROIResult;

        // updateUiueStatus reads imageInfo.detectResult, so it must run after detectIris. It scores
        // every frame, so the distance and position bits of frames with eyes reach the hint too.
        updateUiueStatus();

        // For -8005 and -8006 no crop or callback happens and null is returned. updateUiueStatus
        // has already set fes to that code.
        if (detectResult != -8005 && detectResult != -8006) {

            // capCenX is the difference between the device's default right and left iris columns;
            // it and capCenY are only passed on to the native box call.
            int capCenX = deviceType.getDefaultRightIrisCol() - deviceType.getDefaultLeftIrisCol();
            int capCenY = deviceType.getDefaultLeftIrisRow();
            // Stays -1 in single-eye configuration, so the two-eye fallback below never runs
            // there.
            int result = -1;
            if (!Config.DEVICE_SINGLE_EYE) {
                result = irIrisEyeDetection.IKIRSetIDRt8FixedBox(myImData, myImImH, myImImW, 7, dt_y, capCenX,
                        suitablePosDist, capCenY,
                        dr);
            }
            // Two-eye fallback: with xWM 1, no detection and a frame wider than tall, every fifth
            // consecutive miss injects the device's default eye positions. Once edgeFlag is set,
            // every further miss does the same. Any other -8014 frame restarts noEyeCount at 1,
            // after which four more misses reach 5.
            if (result == -8014) {
                if (xWM == IKALGConstant.IKALG_WorkMode_Iden && detectResult != 0 && frameW > frameH) {
                    noEyeCount++;

                    if (this.noEyeCount % 5 == 0 || edgeFlag) {
                        edgeFlag = true;
                        dr.lIrisCol = deviceType.getDefaultLeftIrisCol();
                        dr.lIrisRow = deviceType.getDefaultLeftIrisRow();
                        dr.lImFlag = 0;
                        dr.rIrisCol = deviceType.getDefaultRightIrisCol();
                        dr.rIrisRow = deviceType.getDefaultRightIrisRow();
                        dr.rImFlag = 0;
                        dr.lIrisRadius = dr.rIrisRadius = deviceType.getDefaultIrisRadius();
                        dr.captureDistance = suitablePosDist;
                        dr.streamInf[38] = dt_y;
                    }
                } else {
                    noEyeCount = 1;
                    edgeFlag = false;
                }
            }

            // Single-eye fallback: every second consecutive miss in a frame wider than tall places
            // both eyes at column 240, row 135 with flags 1 and 2. After a found frame noEyeCount
            // is 1, so the very next miss reaches 2 and injects at once.
            if (Config.DEVICE_SINGLE_EYE) {
                // 单眼默认
                if (detectResult != 0 && frameW > frameH) {
                    noEyeCount++;

                    if (this.noEyeCount % 2 == 0 || edgeFlag) {
                        edgeFlag = true;
                        dr.lIrisCol = 240;
                        dr.lIrisRow = 135;
                        dr.lImFlag = 1;
                        dr.rIrisCol = 240;
                        dr.rIrisRow = 135;
                        dr.rImFlag = 2;
                        dr.lIrisRadius = dr.rIrisRadius = deviceType.getDefaultIrisRadius();
                        dr.captureDistance = suitablePosDist;
                        dr.streamInf[38] = dt_y;
                    }

                } else {

                    noEyeCount = 1;
                    edgeFlag = false;

                    // Enroll mode moves a lone eye rather than copying it, and the source flag
                    // becomes -1. Trace with both eyes needed and iM nonzero: the first block
                    // moves a lone right eye into the left slot. The second block then sees left
                    // present and right absent and moves it back, leaving only the right eye.
                    if (xWM == IKALGConstant.IKALG_WorkMode_Enroll) {
                        if (leftNeeded == 1 && dr.lImFlag != 1 && dr.rImFlag == 2) {
                            dr.lImFlag = 1;
                            dr.lBgC = dr.rBgC;
                            dr.lBgR = dr.rBgR;
                            dr.lIrisCol = dr.rIrisCol;
                            dr.lIrisRow = dr.rIrisRow;
                            dr.lIrisRadius = dr.rIrisRadius;
                            dr.lROIH = dr.rROIH;
                            dr.lROIW = dr.rROIW;
                            dr.rImFlag = -1;
                            // Copies IR_KD_POINTNUM * 2 consecutive entries, starting at the right
                            // eye's first kernel-point row index.
                            for (int ij = 0; ij < IKConstant.IR_KD_POINTNUM * 2; ij++) {
                                dr.streamInf[IKConstant.IR_VIDEO_KP_L01R + ij] = dr.streamInf[IKConstant.IR_VIDEO_KP_R01R
                                        + ij];
                            }
                            dr.streamInf[IKConstant.IR_VIDEO_KP_LOPEN] = dr.streamInf[IKConstant.IR_VIDEO_KP_ROPEN];
                        }
                        if (rightNeeded == 1 && iM != 0 && dr.rImFlag != 2 && dr.lImFlag == 1) {
                            dr.rImFlag = 2;
                            dr.rBgC = dr.lBgC;
                            dr.rBgR = dr.lBgR;
                            dr.rIrisCol = dr.lIrisCol;
                            dr.rIrisRow = dr.lIrisRow;
                            dr.rIrisRadius = dr.lIrisRadius;
                            dr.rROIH = dr.lROIH;
                            dr.rROIW = dr.lROIW;
                            dr.lImFlag = -1;
                            for (int ij = 0; ij < IKConstant.IR_KD_POINTNUM * 2; ij++) {
                                dr.streamInf[IKConstant.IR_VIDEO_KP_R01R + ij] = dr.streamInf[IKConstant.IR_VIDEO_KP_L01R
                                        + ij];
                            }
                            dr.streamInf[IKConstant.IR_VIDEO_KP_ROPEN] = dr.streamInf[IKConstant.IR_VIDEO_KP_LOPEN];
                        }

                    } else if (xWM == IKALGConstant.IKALG_WorkMode_Iden) {
                        // Iden mode duplicates instead: after either block both flags are set, the
                        // other block no longer fires, and a single found eye fills both slots.
                        if (dr.lImFlag != 1 && dr.rImFlag == 2) {
                            // 左眼不存在，但右眼存在,则复制
                            dr.lImFlag = 1;
                            dr.lBgC = dr.rBgC;
                            dr.lBgR = dr.rBgR;
                            dr.lIrisCol = dr.rIrisCol;
                            dr.lIrisRow = dr.rIrisRow;
                            dr.lIrisRadius = dr.rIrisRadius;
                            dr.lROIH = dr.rROIH;
                            dr.lROIW = dr.rROIW;
                            for (int ij = 0; ij < IKConstant.IR_KD_POINTNUM * 2; ij++) {
                                dr.streamInf[IKConstant.IR_VIDEO_KP_L01R + ij] = dr.streamInf[IKConstant.IR_VIDEO_KP_R01R
                                        + ij];
                            }
                            dr.streamInf[IKConstant.IR_VIDEO_KP_LOPEN] = dr.streamInf[IKConstant.IR_VIDEO_KP_ROPEN];
                        }
                        if (dr.rImFlag != 2 && dr.lImFlag == 1) {
                            // 右眼不存在，但左眼存在,则复制
                            dr.rImFlag = 2;
                            dr.rBgC = dr.lBgC;
                            dr.rBgR = dr.lBgR;
                            dr.rIrisCol = dr.lIrisCol;
                            dr.rIrisRow = dr.lIrisRow;
                            dr.rIrisRadius = dr.lIrisRadius;
                            dr.rROIH = dr.lROIH;
                            dr.rROIW = dr.lROIW;
                            for (int ij = 0; ij < IKConstant.IR_KD_POINTNUM * 2; ij++) {
                                dr.streamInf[IKConstant.IR_VIDEO_KP_R01R + ij] = dr.streamInf[IKConstant.IR_VIDEO_KP_L01R
                                        + ij];
                            }
                            dr.streamInf[IKConstant.IR_VIDEO_KP_ROPEN] = dr.streamInf[IKConstant.IR_VIDEO_KP_LOPEN];
                        }

                    }

                }

                // Work mode 0 drops an eye whose column lies outside 20% to 80% of frameW. With
                // frameW 480 the kept range is columns 96 to 384.
                if (xWM == IKALGConstant.IKALG_WorkMode_Enroll) {
                    int sIndex = (int) (frameW * 0.2);
                    int eIndex = (int) (frameW * 0.8);

                    if (dr.lImFlag == 1) {
                        if ((dr.lIrisCol < sIndex) || (dr.lIrisCol > eIndex)) {
                            dr.lImFlag = -1;
                        }
                    }
                    if (dr.rImFlag == 2) {
                        if ((dr.rIrisCol < sIndex) || (dr.rIrisCol > eIndex)) {
                            dr.rImFlag = -1;
                        }
                    }
                }
            }

            //-----------------------------成员变量赋值------------------------
            lastLeftRow = dr.lIrisRow;
            lastLeftCol = dr.lIrisCol;
            lastRightRow = dr.rIrisRow;
            lastRightCol = dr.rIrisCol;
            Log.i("iris_info_i", "class_DnSmpDetect, method_detectEye captureDistance:" + this.dr.captureDistance + ", maxIrisDist:" + maxIrisDist + ", minIrisDist:" + minIrisDist);

            // check if the captureDistance is too short/long
            int properDistFlag = 1;
            // In idle mode the flag stays 1, but neither eye becomes scalable below, because both
            // conditions need enroll or iden mode.
            if (xWM == IKALGConstant.IKALG_WorkMode_Enroll || xWM == IKALGConstant.IKALG_WorkMode_Iden) {
                if ((dr.captureDistance < minIrisDist) || (dr.captureDistance > maxIrisDist)) {
                    visionState.fd = dr.captureDistance;
                    properDistFlag = 0;
                }
            }

            // Checked after properDistFlag, so the iris range test has already used the real
            // distance. The -1 written here is what stdDr and the returned dr carry.
            if (yWM == 0) {
                if ((dr.captureDistance < iFD) || (dr.captureDistance > aFD)) {
                    visionState.fd = dr.captureDistance;
                    dr.captureDistance = -1;
                }
            }

            Log.v("iris_info_v", "DnSmpDetect detectEye() middle detectResult: " + detectResult + ", maxIrisDist:" + maxIrisDist + ", minIrisDist:" + minIrisDist
                    + ", minSelfPosDist:" + iSd + ", maxSelfPosDist:" + xSd + ", dr.captureDistance: " + dr.captureDistance);
            stepCount += 1;

            // 缩放眼睛的相关参数
            scaleEyeInfo(dr, (int) (roiUpXIn * frameW), (int) (roiUpYIn * frameH));

            int lScalable = 0, rScalable = 0;
            Log.i("iris_info_i", "class_DnSmpDetect, method_detectEye properDistFlag:" + properDistFlag + ", leftNeeded:" + leftNeeded + ", rightNeeded:" + rightNeeded);

            // An eye is cropped only if it is flagged and the distance passed; in enroll mode its
            // Needed flag must also be 1.
            if (dr.lImFlag != -1) {
                if ((xWM == IKALGConstant.IKALG_WorkMode_Enroll && leftNeeded == 1 && properDistFlag == 1)
                        || (xWM == IKALGConstant.IKALG_WorkMode_Iden && properDistFlag == 1)) {
                    lScalable = 1;
                }
            }
            if (dr.rImFlag != -1) {
                if ((xWM == IKALGConstant.IKALG_WorkMode_Enroll && rightNeeded == 1 && properDistFlag == 1)
                        || (xWM == IKALGConstant.IKALG_WorkMode_Iden && properDistFlag == 1)) {
                    rScalable = 1;
                }
            }

            // 求得虹膜半径
            int irisRds = 0;
            // Uses the left radius when both eyes are flagged; the value is already in
            // full-resolution pixels.
            if ((dr.lImFlag != -1) && (dr.rImFlag != -1)) {
                irisRds = dr.lIrisRadius;
            } else if (dr.lImFlag != -1) {
                irisRds = dr.lIrisRadius;
            } else if (dr.rImFlag != -1) {
                irisRds = dr.rIrisRadius;
            }

            // Top-left corner of an IKALG_Iris_ImW by IKALG_Iris_ImH box centred on each iris in
            // the full-resolution frame.
            int lX = dr.lIrisCol - IKALGConstant.IKALG_Iris_ImW / 2;
            int lY = dr.lIrisRow - IKALGConstant.IKALG_Iris_ImH / 2;
            int rX = dr.rIrisCol - IKALGConstant.IKALG_Iris_ImW / 2;
            int rY = dr.rIrisRow - IKALGConstant.IKALG_Iris_ImH / 2;

            // A separate copy lets cropAndScale disable eyes and rewrite positions without
            // changing the dr that detectEye returns. Only the first IR_VIDEO_HIST_INFO_LEN
            // streamInf entries are copied.
            EyeDetectionInfo stdDr = new EyeDetectionInfo();
            stdDr.lROIH = dr.lROIH;
            stdDr.lROIW = dr.lROIW;
            stdDr.lBgR = dr.lBgR;
            stdDr.lBgC = dr.lBgC;
            stdDr.lImFlag = dr.lImFlag;
            stdDr.lIrisRow = dr.lIrisRow;
            stdDr.lIrisCol = dr.lIrisCol;
            stdDr.lIrisRadius = dr.lIrisRadius;

            stdDr.rROIH = dr.rROIH;
            stdDr.rROIW = dr.rROIW;
            stdDr.rBgR = dr.rBgR;
            stdDr.rBgC = dr.rBgC;
            stdDr.rImFlag = dr.rImFlag;
            stdDr.rIrisRow = dr.rIrisRow;
            stdDr.rIrisCol = dr.rIrisCol;
            stdDr.rIrisRadius = dr.rIrisRadius;

            stdDr.captureDistance = dr.captureDistance;

            System.arraycopy(dr.streamInf, 0, stdDr.streamInf, 0,
                    IKConstant.IR_VIDEO_HIST_INFO_LEN);

            // The returned dr keeps its original flags; only the copy given to the callback marks
            // the skipped eye.
            if (lScalable == 0) {
                stdDr.lImFlag = -1;
                stdDr.lIrisRadius = 0;
            }
            if (rScalable == 0) {
                stdDr.rImFlag = -1;
                stdDr.rIrisRadius = 0;
            }

            // Cropping reads the caller's original Y plane and dimensions, together with the
            // converted rotation.
            cropAndScale(
                    callback,
                    yImage,
                    imageHeight,
                    imageWidth,
                    lScalable,
                    lY,
                    lX,
                    rScalable,
                    rY,
                    rX,
                    irisRds,
                    degree,
                    stdDr
            );

            // Returned even when cropAndScale withheld the callback because chip verification did
            // not succeed.
            return dr;
        }

        return null;

    }

    /**
     * 在下采样图像上检测虹膜，并更新距离估计与图像信息
     */
    private int detectIris(final byte[] imROI, final int dnImROIH, final int dnImROIW, final int minIrisRd,
            final int maxIrisRd) {
        // Reinitialises dr through the native init, then passes the work mode and bps in streamInf
        // before detection.
        irIrisEyeDetection.IKIRInitEyeDetectResInit(dr);
        dr.streamInf[IKConstant.IR_VIDEO_WROK_MODE] = xWM;
        dr.streamInf[IKConstant.IR_VIDEO_KP_DO_BLINK_DET] = visionState.bps;

        int detectResult = irIrisEyeDetection.IKIRIrisDetection(
                imROI,
                dnImROIH,
                dnImROIW,
                minIrisRd,
                maxIrisRd,
                dr,
                dt_y
        );

        Log.v("iris_info_v", "DnSmpDetect detectIris IKIRIrisDetection detectResult:" + detectResult
                + ", dr.captureDistance：" + dr.captureDistance
                + ",minSelfPosDist:" + iSd + ", maxSelfPosDist:" + xSd
                + ", lImFlag:" + dr.lImFlag + ", rImFlag:" + dr.rImFlag);

        // Same bounds as in detectEye, with negative distances classed as unknown. For a non-3
        // type with iSd 20 and xSd 50: 17 is too close, 18 to 55 is suitable, and 56 is too far.
        distEstimate = IKALGConstant.IKALG_Dist_Unknown;
        if (dr.streamInf[IKALGConstant.IR_VIDEO_ID_TYPE] == 3) {
            if (dr.captureDistance < 0) {
                distEstimate = IKALGConstant.IKALG_Dist_Unknown;
            } else if (dr.captureDistance < iSd) {
                distEstimate = IKALGConstant.IKALG_Dist_TooClose;
            } else if (dr.captureDistance > xSd) {
                distEstimate = IKALGConstant.IKALG_Dist_TooFar;
            } else {
                distEstimate = IKALGConstant.IKALG_Dist_Suitable;
            }
        } else {
            if (dr.captureDistance < 0) {
                distEstimate = IKALGConstant.IKALG_Dist_Unknown;
            } else if (dr.captureDistance < iSd - 2) {
                distEstimate = IKALGConstant.IKALG_Dist_TooClose;
            } else if (dr.captureDistance > xSd + 5) {
                distEstimate = IKALGConstant.IKALG_Dist_TooFar;
            } else {
                distEstimate = IKALGConstant.IKALG_Dist_Suitable;
            }
        }

        imageInfo.detectResult = detectResult;
        imageInfo.leftEyeRow = dr.lIrisRow / downRatio;
        imageInfo.leftEyeCol = dr.lIrisCol / downRatio;
        imageInfo.leftIrisRadius = dr.lIrisRadius / downRatio;
        imageInfo.rightEyeRow = dr.rIrisRow / downRatio;
        imageInfo.rightEyeCol = dr.rIrisCol / downRatio;
        imageInfo.rightIrisRadius = dr.rIrisRadius / downRatio;
        // fes here still holds the value from the previous frame's updateUiueStatus.
        imageInfo.final_uiue_status = visionState.fes;
        // A non-negative fd overrides the live distance. fd keeps the last out-of-range value
        // until reset() sets it to -1 or updateDistStatus overwrites it.
        imageInfo.captureDist = (visionState.fd < 0) ? dr.captureDistance : visionState.fd;
        imageInfo.distEstimation = distEstimate;
        imageInfo.imageH = myImImH;
        imageInfo.imageW = myImImW;
        imageInfo.newImFlag = 4;
        imageInfo.rotation1 = 0;
        imageInfo.rotation2 = 0;
        imageInfo.rotation3 = 0;
        // 眨眼计数
        if (visionState.bps == 1
                && dr.streamInf[IKConstant.IR_VIDEO_KP_BLINK] == 1) {
            // bc is not cleared here, only by reset(). Example with bOO 2: the first blink frame
            // gives bc 1 and the second gives 2. bps then becomes 2 and sFC 0, so the next
            // updateUiueStatus scores at once.
            visionState.bc += 1;
            if (visionState.bc >= bOO) {
                visionState.bps = 2;
                visionState.sFC = 0;
                imageInfo.blink = dr.streamInf[IKConstant.IR_VIDEO_KP_BLINK];
            }
        }
        return detectResult;
    }

    private void cropAndScale(
            final IrisCallback callback,
            final byte[] chnY,
            final int imH,
            final int imW,
            final int leftValid,
            final int lY,
            final int lX,
            final int rightValid,
            final int rY,
            final int rX,
            final int irisRadius,
            final int rotation,
            EyeDetectionInfo dr
    ) {
        // Fresh buffers on each call, so arrays handed to the callback are not reused by later
        // frames.
        byte[] lIris = new byte[IKALGConstant.IKALG_Iris_ImSize];
        byte[] rIris = new byte[IKALGConstant.IKALG_Iris_ImSize];
        int dnImH = myImImH;
        int dnImW = myImImW;
        // In this case only the sizes reported to the callback shrink by 4; myImData, myImImH and
        // myImImW are unchanged.
        if (dt_y == IKALGConstant.IKMDefault && myImImH == 272) {
            dnImH = myImImH - 4;
        }
        if (dt_y == IKALGConstant.IKMDefault && myImImW == 272) {
            dnImW = myImImW - 4;
        }

        irIrisRecognition.IKIRCropIRImFromYChannel(
                chnY,
                imH,
                imW,
                lIris,
                leftValid,
                lY,
                lX,
                rIris,
                rightValid,
                rY,
                rX,
                IKALGConstant.IKALG_Iris_ImH,
                IKALGConstant.IKALG_Iris_ImW,
                rotation,
                deviceType.l2rFlag()
        );
        // After cropping, the copy describes the two crops stacked: left at the origin, right
        // starting at row 480, with centres as the trailing notes give.
        dr.lBgC = 0;
        dr.lBgR = 0;
        dr.rBgC = 0;
        dr.rBgR = 480;
        dr.lIrisRow = 240;// 480/2
        dr.lIrisCol = 320; // 640/2
        dr.rIrisRow = 720; // 240+ 480
        dr.rIrisCol = 320; // 640/2

        // 维护KernelPoint坐标
        if ((leftValid == 1) && (dr.streamInf[IKConstant.IR_VIDEO_KP_LOPEN] > 0)) {
            // Kernel points move into crop coordinates only for a cropped eye whose open value is
            // positive; the right eye's rows get 480 added to match rBgR.
            for (int ij = 0; ij < IKConstant.IR_KD_POINTNUM; ij++) {
                dr.streamInf[IKConstant.IR_VIDEO_KP_L01R + ij] = dr.streamInf[IKConstant.IR_VIDEO_KP_L01R
                        + ij] - lY;
                dr.streamInf[IKConstant.IR_VIDEO_KP_L01C + ij] = dr.streamInf[IKConstant.IR_VIDEO_KP_L01C
                        + ij] - lX;
            }
        }

        // 转换到小图坐标系
        if ((rightValid == 1) && (dr.streamInf[IKConstant.IR_VIDEO_KP_ROPEN] > 0)) {
            for (int ij = 0; ij < IKConstant.IR_KD_POINTNUM; ij++) {
                dr.streamInf[IKConstant.IR_VIDEO_KP_R01R + ij] = dr.streamInf[IKConstant.IR_VIDEO_KP_R01R
                        + ij] - rY + 480;
                dr.streamInf[IKConstant.IR_VIDEO_KP_R01C + ij] = dr.streamInf[IKConstant.IR_VIDEO_KP_R01C
                        + ij] - rX;
            }
        }

        stepCount += 1;
        byte[] leftCrop = leftValid == 1 ? lIris : null;
        byte[] rightCrop = rightValid == 1 ? rIris : null;
        // Advances the ring slot for the next frame, even when the verification below stops the
        // callback.
        frameIndex++;
        Log.v("iris_info_v",
                "DnSmpDetect cropIRImageKD leftValid:"
                        + leftValid + ", rightValid:"
                        + rightValid);

        // On this device type the chip check makes at most three attempts, once until
        // resetDevVerify. While encryptVerified is false, every frame returns here without a
        // callback.
        if (EnumDeviceType.isSpecificDevice(EnumDeviceType.USB_M21C)) {
            if (!encryptVerifying) {
                Log.e("iris_device", " IKEncrypt verifing");
                encryptVerifying = true;
                int verifyTimes = 3;
                for (int i = 0; i < verifyTimes; i++) {
                    int check = irIrisRecognition.IKIRChipEncrytInit();
                    if (check == 0) {
                        encryptVerified = true;
                        Log.e("iris_device", " IKEncryptVerify ok!");
                        break;
                    } else {
                        encryptVerified = false;
                        Log.e("iris_device", " IKEncryptVerify error! error num is :" + check);
                    }
                }
            }
            if (!encryptVerified) {
                return;
            }
        }

        // Passes null first, then the downsampled-ROI last positions, the crops of valid eyes
        // (null otherwise) and the modified copy of the detection info.
        callback.piy(
                null,
                frameCount,
                dnImH,
                dnImW,
                lastLeftRow,
                lastLeftCol,
                lastRightRow,
                lastRightCol,
                leftCrop,
                rightCrop,
                irisRadius,
                dr
        );
    }

    public void gbmp(
            final byte[] chnY,
            int ox,
            int oy,
            int w,
            int h,
            final int ow,
            final int oh,
            final int[] nArgb8888,
            int rotation,
            int cCode) {
        // Uses the same (360 - rotation) % 360 conversion and l2rFlag as detectEye, so a rotation
        // of 90 reaches the native call as 270.
        int l2rFlag = deviceType.l2rFlag();
        int nDegree = 360 - rotation;
        irIrisRecognition.IKIRYChannelROIToBitmap8888(
                chnY,
                ox,
                oy,
                w,
                h,
                ow,
                oh,
                nArgb8888,
                nDegree % 360,
                l2rFlag,
                cCode
        );
    }

    /**
     * @brief:判断平均亮度是否达标
     * @param: aveBrightness 当前画面平均亮度值
     * @return：true：达标，false：不达标
     */
    public boolean isNormalBrightness(int aveBrightness) {
        boolean isNormal = false;
        // Both bounds are inclusive: with the defaults, 1500 is normal and 1501 is not.
        if (aveBrightness >= minBrightness && aveBrightness <= maxBrightness) {
            isNormal = true;
        }
        return isNormal;
    }

    /**
     * 统计最近几帧的状态位，选出得分最高的提示状态
     */
    final void updateUiueStatus() {
        // These two detection codes override every other hint and leave sFC untouched.
        if (imageInfo.detectResult == -8005) {
            visionState.fes = -8005;
            return;
        }
        if (imageInfo.detectResult == -8006) {
            visionState.fes = -8006;
            return;
        }
        // While bps is 1 the blink hint wins and sFC is set to 5.
        if (visionState.bps == 1) {
            visionState.sFC = 5;
            visionState.fes = IKALGConstant.IRIS_FRAME_STATUS_BLINK;
            return;
        }
        // Holds the current hint while sFC counts down. Because a scoring pass sets sFC to 10,
        // scoring runs again on the 11th call after it.
        if (visionState.sFC > 0) {
            visionState.sFC = visionState.sFC - 1;
            return;
        }
        visionState.sFC = 10;
        // Scores at most the five newest slots, and only once at least three exist; with fewer the
        // hint is suitable.
        int frameLimit = Math.min(5, visionState.vFN);
        int validFrames = visionState.vFN;
        // -1 remains if no category reaches the starting bar of 3.
        visionState.fes = -1;
        if (validFrames < 3) {
            visionState.fes = IKALGConstant.IRIS_FRAME_STATUS_SUITABLE;
            return;
        }
        int fIndex = visionState.cFI;
        int blinkScore = 0;
        int outdoorScore = 0;
        int attackScore = 0;
        int contactLensExtraScore = 0;
        int unauthorizedAttackScore = 0;
        int contactLensScore = 0;
        int blurScore = 0;
        int glassScore = 0;
        int directionBalance = 0;
        int opennessScore = 0;
        int nearScore = 0;
        int farScore = 0;
        int notFoundScore = 0;
        int normalScore = 0;
        int moveScore = 0;
        // Each category adds a weight per matching slot and takes the hint when it reaches
        // maxScore, which then rises; ties go to the category checked later. Weights: clean,
        // position/exposure and blur 1; openness, near, far and not found 2; glass 3 in enroll, 2
        // otherwise, 1 for glass-good; contact lens, attack and outdoor 3; unauthorized 10.
        // Example: three clean slots then two not-found slots end at not found, 4 against 3.
        int maxScore = 3;
        for (int n = 0; n < frameLimit; n++) {
            int status = visionState.ves[fIndex];
            if (status == 0 && ++normalScore >= maxScore) {
                maxScore = normalScore;
                visionState.fes = IKALGConstant.IRIS_FRAME_STATUS_SUITABLE;
            }
            if (((status & IKALGConstant.IRIS_FRAME_STATUS_EYE_TOO_UP) != 0
                    || (status & IKALGConstant.IRIS_FRAME_STATUS_EYE_TOO_DOWN) != 0
                    || (status & IKALGConstant.IRIS_FRAME_STATUS_EYE_TOO_LEFT) != 0
                    || (status & IKALGConstant.IRIS_FRAME_STATUS_EYE_TOO_RIGHT) != 0
                    || (status & IKALGConstant.IRIS_FRAME_STATUS_EXPOSURE_UNDER) != 0
                    || (status & IKALGConstant.IRIS_FRAME_STATUS_EXPOSURE_OVER) != 0
                    || (status & IKALGConstant.IRIS_FRAME_STATUS_BAD_IMAGE_QUALITY) != 0)
                    && ++moveScore >= maxScore) {
                maxScore = moveScore;
                visionState.fes = IKALGConstant.IRIS_FRAME_STATUS_BAD_IMAGE_QUALITY;
            }
            if (((status & IKALGConstant.IRIS_FRAME_STATUS_MOTION_BLUR) != 0
                    || (status & IKALGConstant.IRIS_FRAME_STATUS_FOCUS_BLUR) != 0) && ++blurScore >= maxScore) {
                maxScore = blurScore;
                visionState.fes = IKALGConstant.IRIS_FRAME_STATUS_MOTION_BLUR;
            }
            if ((status & IKALGConstant.IRIS_FRAME_STATUS_BAD_EYE_OPENNESS) != 0) {
                opennessScore += 2;
                if (opennessScore >= maxScore) {
                    maxScore = opennessScore;
                    visionState.fes = IKALGConstant.IRIS_FRAME_STATUS_BAD_EYE_OPENNESS;
                }
            }
            // directionBalance counts head-up minus head-down among glass slots; at +2 or -2 the
            // glass hint becomes the head-up or head-down variant.
            if ((status & IKALGConstant.IRIS_FRAME_STATUS_WITH_GLASS) != 0
                    || (status & IKALGConstant.IRIS_FRAME_STATUS_WITH_GLASS_GOOD) != 0) {
                if ((status & IKALGConstant.IRIS_FRAME_STATUS_WITH_GLASS) != 0) {
                    if (xWM == IKALGConstant.IKALG_WorkMode_Enroll) {
                        glassScore += 3;
                    } else {
                        glassScore += 2;
                    }
                    if ((status & IKALGConstant.IRIS_FRAME_STATUS_WITH_GLASS_HEADUP) != 0) {
                        directionBalance++;
                    }
                    if ((status & IKALGConstant.IRIS_FRAME_STATUS_WITH_GLASS_HEADDOWN) != 0) {
                        directionBalance--;
                    }
                } else {
                    glassScore++;
                    if ((status & IKALGConstant.IRIS_FRAME_STATUS_WITH_GLASS_HEADUP) != 0) {
                        directionBalance++;
                    }
                    if ((status & IKALGConstant.IRIS_FRAME_STATUS_WITH_GLASS_HEADDOWN) != 0) {
                        directionBalance--;
                    }
                }
                if (glassScore >= maxScore) {
                    maxScore = glassScore;
                    visionState.fes = IKALGConstant.IRIS_FRAME_STATUS_WITH_GLASS;
                    if (directionBalance >= 2) {
                        visionState.fes = IKALGConstant.IRIS_FRAME_STATUS_WITH_GLASS_HEADUP;
                    }
                    if (directionBalance <= -2) {
                        visionState.fes = IKALGConstant.IRIS_FRAME_STATUS_WITH_GLASS_HEADDOWN;
                    }
                }
            }
            if ((status & IKALGConstant.IRIS_FRAME_STATUS_EYE_TOO_CLOSE) != 0) {
                nearScore += 2;
                if (nearScore >= maxScore) {
                    maxScore = nearScore;
                    visionState.fes = IKALGConstant.IRIS_FRAME_STATUS_EYE_TOO_CLOSE;
                }
            }
            if ((status & IKALGConstant.IRIS_FRAME_STATUS_EYE_TOO_FAR) != 0) {
                farScore += 2;
                if (farScore >= maxScore) {
                    maxScore = farScore;
                    visionState.fes = IKALGConstant.IRIS_FRAME_STATUS_EYE_TOO_FAR;
                }
            }
            if ((status & IKALGConstant.IRIS_FRAME_STATUS_EYE_NOT_FOUND) != 0) {
                notFoundScore += 2;
                if (notFoundScore >= maxScore) {
                    maxScore = notFoundScore;
                    visionState.fes = IKALGConstant.IRIS_FRAME_STATUS_EYE_NOT_FOUND;
                }
            }
            if ((status & IKALGConstant.IRIS_FRAME_STATUS_UNAUTHORIZED_ATTACK) != 0) {
                unauthorizedAttackScore += 10;
                if (unauthorizedAttackScore >= maxScore) {
                    maxScore = unauthorizedAttackScore;
                    visionState.fes = IKALGConstant.IRIS_FRAME_STATUS_UNAUTHORIZED_ATTACK;
                }
            }
            if ((status & IKALGConstant.IRIS_FRAME_STATUS_CONTACTLENS) != 0) {
                contactLensScore += 3;
                if (contactLensScore >= maxScore) {
                    maxScore = contactLensScore;
                    visionState.fes = IKALGConstant.IRIS_FRAME_STATUS_CONTACTLENS;
                }
            }
            if ((status & IKALGConstant.IRIS_FRAME_STATUS_ATTACK) != 0) {
                attackScore += 3;
                if (attackScore >= maxScore) {
                    maxScore = attackScore;
                    visionState.fes = IKALGConstant.IRIS_FRAME_STATUS_ATTACK;
                }
            }
            if ((status & IKALGConstant.IRIS_FRAME_STATUS_CONTACTLENS) != 0) {
                contactLensExtraScore += 3;
                if (contactLensExtraScore >= maxScore) {
                    maxScore = contactLensExtraScore;
                    visionState.fes = IKALGConstant.IRIS_FRAME_STATUS_CONTACTLENS;
                }
            }
            if ((status & IKALGConstant.IRIS_FRAME_STATUS_OUTDOOR) != 0) {
                outdoorScore += 3;
                if (outdoorScore >= maxScore) {
                    maxScore = outdoorScore;
                    visionState.fes = IKALGConstant.IRIS_FRAME_STATUS_OUTDOOR;
                }
            }
            if (visionState.bps == 1) {
                blinkScore += 50;
                if (blinkScore >= maxScore) {
                    visionState.fes = IKALGConstant.IRIS_FRAME_STATUS_BLINK;
                    return;
                }
            }
            // 向前回溯一帧，环形缓冲区
            if (--fIndex < 0) {
                fIndex += 10;
            }
        }
    }

    final void updateFrameStatus(int result) {
        int fIndex = visionState.cFI;
        // Results -8720 to -8717 inclusive mark contact lens on the current slot.
        if (result >= -8720 && result <= -8717) {
            visionState.ves[fIndex] = visionState.ves[fIndex] | IKALGConstant.IRIS_FRAME_STATUS_CONTACTLENS;
        }
    }

    final void updatePairFrameStatus(IrisImageInfo firstInfo, IrisImageInfo secondInfo) {
        int fIndex = visionState.cFI;
        // Element 12 of irisInfoUnkonwn is read as each side's result code. Fake-iris codes set
        // the attack bit plus a SIFT or LBP bit, and any of the four contact-lens codes sets the
        // contact-lens bit.
        int firstResult = firstInfo.irisInfoUnkonwn[12];
        int secondResult = secondInfo.irisInfoUnkonwn[12];
        if (firstResult != 0 || secondResult != 0) {
            if (firstResult == IKALGConstant.LD_Fake_Iris_SIFT || secondResult == IKALGConstant.LD_Fake_Iris_SIFT) {
                visionState.ves[fIndex] = visionState.ves[fIndex] | IKALGConstant.IRIS_FRAME_STATUS_ATTACK;
                visionState.ves[fIndex] = visionState.ves[fIndex] | IKALGConstant.IRIS_FRAME_STATUS_ATTACK_SIFT;
            }
            if (firstResult == IKALGConstant.LD_Fake_Iris_LBP || secondResult == IKALGConstant.LD_Fake_Iris_LBP) {
                visionState.ves[fIndex] = visionState.ves[fIndex] | IKALGConstant.IRIS_FRAME_STATUS_ATTACK;
                visionState.ves[fIndex] = visionState.ves[fIndex] | IKALGConstant.IRIS_FRAME_STATUS_ATTACK_LBP;
            }
            if (firstResult == IKALGConstant.LD_Fake_Contact_Lense_SIFT
                    || secondResult == IKALGConstant.LD_Fake_Contact_Lense_SIFT
                    || firstResult == IKALGConstant.LD_Fake_Contact_Lense_SIFT_Weak
                    || secondResult == IKALGConstant.LD_Fake_Contact_Lense_SIFT_Weak
                    || firstResult == IKALGConstant.LD_Fake_Contact_Iris_LBP
                    || secondResult == IKALGConstant.LD_Fake_Contact_Iris_LBP
                    || firstResult == IKALGConstant.LD_Fake_Contact_Iris_LBP_weak
                    || secondResult == IKALGConstant.LD_Fake_Contact_Iris_LBP_weak) {
                visionState.ves[fIndex] = visionState.ves[fIndex] | IKALGConstant.IRIS_FRAME_STATUS_CONTACTLENS;
            }
        }
    }

    final void updateDistStatus(int[] firstValue, int[] secondValue, int[] curDist) {
        // curDist is an out parameter: it starts at -1, receives the native estimate, and falls
        // back to dr.captureDistance when the estimate returns nonzero. The bounds are not widened
        // here, -1 is excluded from too close, and fd always takes the result, even -1.
        curDist[0] = -1;
        int result = irIrisEyeDetection.IKIRGetDistEstimation(dt_y, dr.captureDistance,
                dr.streamInf[IKALGConstant.IR_VIDEO_ID_RD], dr.streamInf[IKALGConstant.IR_VIDEO_ID_TYPE],
                firstValue[0], secondValue[0], curDist);
        if (result != 0) {
            curDist[0] = dr.captureDistance;
        }
        int fIndex = visionState.cFI;
        if (curDist[0] < iSd && curDist[0] != -1) {
            visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_EYE_TOO_CLOSE;
        } else if (curDist[0] > xSd) {
            visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_EYE_TOO_FAR;
        }
        visionState.fd = curDist[0];
        Log.d("iris_info_d", "DnSmpDetect IKALG_UpdateDistStatus8IDIS curDist:" + curDist[0] + ", result:" + result);
    }

    final void updateImageStatus(IrisImageInfo info) {
        // Image info with imType -1 adds no bits.
        if (info.imType == -1) {
            return;
        }
        int fIndex = visionState.cFI;
        // Enroll mode uses a higher bar than iden: percent visible below 55 or element 30 below
        // 18, against 45 and 16. A value of 0 sets nothing.
        if (xWM == IKALGConstant.IKALG_WorkMode_Iden) {
            if (info.percentVisible < 45 && info.percentVisible > 0
                    || info.irisInfoUnkonwn[30] < 16 && info.irisInfoUnkonwn[30] > 0) {
                visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_BAD_EYE_OPENNESS;
            }
        } else if (xWM == IKALGConstant.IKALG_WorkMode_Enroll
                && (info.percentVisible < 55 && info.percentVisible > 0
                || info.irisInfoUnkonwn[30] < 18 && info.irisInfoUnkonwn[30] > 0)) {
            visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_BAD_EYE_OPENNESS;
        }
        int offsetFlag = info.irisInfoUnkonwn[33];
        int offsetDirection = info.irisInfoUnkonwn[38];
        int result = info.irisInfoUnkonwn[12];
        // In iden mode, a zero result with offset flag 1 marks glass-good, clears element 33 in
        // the caller's info and sets the direction bit. With the flag now 0 the next block is
        // skipped; in every other case a flag of 1 only sets the direction bit.
        if (result == 0 && xWM == IKALGConstant.IKALG_WorkMode_Iden && offsetFlag == 1) {
            info.irisInfoUnkonwn[33] = 0;
            offsetFlag = info.irisInfoUnkonwn[33];
            visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_WITH_GLASS_GOOD;
            if (offsetDirection == 1) {
                visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_WITH_GLASS_HEADUP;
            } else if (offsetDirection == 2) {
                visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_WITH_GLASS_HEADDOWN;
            }
        }
        if (offsetFlag == 1) {
            if (offsetDirection == 1) {
                visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_WITH_GLASS_HEADUP;
            } else if (offsetDirection == 2) {
                visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_WITH_GLASS_HEADDOWN;
            }
        }
        // Each quality code maps to one status bit; a too-small iris counts as too far and a
        // too-big one as too close.
        if (result == IKALGConstant.IR_QE_BadSaturationLow) {
            visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_EXPOSURE_UNDER;
        }
        if (result == IKALGConstant.IR_QE_BadSaturationHigh) {
            visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_EXPOSURE_OVER;
        }
        if (result == IKALGConstant.IR_QE_DEFOCUS) {
            visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_FOCUS_BLUR;
        }
        if (result == IKALGConstant.IR_QE_MOTION_BLUR) {
            visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_MOTION_BLUR;
        }
        if (result == IKALGConstant.IR_QE_KD_CloseEye) {
            visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_BAD_EYE_OPENNESS;
        }
        if (result == IKALGConstant.IR_QE_HEAVY_OCCLUSION) {
            visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_BAD_EYE_OPENNESS;
        }
        if (result == IKALGConstant.IR_QE_TOO_SMALL_IRIS) {
            visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_EYE_TOO_FAR;
        }
        if (result == IKALGConstant.IR_QE_TOO_BIG_IRIS) {
            visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_EYE_TOO_CLOSE;
        }
    }

    final int updateSecurityStatus() {
        int status = visionState.ves[visionState.cFI];
        int changed = 0;
        if ((status & IKALGConstant.IRIS_FRAME_STATUS_UNAUTHORIZED_ATTACK) != 0) {
            visionState.dFC = visionState.dFC + 5;
            visionState.uan = visionState.uan + 1;
            visionState.sbfc = 0;
            changed = 1;
        }
        if ((status & IKALGConstant.IRIS_FRAME_STATUS_CONTACTLENS) != 0) {
            visionState.dFC = visionState.dFC + 3;
            visionState.sbfc = 0;
            changed = 1;
        }
        if ((status & IKALGConstant.IRIS_FRAME_STATUS_ATTACK_LINE) != 0) {
            visionState.dFC = visionState.dFC + 2;
            visionState.aml = visionState.aml + 1;
            visionState.am = visionState.am + 1;
            visionState.sbfc = 0;
            changed = 1;
        }
        if ((status & IKALGConstant.IRIS_FRAME_STATUS_ATTACK_FREQ) != 0) {
            visionState.dFC = visionState.dFC + 3;
            visionState.anf = visionState.anf + 1;
            visionState.am = visionState.am + 1;
            visionState.sbfc = 0;
            changed = 1;
        }
        if ((status & IKALGConstant.IRIS_FRAME_STATUS_ATTACK_LBP) != 0) {
            visionState.dFC = visionState.dFC + 3;
            visionState.anl = visionState.anl + 1;
            visionState.am = visionState.am + 1;
            visionState.sbfc = 0;
            changed = 1;
        }
        if ((status & IKALGConstant.IRIS_FRAME_STATUS_ATTACK_SIFT) != 0) {
            visionState.dFC = visionState.dFC + 3;
            visionState.ans = visionState.ans + 1;
            visionState.am = visionState.am + 1;
            visionState.sbfc = 0;
            changed = 1;
        }
        if (visionState.dFC > 30) {
            visionState.dFC = 30;
        }
        // A slot with none of these bits lets dFC decay by 1 and counts clean frames in sbfc; ten
        // in a row set dFC to 0. Example: one contact-lens frame gives dFC 3, then clean frames
        // return AfterInsecurityFrame twice and 0 on the third.
        if (changed == 0) {
            if (visionState.dFC > 0) {
                visionState.dFC = visionState.dFC - 1;
            }
            visionState.sbfc = visionState.sbfc + 1;
            if (visionState.sbfc >= 10) {
                visionState.sbfc = 0;
                visionState.dFC = 0;
            }
            // While bps is 1, the blink code takes precedence over the after-insecurity code.
            if (visionState.bps == 1) {
                return IKALGConstant.IKALG_NO_Blink;
            }
            if (visionState.dFC <= 0) {
                return 0;
            }
            return IKALGConstant.IKALG_AfterInsecurityFrame;
        }
        return IKALGConstant.IKALG_InsecurityFrame;
    }

    final void updateFeatureStatus(int result) {
        int fIndex = visionState.cFI;
        // The two heavy-occlusion codes mark openness; any other negative result marks bad image
        // quality.
        if (result != IKALGConstant.IR_FE_HEAVY_OCC_IM_ERR && result != IKALGConstant.IR_FE_HEAVY_OCC_CODE_ERR) {
            if (result < 0) {
                visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_BAD_IMAGE_QUALITY;
            }
        } else {
            visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_BAD_EYE_OPENNESS;
        }
        // Iris size codes add a distance bit on top of the bit set above.
        if (result == IKALGConstant.IR_QE_TOO_SMALL_IRIS) {
            visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_EYE_TOO_FAR;
        }
        if (result == IKALGConstant.IR_QE_TOO_BIG_IRIS) {
            visionState.ves[fIndex] |= IKALGConstant.IRIS_FRAME_STATUS_EYE_TOO_CLOSE;
        }
    }
}
