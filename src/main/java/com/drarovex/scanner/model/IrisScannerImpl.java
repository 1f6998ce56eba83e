/*
 * Runs iris capture, enrollment and identification on camera preview frames and reports progress,
 * eye detection and results to client callbacks. Each do*Task method sets the modes on dSD, starts
 * the preview and flash LED, builds one algorithm object and wires its listeners. Those listeners
 * forward results, set LED colour bits in resultFlags and end the run through stopAlgo. Camera
 * frames reach previewListener, which reshapes the buffer for the device, feeds processPreview,
 * then downsamples the frame and hands it to the preview callback. On CW_C70 the camera opens in
 * resume and closes in pause; on other devices it opens in the constructor and closes in release.
 */
package com.drarovex.scanner.model;

import android.content.Context;
import android.os.Environment;

import com.drarovex.ia.AlgoListeners;
import com.drarovex.ia.Enroll;
import com.drarovex.ia.Identify;
import com.drarovex.ia.IrisCallback;
import com.drarovex.detect.DnSmpDetect;
import com.drarovex.ia.detect.dt;
import com.drarovex.irisalgo.Capture;
import com.drarovex.irisalgo.bean.IKEnrIdenStatus;
import com.drarovex.irisalgo.util.EnrFeatrueStruct;
import com.drarovex.irisalgo.util.EnumDeviceType;
import com.drarovex.irisalgo.util.FeatureList;
import com.drarovex.irisalgo.util.FileUtil;
import com.drarovex.irisalgo.util.IKALGConstant;
import com.drarovex.irisalgo.util.Preferences;
import com.drarovex.sc.dm.EnrollParams;
import com.drarovex.sc.dm.IdentifyParams;
import com.drarovex.scanner.callback.CameraPreviewCallback;
import com.drarovex.scanner.callback.IrisCaptureCallback;
import com.drarovex.scanner.callback.IrisProcessCallback;
import com.drarovex.scanner.ck.PreviewFrameListener;
import com.drarovex.scanner.dm.CaptureParams;
import com.drarovex.scanner.md.PreviewFrame;
import com.drarovex.scanner.util.ImageUtil;
import com.drarovex.scanner.util.TimeArray;

import drarovex.algo.algorithm.JRemoveBlinkInfoArray;
import drarovex.algo.algorithm.irIrisRecognition;

/**
 * Only one algorithm runs at a time, because the algorithm field is shared by all three task types
 * and by stopAlgo.
 */
public class IrisScannerImpl implements IrisScanner {
    private Context appContext;
    private DnSmpDetect dSD;
    /* dt runs eye detection on preview frames */
    private dt frameProcessor;

    /**
     * Refreshed from the current device on every processPreview call. The listener reads it
     * afterwards in the downsampling call, so processPreview must run first for each frame.
     */
    private int rotateAngle;

    /* Identification uses three feature lists */
    private FeatureList firstFeatures;
    private FeatureList secondFeatures;
    private FeatureList thirdFeatures;

    /* Capture requires those parameters to do algorithm */
    private CaptureParams captureParams;
    /* Enroll requires those parameters to do algorithm */
    private EnrollParams enrollParams;
    /* Identify requires those parameters to do algorithm */
    private IdentifyParams identifyParams;

    /**
     * Non-null only while a task runs. isActive reports it, and processPreview passes it to
     * frameProcessor on every frame, even when it is null.
     */
    private IrisCallback algorithm = null;

    /**
     * Enroll and identify share this callback, so the latest do*Task call replaces it. Only
     * release clears it; stopAlgo does not.
     */
    private IrisProcessCallback processCallback;

    /**
     * Survives stopAlgo, so eye detection and UI status updates keep reaching it after a capture
     * ends, until release.
     */
    private IrisCaptureCallback captureCallback;
    private CameraPreviewCallback previewCallback;

