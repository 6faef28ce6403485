package com.quavodor.gamebox.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the preferences file "sp_name", the one SettingActivity clears the token in.
 */
public class SpUtils {

    private static final String NAME = "sp_name";

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // commit writes synchronously on the calling thread; its success result is dropped.
        preferences().edit().putString(key, value).commit();
    }

    private static SharedPreferences preferences() {
        // This needs MyApplication.context, so it cannot be used before Application.onCreate.
        return MyApplication.context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
