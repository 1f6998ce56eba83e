package com.serenegiant.usb;

/**
 * Stand-in for the USB camera library: the UVC twin of RawUVCCamera.
 */
public class UVCCamera extends RawUVCCamera {
}