    /**
     * Collects FLASH_LED_GREEN or FLASH_LED_RED from completion listeners. stopAlgo passes the
     * flags to closeFlashLED and zeroes them, but only when cameraManager exists.
     */
    private int resultFlags = 0;
    /**
     * Taken from each task's getReserve or from updateReserveInfo. stopAlgo and updateReserveInfo
     * read its CONSTANT_LIGHT and CONSTANT_PREVIEW bits.
     */
    private int reserveFlags = 0;

    /**
     * Rewritten on every frame from the PreviewFrame, then replaced by the cropped size on
     * XM_NOTE2 and OP_R11.
     */
    private int previewHeight = 0;
    private int previewWidth = 0;

    /**
     * Used only on USB_21B and allocated on the first frame there. They keep that frame's
     * downsampled size.
     */
    private byte[] blinkBuffer;
    private byte[] blinkOutput;

    /**
     * When set, previewListener writes every fifth preview frame to storage.
     */
    private boolean saveImageEnabled = false;

    /**
     * frameProcessor is started before any frame can arrive. On CW_C70, cameraManager stays null
     * here until resume, so resume must come before any task or pause call.
     */
    public IrisScannerImpl(Context context, CameraPreviewCallback callback) {
        this.appContext = context.getApplicationContext();
        this.previewCallback = callback;
        this.dSD = DnSmpDetect.getInstance(appContext);
        this.frameProcessor = new dt();
        /* dt should be initialized when this scanner is initializing */
        this.frameProcessor.start();

        if (!EnumDeviceType.isSpecificDevice(EnumDeviceType.CW_C70)) {
            cameraManager = CameraManager.getInstance(appContext, previewCallback, previewListener);
            cameraManager.openCamera();
        }
    }

    @Override
    public void resume() {
        // CW_C70 builds and opens a new CameraManager on every resume, because pause dropped the
        // previous one.
        if (EnumDeviceType.isSpecificDevice(EnumDeviceType.CW_C70)) {
            cameraManager = CameraManager.getInstance(appContext, previewCallback, previewListener);
            cameraManager.openCamera();
        }

        // cameraManager must be non-null here. On CW_C70 it exists only because the block above
        // just created it.
        cameraManager.reconnect();
    }

    @Override
    public void pause() {
        // stopAlgo runs first, while cameraManager still exists, so the LED and preview are
        // handled and resultFlags is cleared before the camera is paused or closed.
        stopAlgo();
        cameraManager.pause();

        if (EnumDeviceType.isSpecificDevice(EnumDeviceType.CW_C70)) {
            cameraManager.closeCamera();
            cameraManager.release();
            cameraManager = null;
        }
    }

    @Override
    public void saveImage(boolean isReserved) {
        // The parameter name notwithstanding, this only turns periodic frame saving on or off.
        this.saveImageEnabled = isReserved;
    }

