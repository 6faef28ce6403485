package com.quavodor.gamebox.tool;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the screens and helpers that have none of their own.
 */
public class MyApplication extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set in onCreate, which runs before any activity that uses the static helpers.
        context = getApplicationContext();
    }
}
