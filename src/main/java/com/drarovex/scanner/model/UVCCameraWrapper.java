/*
 * Drives a USB camera through USBMonitor and UVCCamera and passes each preview frame to a
 * PreviewFrameListener. The constructor registers the monitor only when the preview callback is a
 * UVCPreviewCallback. startPreview then needs USB permission; when permission is missing it asks
 * for it and returns false, leaving onConnect to open the camera and report onCameraConnected so
 * the caller can start the preview again. With permission it adopts the connected device's type,
 * sets the preview size and format, and attaches the frame callback, which drops frames whenever
 * the base state is not previewing. Detach closes the camera, and release tears down the monitor
 * and surfaces.
 */
package com.drarovex.scanner.model;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.view.Surface;

import com.drarovex.irisalgo.util.EnumDeviceType;
import com.drarovex.scanner.callback.CameraPreviewCallback;
import com.drarovex.scanner.ck.PreviewFrameListener;
import com.drarovex.scanner.md.PreviewFrame;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;

import java.nio.ByteBuffer;

/**
 * UVC camera reached through USBMonitor, used when Config.DEVICE_RAW_USBCAMERA is false. The same
 * connect, permission and frame path as RawUsbCameraWrapper, without its lamp, buzzer and flip
 * parts.
 */
final class UVCCameraWrapper extends PreviewFrame {
    /**
     * Supplies the preview size and format; while it is null the size getters return 0.
     */
    private EnumDeviceType deviceType;

    private Context context;
    private USBMonitor usbMonitor;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private UVCCamera uvcCamera;

    private PreviewFrameListener imageCallback;
    private CameraPreviewCallback.UVCPreviewCallback callback;
    /**
     * Kept from onConnect, where the camera is opened on it.
     */
    private USBMonitor.UsbControlBlock controlBlock;

    public UVCCameraWrapper(Context _context, CameraPreviewCallback _previewCallback
            , PreviewFrameListener _imageCallback) {
        context = _context;
        imageCallback = _imageCallback;
        // An off-screen texture gives the camera a display surface, since frames are read through
        // the frame callback instead.
        surfaceTexture = new SurfaceTexture(0);
        surface = new Surface(surfaceTexture);
        deviceType = EnumDeviceType.getCurrentDevice();

        // Without a UVC callback there is no monitor, and startPreview always returns false.
        if (_previewCallback instanceof CameraPreviewCallback.UVCPreviewCallback) {
            callback = (CameraPreviewCallback.UVCPreviewCallback) _previewCallback;

            usbMonitor = new USBMonitor(context, deviceConnectListener);
            usbMonitor.register();
        }
    }

    @Override
    public final void openCamera() {
        // Creates the camera object only; onConnect opens it on a device.
        if (uvcCamera == null) {
            uvcCamera = new UVCCamera();
        }
    }

    @Override
    public final void closeCamera() {
        if (uvcCamera != null) {
            // The frame callback is detached before destroy. Clearing the field makes onFrame drop
            // any later frames and lets openCamera build a fresh camera.
            uvcCamera.stopPreview();
            uvcCamera.setFrameCallback(null, 0);
            uvcCamera.destroy();
            uvcCamera = null;
        }
    }

    @Override
    public final boolean startPreview() {
        // The base state moves to previewing even if this method returns false below, so onFrame
        // accepts frames as soon as they arrive.
        super.startPreview();

        if (uvcCamera == null) {
            openCamera();
        }

        if (usbMonitor == null) {
            return false;
        }

        UsbDevice device = usbMonitor.getIKDevice();
        // Without permission it asks for it and returns false; onConnect reports
        // onCameraConnected, and preview has to be started again then.
        if (!usbMonitor.hasPermission(device)) {
            if (callback != null) {
                callback.onCameraDisconnected();
            }

            usbMonitor.requestPermission(device);
            return false;
        }

        // The type is re-read from the connected device and made current, so size and format
        // follow the camera that is actually attached.
        deviceType = EnumDeviceType.createEnumDeviceFromUsbDevice(device);
        EnumDeviceType.setCurrentDevice(deviceType);

        // An unsupported size or format is only printed; the preview is started anyway.
        try {
            // The device's int param is passed as the preview frame format.
            uvcCamera.setPreviewSize(deviceType.getPreviewWidth(), deviceType.getPreviewHeight()
                    , deviceType.getIntParam());
            uvcCamera.updateCameraParams();
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        }

        uvcCamera.setPreviewDisplay(surface);
        uvcCamera.setFrameCallback(frameCallback, 0x00000003);
        uvcCamera.startPreview();

        return true;
    }