    /**
     * Params and callback are stored before any check. If a run is already active, this call only
     * stops it and returns, and the caller must call again to start. If startPreview returns
     * false, nothing starts and algorithm stays null.
     */
    @Override
    public void doCaptureTask(CaptureParams params, IrisCaptureCallback callback) {
        /* keep callback */
        this.captureCallback = callback;

        /* keep params immediately */
        this.captureParams = params;

        // release sets dSD to null, so every task method returns here after release.
        if (null == dSD) {
            return;
        }

        /** Set iris mode and work mode. */
        dSD.ISAP(IKALGConstant.IKALG_Set_IrisMode, params.getIrisMode());
        dSD.ISAP(IKALGConstant.IKALG_Set_IrisWorkMode, params.getWorkMode());

        /* Make reserve */
        reserveFlags = params.getReserve();

        // The modes and reserveFlags above were already updated, so the stopAlgo here uses the new
        // reserve bits.
        if (null != algorithm) {
            stopAlgo();
            return;
        }

        /* Start preview */
        if (cameraManager.startPreview()) {
            /* open flash LED */
            cameraManager.openFlashLED(0);

            /* initialize capture */
            algorithm = new Capture(appContext);

            /* Set up the callbacks */
            ((Capture) algorithm).onCaptureExit = new AlgoListeners.OnExitListener() {
                @Override
                public final void onExit(boolean isSuccess) {
                    // Stopping before notifying means isActive is already false when the client's
                    // onAlgoExit runs.
                    stopAlgo();

                    if (captureCallback != null) {
                        captureCallback.onAlgoExit();
                    }
                }
            };

            ((Capture) algorithm).onCaptureProgress = new AlgoListeners.OnCaptureProgressListener() {
                @Override
                public final void onCaptureProgress(int progress, int eye, int leftOrRight) {
                    if (captureCallback != null) {
                        captureCallback.onCaptureProgress(progress, eye, leftOrRight);
                    }
                }
            };

            ((Capture) algorithm).onCaptureComplete = new AlgoListeners.OnCaptureCompleteListener() {
                @Override
                public final void onCaptureComplete(int result, EnrFeatrueStruct lfs, EnrFeatrueStruct rfs, EnrFeatrueStruct cfs) {
                    if (captureCallback != null) {
                        captureCallback.onCaptureComplete(result, lfs, rfs, cfs);
                    }

                    // The client callback runs before the flags are set and before stopAlgo, so
                    // isActive is still true inside it. FLASH_LED_GREEN (bit 2) marks success and
                    // FLASH_LED_RED (bit 4) failure. stopAlgo hands the flags to closeFlashLED and
                    // then clears them.
                    if (0 == result) {
                        /* capture success */
                        resultFlags |= CameraManager.FLASH_LED_GREEN;
                    } else {
                        /* capture failure */
                        resultFlags |= CameraManager.FLASH_LED_RED;
                    }

                    stopAlgo();
                }
            };

            /* start capture */
            ((Capture) algorithm).start(captureParams);
        }
    }

    /**
     * Works like doCaptureTask, but it also applies dSD's last exposure and gain and starts the
     * run through stg.
     */
    @Override
    public void doEnrollTask(EnrollParams params, IrisProcessCallback callback) {
        this.processCallback = callback;

        /* keep params immediately */
        this.enrollParams = params;

        if (null == dSD) {
            return;
        }

        dSD.ISAP(IKALGConstant.IKALG_Set_IrisMode, params.getIrisMode());
        dSD.ISAP(IKALGConstant.IKALG_Set_IrisWorkMode, params.getWorkMode());

        /* Make reserve */
        reserveFlags = params.getReserve();

        if (null != algorithm) {
            stopAlgo();
            return;
        }

        if (cameraManager.startPreview()) {
            /* open flash LED */
            cameraManager.openFlashLED(0);

            /* adjust exposure */
            cameraManager.updateAEandGain(dSD.lastAE, dSD.lastGain);

            /* initialize the algorithm */
            algorithm = new Enroll(appContext);

            // The next preview frame stores the current time in dSD.startTime and then clears this
            // flag.
            waitingFirstFrame = true;

            /* Set up the callbacks */
            ((Enroll) algorithm).onEnrollExit = new AlgoListeners.OnExitListener() {
                @Override
                public final void onExit(boolean isSuccess) {
                    // As with capture, the run is torn down before the client hears of the exit.
                    stopAlgo();

                    if (processCallback != null) {
                        processCallback.onAlgoExit();
                    }
                }
            };

            ((Enroll) algorithm).onEnrollProgress = new AlgoListeners.OnEnrollProgressListener() {
                @Override
                public final void onEnrollProgress(int progress, int leftTimes, int rightTimes) {
                    if (processCallback != null) {
                        processCallback.onEnrollProgress(progress, leftTimes, rightTimes);
                    }
                }
            };

            ((Enroll) algorithm).onEnrollComplete = new AlgoListeners.OnEnrollCompleteListener() {
                @Override
                public final void onEnrollComplete(int result, EnrFeatrueStruct lfs, EnrFeatrueStruct rfs, EnrFeatrueStruct cfs) {
                    if (processCallback != null) {
                        processCallback.onEnrollComplete(result, lfs, rfs, cfs);
                    }

                    // result 0 lights green; any other value, negative ones included, lights red.
                    if (0 == result) {
                        /* enroll success */
                        resultFlags |= CameraManager.FLASH_LED_GREEN;
                    } else {
                        /* enroll failure */
                        resultFlags |= CameraManager.FLASH_LED_RED;
                    }

                    stopAlgo();
                }
            };

            /* start enroll */
            ((Enroll) algorithm).stg(enrollParams);
        }
    }

