package com.serenegiant.usb;

import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the USB camera library: a camera opened on a connected device. It has no device
 * behind it; the device's side (frames, pitch-roll, lamps and buzzer) is played through the
 * members at the end.
 */
public class RawUVCCamera {
    private RawUSBMonitor.UsbControlBlock ctrlBlock;
    private IFrameCallback frameCallback;
    private boolean previewing;
    private int previewWidth;
    private int previewHeight;
    private int pitchRoll;
    private int buzzer;
    /* "lamp N on" / "lamp N off", in call order */
    private final List<String> lampHistory = new ArrayList<>();

    public void open(RawUSBMonitor.UsbControlBlock ctrlBlock) {
        this.ctrlBlock = ctrlBlock;
    }

    public void setPreviewSize(int width, int height, int format) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("invalid preview size " + width + "x" + height);
        }
        previewWidth = width;
        previewHeight = height;
    }

    /* nothing to apply without a device */
    public void updateCameraParams() {
    }

    /* frames are only handed to the frame callback */
    public void setPreviewDisplay(Surface surface) {
    }

    public void setFrameCallback(IFrameCallback callback, int pixelFormat) {
        frameCallback = callback;
    }

    public void startPreview() {
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    public void destroy() {
        previewing = false;
        frameCallback = null;
        ctrlBlock = null;
    }

    public void setLamp(int lamp, int on) {
        lampHistory.add("lamp " + lamp + (on != 0 ? " on" : " off"));
    }

    public void setBuzzer(int buzzer) {
        this.buzzer = buzzer;
    }

    public int getPitchRoll() {
        return pitchRoll;
    }

    // The device's side, for tests.

    /* Hands the frame to the frame callback when opened, previewing and a callback is set. */
    public void feedFrame(byte[] frame) {
        if (ctrlBlock != null && previewing && frameCallback != null) {
            frameCallback.onFrame(ByteBuffer.wrap(frame));
        }
    }

    public void setPitchRoll(int pitchRoll) {
        this.pitchRoll = pitchRoll;
    }

    public List<String> getLampHistory() {
        return lampHistory;
    }

    public int getBuzzer() {
        return buzzer;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }
}
