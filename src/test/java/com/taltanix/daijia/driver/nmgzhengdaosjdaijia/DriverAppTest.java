/*
 * Robolectric tests of DriverApp. They cover start-up settings and services, copying speech model
 * files, picking a speech engine by network type, stopping voice, back-exit, location intents,
 * language reapplication, the widget broadcast and engine release. Network state is faked with
 * ShadowNetworkInfo. Speech is checked by reading the newest log message under each engine's tag.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.service.PlayMusicService;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.view.WorkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DriverAppTest {
    private final DriverApp app = (DriverApp) RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return App.me().getSharedPreferences();
    }

    /**
     * A negative type leaves no active network, which IntenetUtil reports as NETWORK_NONE. Any
     * other value becomes a connected network with that type and subtype.
     */
    public static void setNetwork(int type, int subtype) {
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /**
     * Returns the message of the newest log entry for tag, or null if there is none.
     */
    static String lastSpoken(String tag) {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void newVersionClearsLoginKeysAndSameVersionWithLoginStartsLocation() {
        // Checks the state after the start-up that Robolectric performs: version code 1 stored,
        // login cleared, exit_flag set, and no service started.
        assertEquals(1, prefs().getInt("last_version_code", 0));
        assertFalse(prefs().getBoolean("isLogin", true));
        assertTrue(prefs().getBoolean("exit_flag", false));
        assertNull(shadowOf(app).getNextStartedService());

        // With isLogin true, a second onCreate must start the location service, marked as coming
        // from "application".
        prefs().edit().putBoolean("isLogin", true).commit();
        app.onCreate();
        Intent loc = shadowOf(app).getNextStartedService();
        assertEquals("com.taltanix.daijia.driver.nmgzhengdaosjdaijia.location.ACTION_START_LOCATION", loc.getAction());
        assertEquals("application", loc.getStringExtra("from"));
    }

    @Test
    public void startUpCopiesTheTtsModelsToExternalStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.onCreate();
        // Each of the six model files must exist under baiduTTS with a non-zero length.
        File dir = new File(Environment.getExternalStorageDirectory(), "baiduTTS");
        for (String name : new String[]{"bd_etts_ch_speech_female.dat", "bd_etts_speech_male.dat",
                "bd_etts_text.dat", "bd_etts_speech_female_en.dat", "bd_etts_speech_male_en.dat",
                "bd_etts_text_en.dat"}) {
            assertTrue(name, new File(dir, name).length() > 0);
        }
    }

    @Test
    public void startUpWithoutStorageSaysVoiceIsUnavailable() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        app.onCreate();
        // With storage removed, start-up must show the can_not_yuying toast.
        assertEquals(app.getString(R.string.can_not_yuying), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceGoesThroughIflytekOnWifiAnd4gElseThroughBaidu() {
        // Wi-Fi and LTE both route to the IflytekTTS tag, giving it two entries. UMTS and no
        // network both route to BaiduTTS, which also gets two.
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
        app.syntheticVoice("wifi");
        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        app.syntheticVoice("4g");
        assertEquals("speak: 4g", lastSpoken("IflytekTTS"));
        assertEquals(2, ShadowLog.getLogsForTag("IflytekTTS").size());

        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
        app.syntheticVoice("3g");
        setNetwork(-1, 0);
        app.syntheticVoice("none");
        assertEquals("speak: none", lastSpoken("BaiduTTS"));
        assertEquals(2, ShadowLog.getLogsForTag("BaiduTTS").size());
    }

    @Test
    public void stopVoiceStopsMusicServiceAndBothEngines() {
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
        app.syntheticVoice("order");
        // isRuning is true only around stopVoice, so later code sees it false again.
        PlayMusicService.isRuning = true;
        app.stopVoice();
        PlayMusicService.isRuning = false;
        // Stopping must send ACTION_STOP_PLAY, leave the Iflytek engine silent, and log "stop"
        // under BaiduTTS.
        assertEquals(PlayMusicService.ACTION_STOP_PLAY, shadowOf(app).getNextStartedService().getAction());
        assertFalse(DriverApp.iflytekSpe.isSpeaking());
        assertEquals("stop", lastSpoken("BaiduTTS"));
    }

    @Test
    public void backExitResetsBindingClosesScreensAndEndsProcess() {
        prefs().edit().putBoolean("bindDevice", true).commit();
        WorkActivity screen = Robolectric.buildActivity(WorkActivity.class).setup().get();
        app.onBackExit();
        assertFalse(prefs().getBoolean("bindDevice", true));
        assertTrue(screen.isFinishing());
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void locationServiceIntents() {
        app.startLocService();
        app.startAnalogLocService();
        // Started services queue in call order: the start-location intent first, then the analog
        // one.
        assertEquals("com.taltanix.daijia.driver.nmgzhengdaosjdaijia.location.ACTION_START_LOCATION",
                shadowOf(app).getNextStartedService().getAction());
        Intent analog = shadowOf(app).getNextStartedService();
        assertEquals("com.taltanix.daijia.driver.nmgzhengdaosjdaijia.location.ACTION_STOP_Analog_LOCATION", analog.getAction());
        // The analog intent must be limited to this package.
        assertEquals(app.getPackageName(), analog.getPackage());
    }

    @Test
    public void languageSettingIsReappliedOnConfigurationChange() {
        // A stored value of 2 is expected to reapply as Locale.SIMPLIFIED_CHINESE.
        prefs().edit().putInt("user_choice_language", 2).commit();
        app.onConfigurationChanged(app.getResources().getConfiguration());
        assertEquals(Locale.SIMPLIFIED_CHINESE, app.getResources().getConfiguration().locale);
    }

    @Test
    public void widgetBroadcastCarriesTheLastNearDriverNo() {
        DriverApp.setLastNearDriverNo(5);
        app.sendAppWidgetBroadcast();
        DriverApp.setLastNearDriverNo(-1);
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.taltanix.daijia.driver.nmgzhengdaosjdaijia.appWidgetUpdate", sent.getAction());
        // The broadcast must carry the value set beforehand, 5, under driverNo.
        assertEquals(5, sent.getIntExtra("driverNo", 0));
    }

    @Test
    public void terminateReleasesBothEngines() {
        // Each engine must log its own teardown step: destroy for Iflytek, release for Baidu.
        app.onTerminate();
        assertEquals("destroy", lastSpoken("IflytekTTS"));
        assertEquals("release", lastSpoken("BaiduTTS"));
    }
}