    /**
     * Identify gets the three lists from the last setIrisData call at this moment. Later
     * setIrisData calls do not reach a run already started.
     */
    @Override
    public void doIdentifyTask(IdentifyParams params, IrisProcessCallback callback) {
        this.processCallback = callback;

        /* keep params immediately */
        this.identifyParams = params;

        if (null == dSD) {
            return;
        }

        /** Set iris mode and work mode. */
        dSD.ISAP(IKALGConstant.IKALG_Set_IrisMode, identifyParams.getIrisMode());
        // Uses the stored identifyParams, which is the same object as params.
        dSD.ISAP(IKALGConstant.IKALG_Set_IrisWorkMode, identifyParams.getWorkMode());

        /* Make reserve */
        reserveFlags = params.getReserve();

        if (null != algorithm) {
            stopAlgo();
            return;
        }

        /* Start preview */
        if (cameraManager.startPreview()) {
            /* open flash LED */
            cameraManager.openFlashLED(0);

            /* adjust exposure */
            cameraManager.updateAEandGain(dSD.lastAE, dSD.lastGain);

            /* initialize the algorithm */
            algorithm = new Identify(appContext, firstFeatures, secondFeatures, thirdFeatures);

            // As in enroll, this makes the first frame of the run set dSD.startTime.
            waitingFirstFrame = true;

            /* Set up the callbacks */
            ((Identify) algorithm).onIdenExit = new AlgoListeners.OnExitListener() {
                @Override
                public final void onExit(boolean isSuccess) {
                    // Unlike capture and enroll, the client is told first, so isActive is still
                    // true inside onAlgoExit.
                    if (processCallback != null) {
                        processCallback.onAlgoExit();
                    }

                    stopAlgo();
                }
            };

            ((Identify) algorithm).oiss = new AlgoListeners.OnIdenSuccessListener() {
                // This listener fires for failed matches too. result picks the LED colour: 0 gives
                // green, anything else red.
                @Override
                public final void onIdenSuccess(int result, int eye, int positionID) {
                    if (processCallback != null) {
                        processCallback.onIdentifyComplete(result, eye, positionID);
                    }

                    if (0 == result) {
                        /* identification success */
                        resultFlags |= CameraManager.FLASH_LED_GREEN;
                    } else {
                        /* identification failure */
                        resultFlags |= CameraManager.FLASH_LED_RED;
                    }

                    stopAlgo();
                }
            };

            /* start identification */
            ((Identify) algorithm).start(identifyParams);
        }
    }

