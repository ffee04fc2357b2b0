/*
 * Static helpers for the process and device: a check for the main process, vibration, the canVoice
 * setting, a relaunch through the launcher intent, and killing the process.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.Vibrator;

import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.App;

import java.util.List;

public class Utils {
    /**
     * True in the process that carries the package's own name.
     */
    public static boolean isAppProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Finds this process by pid. If the pid is not in the list, or the list is null,
                // the result is false.
                if (info.pid == Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return false;
    }

    /**
     * Vibrates once, or over and over until cancelled when repeat is true.
     */
    public static void vibrate(Context context, boolean repeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // The pattern waits 0 ms, vibrates 500, pauses 300, then vibrates 500. Repeat index 0
            // loops from the start; -1 plays the pattern once.
            vibrator.vibrate(new long[]{0, 500, 300, 500}, repeat ? 0 : -1);
        }
    }

    /**
     * The voice-announcement setting; on unless set off.
     */
    public static boolean canVoice() {
        // Reads the shared settings file, so App.initApp must already have run.
        return App.me().getSharedPreferences().getBoolean("canVoice", true);
    }

    public static void restartApplication(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK allows the start from a non-Activity context. CLEAR_TOP closes screens that sit
        // above an existing launcher instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void forceClose(Context context) {
        // Ends this process at once, so no Activity or Service teardown callbacks run.
        Process.killProcess(Process.myPid());
    }
}
