package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for Getui's push SDK (not served by any registry). No push server is reached; it keeps
 * the on/off state of push in the app's own settings file "getui_push".
 */
public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public boolean isPushTurnedOn(Context context) {
        return context.getSharedPreferences("getui_push", Context.MODE_PRIVATE).getBoolean("on", false);
    }

    public void turnOnPush(Context context) {
        context.getSharedPreferences("getui_push", Context.MODE_PRIVATE).edit().putBoolean("on", true).apply();
    }
}