    /**
     * Called by previewListener with the buffer after device reshaping. Eye callbacks fire only
     * when abcdr and lei are non-null and iv() on lei or rei returns true. UI status goes to both
     * callbacks on every frame, whether or not a task runs.
     */
    public void processPreview(byte[] src, int srcHeight, int srcWidth) {
        rotateAngle = EnumDeviceType.getCurrentDevice().getRotateAngle();

        frameProcessor.setData(src, srcHeight, srcWidth, rotateAngle, false, 0f, 1f, 0f, 1f, algorithm, dSD);

        if (frameProcessor.abcdr != null && frameProcessor.lei != null) {
            boolean detected = frameProcessor.lei.iv() || frameProcessor.rei.iv();

            /* callback the detection result */
            if (detected) {
                if (null != processCallback) {
                    // Each callback gets its own EyePosition objects, so neither callback shares
                    // instances with the other.
                    EyePosition left = new EyePosition(frameProcessor.lei, 0, 0);
                    EyePosition right = new EyePosition(frameProcessor.rei, 0, 0);

                    processCallback.onEyeDetected(true, left, right, frameProcessor.abcdr.captureDistance);
                }

                if (null != captureCallback) {
                    EyePosition left = new EyePosition(frameProcessor.lei, 0, 0);
                    EyePosition right = new EyePosition(frameProcessor.rei, 0, 0);

                    captureCallback.onEyeDetected(true, left, right, frameProcessor.abcdr.captureDistance);
                }
            }
        }

        if (null != processCallback) {
            processCallback.onUIStatusUpdate(IKEnrIdenStatus.getInstance().uiueID);
        }

        if (null != captureCallback) {
            captureCallback.onUIStatusUpdate(IKEnrIdenStatus.getInstance().uiueID);
        }
    }

    @Override
    public void release() {
        stopAlgo();
        // frameProcessor is stopped only after stopAlgo has torn down the run that feeds it.
        frameProcessor.st();

        // On CW_C70 the camera is not closed here, because pause already closed it and set
        // cameraManager to null.
        if (!EnumDeviceType.isSpecificDevice(EnumDeviceType.CW_C70)) {
            cameraManager.closeCamera();
            cameraManager.release();
            cameraManager = null;
        }

        // With dSD null, later task calls return at once and stopAlgo skips the reset.
        dSD = null;
        processCallback = null;

        captureCallback = null;
        previewCallback = null;
    }

    @Override
    public void stopAlgo() {
        if (null != dSD) {
            dSD.reset();
        }

        if (null != cameraManager) {
            /** Reserve bit 2 keeps the flash LED on,
             * reserve bit 1 keeps the preview running.
             */
            if ((reserveFlags & IKALGConstant.RESERVE_INFO_I_CONSTANT_LIGHT) == 0) {
                cameraManager.closeFlashLED(resultFlags);
            }

            if ((reserveFlags & IKALGConstant.RESERVE_INFO_I_CONSTANT_PREVIEW) == 0) {
                cameraManager.stopPreview();
            }

            // This runs only when cameraManager exists. Without it, colour bits carry over into
            // the next run's closeFlashLED.
            resultFlags = 0;
        }

        // This stops timestamping until the next enroll or identify sets the flag again.
        waitingFirstFrame = false;

        if (null != algorithm) {
            algorithm.stop();
            // Dropping the reference after stop() lets a new do*Task call start a run.
            algorithm = null;
        }
    }

    @Override
    public boolean isActive() {
        return algorithm != null;
    }

    @Override
    public void setIrisData(FeatureList first, FeatureList second, FeatureList third) {
        firstFeatures = first;
        secondFeatures = second;
        thirdFeatures = third;
    }

    @Override
    public void updateReserveInfo(int reserve) {
        reserveFlags = reserve;

        if (null == cameraManager) {
            return;
        }

        /** Reserve bit 2 keeps the flash LED on,
         * reserve bit 1 keeps the preview running.
         */
        if ((reserveFlags & IKALGConstant.RESERVE_INFO_I_CONSTANT_LIGHT) == 0) {
            cameraManager.closeFlashLED(resultFlags);
        }

        if ((reserveFlags & IKALGConstant.RESERVE_INFO_I_CONSTANT_PREVIEW) == 0) {
            cameraManager.stopPreview();
        }
    }

    /**
     * On XM_NOTE2 and OP_R11 this is this class's own cropped buffer; on other devices it points
     * at the camera's data array for the current frame.
     */
    private byte[] previewBuffer;
    private byte[] mirrorBuffer;

    /**
     * Starts true, so the first frame ever received also sets dSD.startTime, even before any task.
     * Capture never sets it again.
     */
    private boolean waitingFirstFrame = true;