    @Override
    public final boolean stopPreview() {
        // The base state changes first, so onFrame drops any frame still in flight.
        super.stopPreview();

        if (uvcCamera != null) {
            uvcCamera.stopPreview();
        }

        return true;
    }

    /**
     * No lamp on a UVC camera.
     */
    @Override
    public final void openFlashLED(int lampFlags) {
    }

    /**
     * No lamp or buzzer on a UVC camera, so no result signal either.
     */
    @Override
    public final void closeFlashLED(int lampFlags) {
    }

    @Override
    public final void release() {
        // After release the monitor is gone, so startPreview returns false. The listeners and
        // buffer are cleared, so a late frame finds nothing to forward.
        super.release();

        // Like RawUsbCameraWrapper, only closeCamera destroys the camera.
        if (usbMonitor != null) {
            usbMonitor.destroy();
            usbMonitor = null;
        }

        surface.release();
        surfaceTexture.release();
        imageCallback = null;
        frameCallback = null;
        callback = null;
        deviceConnectListener = null;
        frameBuffer = null;
    }

    @Override
    public final int getPreviewHeight() {
        return deviceType != null ? deviceType.getPreviewHeight() : 0;
    }

    @Override
    public final int getPreviewWidth() {
        return deviceType != null ? deviceType.getPreviewWidth() : 0;
    }

    @Override
    public final Object getCamera() {
        return uvcCamera;
    }

    @Override
    public final void reconnect() {
        // Unlike the base version, this leaves the preview state unchanged and only triggers the
        // monitor, so frames stay dropped after pause until startPreview runs.
        if (usbMonitor != null) {
            usbMonitor.trigger();
        }
    }

    /**
     * Instance field initializers run before the constructor body, so this listener already exists
     * when the constructor passes it to USBMonitor.
     */
    private USBMonitor.OnDeviceConnectListener deviceConnectListener = new USBMonitor.OnDeviceConnectListener() {

        @Override
        public void onAttach(UsbDevice device) {
            // Asks for permission as soon as a device is attached; a null monitor means the
            // wrapper has been released.
            if (usbMonitor != null) {
                usbMonitor.requestPermission(device);
            }
        }

        @Override
        public void onConnect(UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock) {
            // onConnect can arrive before any startPreview, so the camera object is created here
            // if it is missing.
            openCamera();

            controlBlock = ctrlBlock;
            uvcCamera.open(controlBlock);

            // Taking the type from the connected device makes the size getters match it before the
            // preview starts.
            deviceType = EnumDeviceType.createEnumDeviceFromUsbDevice(device);
            EnumDeviceType.setCurrentDevice(deviceType);
            if (callback != null) {
                callback.onCameraConnected();
            }
        }

        @Override
        public void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
            //do nothing
        }

        @Override
        public void onDettach(UsbDevice device) {
            // The next startPreview or onConnect creates a new camera.
            closeCamera();
            if (callback != null) {
                callback.onCameraDettached();
            }
        }

        @Override
        public void onCancel() {
            //do nothing
        }
    };

    /**
     * The listener gets this same array on every frame, and the next frame overwrites it, so
     * anything kept beyond the call must be copied.
     */
    private byte[] frameBuffer;
    private IFrameCallback frameCallback = new IFrameCallback() {

        @Override
        public void onFrame(ByteBuffer frame) {
            // Drops the frame when the preview is stopped or paused, the wrapper has been
            // released, or the camera is closed.
            if (isStopPreview() || imageCallback == null || uvcCamera == null) {
                return;
            }

            // One buffer, sized from the first frame and handed to the listener on every frame.
            if (frameBuffer == null) {
                frameBuffer = new byte[frame.capacity()];
            }
            // Copies frameBuffer.length bytes from the frame's current position, so frames must
            // keep the first frame's size: a smaller one throws BufferUnderflowException and a
            // larger one is cut short.
            frame.get(frameBuffer, 0, frameBuffer.length);
            imageCallback.onPreviewFrame(frameBuffer, UVCCameraWrapper.this);
        }
    };
}
