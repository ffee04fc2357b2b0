/*
 * Static checks on the device's GPS and Wi-Fi, plus a speakerphone state that init reads once and
 * caches.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.utils;

import android.content.Context;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;

public class PhoneFunc {
    /** Speakerphone state read at start-up. */
    private static boolean speakerOn;

    public static void init(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A missing audio service counts as speaker off.
        speakerOn = am != null && am.isSpeakerphoneOn();
    }

    public static boolean hasGps(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when the device has a GPS provider at all, whether or not it is switched on.
        // isGPSEnable checks the switch.
        return lm != null && lm.getAllProviders().contains(LocationManager.GPS_PROVIDER);
    }

    /** True when Wi-Fi is switched on. */
    public static boolean checkWifi(Context context) {
        // Uses the application context for WifiManager, because fetching it from an Activity
        // context can leak that Activity on older Android versions.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }

    public static boolean isGPSEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Follows the user's location setting for the GPS provider.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
