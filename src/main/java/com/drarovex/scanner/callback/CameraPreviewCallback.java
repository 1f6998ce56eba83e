package com.drarovex.scanner.callback;

/**
 * Receives the downsampled grey preview image of each frame.
 */
public interface CameraPreviewCallback {
    void onPreviewFrame(byte[] gray, int width, int height);

    /**
     * A caller of a USB camera also hears of its connection and orientation.
     */
    interface UVCPreviewCallback extends CameraPreviewCallback {
        void onCameraConnected();

        void onCameraDisconnected();

        void onCameraDettached();

        void onDeviceFlip(boolean flipped);
    }
}
