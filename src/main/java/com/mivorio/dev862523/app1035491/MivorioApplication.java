/*
 * Stores the application context in a static field when the process starts. It stays null until
 * onCreate runs.
 */
package com.mivorio.dev862523.app1035491;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for code that runs without one of its own.
 */
public class MivorioApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Static helpers such as DeviceCapabilities and WallpaperSupport read this field to reach
        // the PackageManager.
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
