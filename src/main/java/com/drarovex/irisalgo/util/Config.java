package com.drarovex.irisalgo.util;

/**
 * Settings a caller may change before the scanner starts.
 */
public class Config {
    /* A USB camera is reached through the raw USB monitor rather than the UVC one */
    public static boolean DEVICE_RAW_USBCAMERA = true;
    /* Detection falls back to a single eye in the frame centre */
    public static boolean DEVICE_SINGLE_EYE = false;
    /* USB_M21C works at about 40 cm instead of near */
    public static boolean M21C_DIST_40 = false;
}
