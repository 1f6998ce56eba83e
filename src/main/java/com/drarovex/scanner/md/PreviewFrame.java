package com.drarovex.scanner.md;

import com.drarovex.irisalgo.util.EnumDeviceType;

/**
 * Base of the camera wrappers. It keeps the preview state, which the wrappers read to drop frames
 * while the preview is stopped, and plain exposure, gain and brightness values for cameras that do
 * not set them otherwise.
 */
public abstract class PreviewFrame {
    private String state = "stopped";

    private int ae;
    private float gain;
    private int brightness;

    public abstract void openCamera();

    public abstract void closeCamera();

    public abstract void openFlashLED(int lampFlags);

    public abstract void closeFlashLED(int lampFlags);

    public abstract int getPreviewWidth();

    public abstract int getPreviewHeight();

    public abstract Object getCamera();

    public boolean startPreview() {
        state = "previewing";
        return true;
    }

    public boolean stopPreview() {
        state = "stopped";
        return true;
    }

    /* frames are dropped while true */
    public boolean isStopPreview() {
        return !"previewing".equals(state);
    }

    /**
     * A running preview is paused until reconnect.
     */
    public void pause() {
        if ("previewing".equals(state)) {
            state = "paused";
        }
    }

    public void reconnect() {
        if ("paused".equals(state)) {
            state = "previewing";
        }
    }

    public void release() {
        state = "stopped";
    }

    public int getAE() {
        return ae;
    }

    public float getGain() {
        return gain;
    }

    public void updateAEandGain(int ae, float gain) {
        this.ae = ae;
        this.gain = gain;
    }

    public void setCameraBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getCameraBrightness() {
        return brightness;
    }

    public int getCameraRotateAngle() {
        return EnumDeviceType.getCurrentDevice().getRotateAngle();
    }
}