    /**
     * As a field initializer it exists before the constructor body runs, so the constructor can
     * hand it to CameraManager.getInstance.
     */
    private PreviewFrameListener previewListener = new PreviewFrameListener() {
        private byte[] downsampleBuffer;

        private int frameCount;
        // Defaults to 4. It becomes 6 on LONGKE and YLT_BM5300 on the first frame and is never
        // reset.
        private int downRatio = 4;

        private TimeArray frameTimer = new TimeArray();

        @Override
        public final void onPreviewFrame(byte[] data, PreviewFrame previewFrame) {
            if (previewFrame == null) {
                return;
            }

            // Counts non-null frames only. The every-fifth-frame save below is based on it.
            frameCount++;

            if (waitingFirstFrame) {
                dSD.startTime = System.currentTimeMillis();
                waitingFirstFrame = false;
            }

            previewWidth = previewFrame.getPreviewWidth();
            previewHeight = previewFrame.getPreviewHeight();

            frameTimer.newTime();

            // The loop runs 1920 times, copying 1080 bytes from each source row with a stride of
            // 2592, starting at offset 700 (row starts 700, 3292, 5884, …). Only the first 1080 ×
            // 1920 bytes of the 1.5× buffer are written.
            if (EnumDeviceType.isSpecificDevice(EnumDeviceType.XM_NOTE2)) {
                if (previewBuffer == null) {
                    previewBuffer = new byte[1080 * 1920 * 3 / 2];
                }

                int srcOffset = 700;
                int dstOffset = 0;

                for (int i = 12; i < 1932; i++) {
                    System.arraycopy(data, srcOffset, previewBuffer, dstOffset, 1080);
                    dstOffset += 1080;
                    srcOffset += 2592;
                }

                previewWidth = 1080;
                previewHeight = 1920;
            } else if (EnumDeviceType.isSpecificDevice(EnumDeviceType.OP_R11)) {
                // The 1976 × 1200 size is set before mirrorBuffer is first allocated, so the
                // mirror buffer holds 2371200 bytes.
                previewWidth = 1976;
                previewHeight = 1200;

                if (previewBuffer == null) {
                    previewBuffer = new byte[1920 * 1080];
                }

                if (mirrorBuffer == null) {
                    mirrorBuffer = new byte[previewWidth * previewHeight];
                }

                ImageUtil.nativeImageMirror(data, mirrorBuffer, previewHeight, previewWidth, true);

                // 1200 * 1976 -> 1080 * 1920
                for (int i = 0; i < 1080; i++) {
                    System.arraycopy(mirrorBuffer, i * 1976, previewBuffer, i * 1920, 1920);
                }

                previewWidth = 1920;
                previewHeight = 1080;
            } else {
                // Sets the left-to-right flag to 1 on every frame for these devices. The
                // downsampling call below reads its own value for them instead.
                if (EnumDeviceType.isSpecificDevice(EnumDeviceType.CW_C70)
                        || EnumDeviceType.isSpecificDevice(EnumDeviceType.CW_C71)) {
                    /* process CW C70 mirror */
                    EnumDeviceType.getCurrentDevice().setL2rFlag(1);
                } else if (EnumDeviceType.isSpecificDevice(EnumDeviceType.LONGKE)) {
                    downRatio = 6;
                } else if (EnumDeviceType.isSpecificDevice(EnumDeviceType.YLT_BM5300)) {
                    downRatio = 6;
                }

                // No copy is made, so later steps read and downsample the camera's array directly.
                previewBuffer = data;
            }

            // Example: a 1920 x 1080 frame with downRatio 4 gives 480 x 270 (129600 bytes). With
            // downRatio 6 it gives 320 x 180.
            int desWidth = (previewWidth / downRatio);
            int desHeight = (previewHeight / downRatio);

            // The buffer is sized once, from the first frame's dimensions and downRatio. Later
            // frames of another size reuse it unchanged.
            if (downsampleBuffer == null) {
                downsampleBuffer = new byte[desWidth * desHeight];
            }

            /*
             * Every 5th frame, save the preview image when saving is enabled
             * and the identify or enroll work mode matches.
             */
            if (frameCount % 5 == 0 && saveImageEnabled) {
                if ((identifyParams != null && identifyParams.getWorkMode() == IKALGConstant.IKALG_WorkMode_Iden)
                        || (enrollParams != null && enrollParams.getWorkMode() == IKALGConstant.IKALG_WorkMode_Enroll)) {
                    String currentName = Preferences.getInstance(appContext).getRegisterName();
                    // Each frame is saved in a folder named after the stored register name, under
                    // external storage.
                    String rootSR = Environment.getExternalStorageDirectory() + "/IK_FaceDemo/" + currentName + "/";
                    FileUtil.saveMonoBMPImage(rootSR, previewBuffer, previewHeight, previewWidth, "mYuvData");
                }
            }

            // Must run before downsampling, because it refreshes rotateAngle for the calls below.
            processPreview(previewBuffer, previewHeight, previewWidth);

            // On CW_C70 and CW_C71, the last argument comes from isFrontCamera (1 for front, 0
            // otherwise). All other devices pass their l2rFlag.
            if (EnumDeviceType.isSpecificDevice(EnumDeviceType.CW_C70)
                    || EnumDeviceType.isSpecificDevice(EnumDeviceType.CW_C71)) {
                if (EnumDeviceType.getCurrentDevice().isFrontCamera()) {
                    irIrisRecognition.IKIRYChannelToDnIm(
                            previewBuffer, previewHeight, previewWidth, downsampleBuffer,
                            desHeight, desWidth, downRatio, rotateAngle, 1);
                } else {
                    irIrisRecognition.IKIRYChannelToDnIm(
                            previewBuffer, previewHeight, previewWidth, downsampleBuffer,
                            desHeight, desWidth, downRatio, rotateAngle, 0);
                }
            } else {
                irIrisRecognition.IKIRYChannelToDnIm(
                        previewBuffer, previewHeight, previewWidth, downsampleBuffer,
                        desHeight, desWidth, downRatio, rotateAngle, EnumDeviceType.getCurrentDevice().l2rFlag());
            }

            // USB_21B: remove blink frames before the preview callback
            if (EnumDeviceType.isSpecificDevice(EnumDeviceType.USB_21B)) {
                // Both buffers are sized once from the first USB_21B frame's downsampled
                // dimensions.
                if (blinkBuffer == null) {
                    blinkBuffer = new byte[desWidth * desHeight];
                }

                if (blinkOutput == null) {
                    blinkOutput = new byte[desWidth * desHeight];
                }

                int result = irIrisRecognition.IKIRRBremoveBlinkImages(downsampleBuffer, blinkBuffer, desHeight,
                        desWidth, JRemoveBlinkInfoArray.getInstance());

                // blinkOutput is refreshed only when the call returns 0 and previewFlag is 1.
                // Otherwise the callback gets the last accepted frame again, or the unwritten
                // initial buffer before any frame is accepted.
                if (result == 0) {
                    JRemoveBlinkInfoArray info = JRemoveBlinkInfoArray.getInstance();
                    // 回调预览灰度图
                    if (info.previewFlag == 1) {
                        System.arraycopy(downsampleBuffer, 0, blinkOutput, 0, desWidth * desHeight);
                    }
                }

                if (previewCallback != null) {
                    // The client receives blinkOutput, never downsampleBuffer, on this device.
                    previewCallback.onPreviewFrame(blinkOutput, desWidth, desHeight);
                }
            } else if (previewCallback != null) {
                // The same downsampleBuffer array is passed every frame, and its contents are
                // overwritten by the next frame.
                previewCallback.onPreviewFrame(downsampleBuffer, desWidth, desHeight);
            }
        }
    };

    /**
     * Null on CW_C70 between construction and resume and after pause, and null on other devices
     * after release. Only stopAlgo and updateReserveInfo check it for null.
     */
    private CameraManager cameraManager;
}
