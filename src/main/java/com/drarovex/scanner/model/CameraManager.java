/*
 * Keeps one process-wide camera front end and forwards its calls to a single PreviewFrame chosen
 * when the instance is built. Callers must first use the three-argument getInstance, because the
 * no-argument form only returns what that call created and throws before it. The preview callback
 * decides the camera kind. A UVC callback gives the raw USB wrapper when
 * Config.DEVICE_RAW_USBCAMERA is set and the UVC wrapper otherwise, and any other callback gives
 * the infrared wrapper. release drops both the wrapper and the singleton, so a later getInstance
 * with arguments builds a fresh one.
 */
package com.drarovex.scanner.model;

import android.content.Context;

import com.drarovex.irisalgo.util.Config;
import com.drarovex.scanner.callback.CameraPreviewCallback;
import com.drarovex.scanner.ck.PreviewFrameListener;
import com.drarovex.scanner.md.PreviewFrame;

public class CameraManager {
    /**
     * These are bit flags and can be combined with |; for example FLASH_LED_GREEN | FLASH_LED_RED
     * is 6, and wrappers test single bits with &.
     */
    public static final int FLASH_LED_WHITE = 1;
    public static final int FLASH_LED_GREEN = 2;
    public static final int FLASH_LED_RED = 4;
    public static final int FLASH_LED_LEFT = 8;
    public static final int FLASH_LED_RIGHT = 16;

    private static CameraManager instance;

    private PreviewFrame cameraWrapper;

    public static synchronized CameraManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("CameraManager.getInstance(Context context, CameraPreviewCallback previewCallback, YuvImageCallback imageCallback) should be called first");
        }
        return instance;
    }

    public static synchronized CameraManager getInstance(Context _context, CameraPreviewCallback _previewCallback
            , PreviewFrameListener _imageCallback) {
        // The arguments are used only when no instance exists (first call, or first call after
        // release); otherwise the existing instance is returned and the arguments are ignored.
        if (instance == null) {
            instance = new CameraManager(_context, _previewCallback, _imageCallback);
        }
        return instance;
    }

    private CameraManager(Context _context, CameraPreviewCallback _previewCallback
            , PreviewFrameListener _imageCallback) {
        // instanceof is false for null, so a null preview callback also yields the infrared
        // wrapper.
        if (_previewCallback instanceof CameraPreviewCallback.UVCPreviewCallback) {
            if (Config.DEVICE_RAW_USBCAMERA) {
                cameraWrapper = new RawUsbCameraWrapper(_context, _previewCallback, _imageCallback);
            } else {
                cameraWrapper = new UVCCameraWrapper(_context, _previewCallback, _imageCallback);
            }
        } else {
            cameraWrapper = new IrCameraWrapper(_context, _imageCallback);
        }
    }

    protected void openCamera() {
        cameraWrapper.openCamera();
    }

    protected void closeCamera() {
    	cameraWrapper.closeCamera();
    }

    public void setCameraBrightness(int brightness) {
        cameraWrapper.setCameraBrightness(brightness);
    }

    public int getCameraBrightness() {
        return cameraWrapper.getCameraBrightness();
    }

    public void openFlashLED(int lampFlags) {
        cameraWrapper.openFlashLED(lampFlags);
    }

    public void closeFlashLED(int lampFlags) {
    	if (cameraWrapper != null)
    		cameraWrapper.closeFlashLED(lampFlags);
    }

    public int getCameraRotateAngle() {
        return cameraWrapper.getCameraRotateAngle();
    }

    public int getPreviewHeight() {
        return cameraWrapper.getPreviewHeight();
    }

    public int getPreviewWidth() {
        return cameraWrapper.getPreviewWidth();
    }

    public boolean startPreview() {
        if (cameraWrapper == null) {
            return false;
        }
        return cameraWrapper.startPreview();
    }

    public boolean stopPreview() {
        if (cameraWrapper == null) {
            return false;
        }
        return cameraWrapper.stopPreview();
    }

    protected void release() {
        if (cameraWrapper != null) {
            cameraWrapper.release();
        }

        // Clearing instance makes the no-argument getInstance throw until the three-argument form
        // is called again.
        cameraWrapper = null;
        instance = null;
    }

    protected void reconnect() {
        if (cameraWrapper != null) {
            cameraWrapper.reconnect();
        }
    }

    protected void pause() {
        if (cameraWrapper != null) {
            cameraWrapper.pause();
        }
    }

    public void updateAEandGain(int ae, float gain) {
        cameraWrapper.updateAEandGain(ae, gain);
    }

    public PreviewFrame getCamera() {
        return cameraWrapper;
    }
}
