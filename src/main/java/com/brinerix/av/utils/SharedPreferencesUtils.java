/*
 * Stores and reads boolean flags by caller-supplied key in one private SharedPreferences file,
 * which each method reopens through the context.
 */
package com.brinerix.av.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Takes care of all the SharedPreferences manipulation
 */

public class SharedPreferencesUtils {
    private static final String OMG_PREFERENCES = "omg_preferences";

    /**
     * apply() updates the in-memory value at once and writes to disk in the background, so it
     * returns before the write finishes.
     */
    public static void savePreferences(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Returns defaultValue when the key has never been saved.
     */
    public static boolean getPreferences(Context context, String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);

        return sharedPreferences.getBoolean(key, defaultValue);
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(OMG_PREFERENCES, Context.MODE_PRIVATE);
    }
}
