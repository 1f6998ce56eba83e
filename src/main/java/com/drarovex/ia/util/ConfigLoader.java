package com.drarovex.ia.util;

/**
 * Holds the algorithm's settings, which are those of Config.
 */
public class ConfigLoader {
    private static ConfigLoader instance;

    public static synchronized ConfigLoader geti() {
        if (instance == null) {
            instance = new ConfigLoader();
        }
        return instance;
    }
}
