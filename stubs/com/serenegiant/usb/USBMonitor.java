package com.serenegiant.usb;

import android.content.Context;

/**
 * Stand-in for the USB camera library: the UVC twin of RawUSBMonitor, with the same control block
 * and listener types and its own permission action.
 */
public class USBMonitor extends RawUSBMonitor {
    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        super(context, listener);
    }
}
