/*
 * Keeps one process-wide holder of the application context, built by initApp, and opens the
 * private "driver_settings" preferences through me(). initApp must run first, because me() returns
 * null until then.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the application context and the app's settings file.
 */
public class App {
    private static final String SP_NAME = "driver_settings";

    public static long sLastPositonUploaded;

    private static App instance;

    private final Context context;

    private App(Context context) {
        this.context = context;
    }

    public static void initApp(Context context) {
        // Stores the application context rather than the one passed in, so the holder does not
        // keep an Activity alive.
        instance = new App(context.getApplicationContext());
    }

    public static App me() {
        return instance;
    }

    public String getSp() {
        return SP_NAME;
    }

    public SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
