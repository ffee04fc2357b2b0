/*
 * Shows a toast at once. The two-argument form uses Toast.LENGTH_SHORT.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showMessage(Context context, String msg) {
        showMessage(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * duration goes to Toast unchanged, so pass LENGTH_SHORT or LENGTH_LONG.
     */
    public static void showMessage(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
