/*
 * Reads a string resource, and tells whether text has any non-whitespace character.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.utils;

import android.content.Context;

public class StringUtils {
    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static boolean isNotBlank(String str) {
        // trim removes spaces and control characters, so "  " counts as blank.
        return str != null && str.trim().length() > 0;
    }
}
