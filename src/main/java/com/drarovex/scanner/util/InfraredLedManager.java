package com.drarovex.scanner.util;

import com.drarovex.irisalgo.util.FileUtil;

/**
 * Switches an infrared LED by writing its on/off value to its device node.
 */
public class InfraredLedManager {
    public static final String LED_NODE = "/sys/class/leds/infrared/brightness";

    public static void setInfraredLedOn() {
        FileUtil.writeIntParamToFile(1, LED_NODE);
    }

    public static void setInfraredLedOff() {
        FileUtil.writeIntParamToFile(0, LED_NODE);
    }

    public static void openFlashMode(String node) {
        FileUtil.writeIntParamToFile(1, node);
    }

    public static void closeFlashMode(String node) {
        FileUtil.writeIntParamToFile(0, node);
    }
}
