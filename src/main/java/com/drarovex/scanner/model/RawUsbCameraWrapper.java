/*
 * Runs a USB video camera through RawUVCCamera and RawUSBMonitor. Given a UVC preview callback,
 * the constructor registers a monitor. Its listener requests permission on attach, and on connect
 * it opens the camera with the control block, makes the USB device the current device type and
 * reports the connection. startPreview then checks permission, sets size and format from that
 * device type, attaches an offscreen surface and frameCallback, and starts the stream. Each frame
 * is copied into one reused buffer for the PreviewFrameListener, and every tenth frame checks one
 * device type's pitch and roll to report a flip.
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
import com.serenegiant.usb.RawUSBMonitor;
import com.serenegiant.usb.RawUVCCamera;

import java.nio.ByteBuffer;

final class RawUsbCameraWrapper extends PreviewFrame {
    private EnumDeviceType deviceType;

    private Context context;
    private RawUSBMonitor usbMonitor;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private RawUVCCamera uvcCamera;

    private PreviewFrameListener imageCallback;
    /**
     * Stays null when the constructor gets a non-UVC callback; usbMonitor then stays null too and
     * startPreview returns false.
     */
    private CameraPreviewCallback.UVCPreviewCallback callback;
    private RawUSBMonitor.UsbControlBlock controlBlock;

    public RawUsbCameraWrapper(Context _context, CameraPreviewCallback _previewCallback
            , PreviewFrameListener _imageCallback) {
        context = _context;
        imageCallback = _imageCallback;
        surfaceTexture = new SurfaceTexture(0);
        surface = new Surface(surfaceTexture);
        deviceType = EnumDeviceType.getCurrentDevice();

        if (_previewCallback instanceof CameraPreviewCallback.UVCPreviewCallback) {
            callback = (CameraPreviewCallback.UVCPreviewCallback) _previewCallback;

            usbMonitor = new RawUSBMonitor(context, deviceConnectListener);
            usbMonitor.register();
        }
    }

    @Override
    public final void openCamera() {
        if (uvcCamera == null) {
            // Only creates the object; the device is opened later in onConnect with its control
            // block.
            uvcCamera = new RawUVCCamera();
        }
    }

    @Override
    public final void closeCamera() {
        if (uvcCamera != null) {
            uvcCamera.stopPreview();
            uvcCamera.setFrameCallback(null, 0);
            uvcCamera.destroy();
            uvcCamera = null;
        }
    }

    @Override
    public final boolean startPreview() {
        super.startPreview();

        if (uvcCamera == null) { //需要打开uvc相机
            openCamera();
        }

        if (usbMonitor != null) {
            UsbDevice device = usbMonitor.getIKDevice();
            if (!usbMonitor.hasPermission(device)) { //无权限需要请求权限后进行重连
                if (callback != null) {
                    callback.onCameraDisconnected();
                }

                usbMonitor.requestPermission(usbMonitor.getIKDevice());
                // The caller is told of a disconnect and gets false; preview starts only on a
                // later call that finds permission.
                return false;
            }

            deviceType = EnumDeviceType.createEnumDeviceFromUsbDevice(device);
            // The USB device becomes the process-wide current device type, so the preview size and
            // the format read from getIntParam below follow the attached camera.
            EnumDeviceType.setCurrentDevice(deviceType);

            if (uvcCamera != null) {
                deviceType = EnumDeviceType.getCurrentDevice();

                int width = deviceType.getPreviewWidth();
                int height = deviceType.getPreviewHeight();
                int format = deviceType.getIntParam();

                try {
                    uvcCamera.setPreviewSize(width, height, format);
                    uvcCamera.updateCameraParams();
                } catch (final IllegalArgumentException e) {
                	e.printStackTrace();
                }

                try {
                    uvcCamera.setPreviewDisplay(surface);
                    uvcCamera.setFrameCallback(frameCallback, 0x00000003);
                } catch (final Exception e) {
                	e.printStackTrace();
                }
            }

            uvcCamera.startPreview();

            return true;
        }

        return false;
    }

    @Override
    public final boolean stopPreview() {
        super.stopPreview();

        if (uvcCamera != null) {
            uvcCamera.stopPreview();
        }

        return true;
    }

    @Override
    public final void openFlashLED(int lampFlags) {
    }

    @Override
    public final void closeFlashLED(int lampFlags) {
        if (EnumDeviceType.isSpecificDevice(EnumDeviceType.USB_100E_R)) {
            if (uvcCamera == null) {
                return;
            }

            // Lamp and buzzer arguments are passed to the camera as they stand; green is tested
            // before red, so with both bits set (lampFlags 6) only the green sequence runs.
            uvcCamera.setLamp(6, 0);
            if ((lampFlags & CameraManager.FLASH_LED_GREEN) != 0) {
                uvcCamera.setLamp(2, 1);
                uvcCamera.setBuzzer(1279);
                uvcCamera.setLamp(2, 0);
            } else if ((lampFlags & CameraManager.FLASH_LED_RED) != 0) {
                uvcCamera.setLamp(1, 1);
                uvcCamera.setBuzzer(43520);
                uvcCamera.setLamp(1, 0);
            }

            return;
        }
    }

    @Override
    public final void release() {
        super.release();

        if (usbMonitor != null) {
            usbMonitor.destroy();
            usbMonitor = null;
        }

        // The Surface wraps the texture, so it is released before the texture.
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
        // 0 until a device type is known; it is set on connect and on each startPreview that has
        // permission.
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
        if (usbMonitor != null) {
            usbMonitor.trigger();
        }
    }

    private RawUSBMonitor.OnDeviceConnectListener deviceConnectListener = new RawUSBMonitor.OnDeviceConnectListener() {

        @Override
        public void onAttach(UsbDevice device) {
            if (usbMonitor != null) {
                usbMonitor.requestPermission(device);
            }
        }

        @Override
        public void onConnect(UsbDevice device, final RawUSBMonitor.UsbControlBlock ctrlBlock) {
            if (uvcCamera == null) {
                openCamera();
            }

            controlBlock = ctrlBlock;
            // The device type is set before onCameraConnected, so the listener already sees the
            // new preview size.
            uvcCamera.open(controlBlock);

            deviceType = EnumDeviceType.createEnumDeviceFromUsbDevice(device);
            EnumDeviceType.setCurrentDevice(deviceType);
            if (callback != null) {
                callback.onCameraConnected();
            }
        }

        @Override
        public void onDisconnect(UsbDevice device, RawUSBMonitor.UsbControlBlock ctrlBlock) {
            //do nothing
        }

        @Override
        public void onDettach(UsbDevice device) {
            // closeCamera sets uvcCamera to null, so the next connect or startPreview builds a new
            // camera object.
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

    private int frameCount = 0;
    private byte[] frameBuffer;
    private IFrameCallback frameCallback = new IFrameCallback() {

        @Override
        public void onFrame(ByteBuffer frame) {
            if (isStopPreview()) {
                return;
            }

            if (imageCallback != null && uvcCamera != null) {
                if (frameBuffer == null) {
                    // Sized once from the first frame's capacity and reused, so each later frame
                    // must hold at least that many bytes. Each frame overwrites the same array, so
                    // a listener that keeps the data must copy it.
                    frameBuffer = new byte[frame.capacity()];
                }
                frame.get(frameBuffer, 0, frameBuffer.length);
                imageCallback.onPreviewFrame(frameBuffer, RawUsbCameraWrapper.this);

                // frameCount++ tests the old value, so frames 0, 10, 20 and so on are checked.
                if (frameCount++ % 10 == 0) { //检测是否有反转掉线
                    if (EnumDeviceType.isSpecificDevice(EnumDeviceType.USB_100E_R)) {
                        int deviceDir = uvcCamera.getPitchRoll();
                        // Readings from 1 to 90 count as upright; for example 45 reports false,
                        // while 0 or 120 report true.
                        if (deviceDir <= 0 || deviceDir > 90) {
                            callback.onDeviceFlip(true);
                        } else {
                            callback.onDeviceFlip(false);
                        }
                    }
                }
            }
        }

    };

}
