/*
 * Saves and reads the register name in a private SharedPreferences file, falling back to "default"
 * when none has been saved.
 */
package com.drarovex.irisalgo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The name under which images of the person being registered are saved.
 */
public class Preferences {
    private SharedPreferences prefs;

    private Preferences(Context context) {
        prefs = context.getSharedPreferences("iris_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new wrapper on every call; all of them read the same named file.
     */
    public static Preferences getInstance(Context context) {
        return new Preferences(context);
    }

    public String getRegisterName() {
        return prefs.getString("register_name", "default");
    }

    public void setRegisterName(String name) {
        // apply updates memory at once and writes to disk in the background.
        prefs.edit().putString("register_name", name).apply();
    }
}
