package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Baidu's map SDK (not served by any registry); the map engine is not rebuilt.
 */
public class SDKInitializer {
    public static void initialize(Context context) {
        Log.i("BaiduMap", "map engine stand-in initialised for " + context.getPackageName());
    }
}
