package com.serenegiant.usb;

import java.nio.ByteBuffer;

/**
 * Stand-in for the USB camera library: receives each preview frame of a camera.
 */
public interface IFrameCallback {
    void onFrame(ByteBuffer frame);
}
