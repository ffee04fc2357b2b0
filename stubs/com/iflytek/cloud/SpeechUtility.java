package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for iFlytek's MSC SDK (not served by any registry): keeps the app's parameters.
 */
public class SpeechUtility {
    private static SpeechUtility utility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    static boolean isCreated() {
        return utility != null;
    }
}
