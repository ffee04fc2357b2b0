package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.service;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;

import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.App;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.DriverApp;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.DriverAppTest;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * The runner builds the application named in the manifest, and this cast assumes it is
     * DriverApp; any other class fails here with ClassCastException.
     */
    private final DriverApp app = (DriverApp) RuntimeEnvironment.getApplication();

    /**
     * Runs before each test. ShadowMediaPlayer refuses a data source it has no MediaInfo for, so
     * the raw new_msg resource URI is registered as a 1000 ms track with no preparation delay,
     * which lets the service's player start at once.
     */
    @Before
    public void noticeSoundIsPlayable() {
        // The host's part: media info for the notice sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
                + "/" + R.raw.new_msg), new ShadowMediaPlayer.MediaInfo(1000, 0));
        DriverAppTest.setNetwork(ConnectivityManager.TYPE_WIFI, 0);
    }

    /**
     * setAction changes the caller's intent and returns it, so every intent passed in is started
     * as ACTION_START_PLAY whatever action it held. startCommand(0, 1) calls onStartCommand with
     * no flags and start id 1, after create has run onCreate.
     */
    private Service play(Intent intent) {
        return Robolectric.buildService(PlayMusicService.class, intent.setAction(PlayMusicService.ACTION_START_PLAY))
                .create().startCommand(0, 1).get();
    }

    @Test
    public void orderPlaysTheSoundThenSpeaksTheOrder() {
        // An order start: the extras give the source, the intent and order type, a distance and
        // the two places. The distance "3.2" and the places "A" and "B" must turn up in the spoken
        // text checked below.
        Service service = play(new Intent().putExtra("from", "order").putExtra("intentType", "grab")
                .putExtra("orderType", "daijia").putExtra("distance", "3.2")
                .putExtra("fromPlace", "A").putExtra("toPlace", "B"));
        assertTrue(DriverApp.player.isPlaying());
        assertEquals(4, shadowOf(app.getSystemService(Vibrator.class)).getPattern().length);

        // Advances the main looper's clock by two seconds so that work the service posted with a
        // delay, including the speech, runs before the log is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Only the first IflytekTTS log entry is read, so any other text logged under that tag
        // earlier in the test would break this check.
        assertEquals("speak: 抢单，代驾订单。距您，3.2公里。从A，到B。", ShadowLog.getLogsForTag("IflytekTTS").get(0).msg);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void noticeSpeaksItsText() {
        play(new Intent().putExtra("from", "notice").putExtra("extra", "今晚有雨"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("speak: 今晚有雨", ShadowLog.getLogsForTag("IflytekTTS").get(0).msg);
    }

    @Test
    public void voiceOffPlaysNothingAndStops() {
        // commit writes the preference at once, so the service sees canVoice off when it starts.
        App.me().getSharedPreferences().edit().putBoolean("canVoice", false).commit();
        Service service = play(new Intent().putExtra("from", "notice").putExtra("extra", "x"));
        assertNull(DriverApp.player);
        assertFalse(PlayMusicService.isRuning);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void stopActionReleasesThePlayerAndStops() {
        Service service = play(new Intent().putExtra("from", "notice").putExtra("extra", "x"));
        assertNotNull(DriverApp.player);
        // The stop action is handed straight to the running instance with start id 2, after the
        // start's id 1, the way a second startService call would arrive.
        service.onStartCommand(new Intent(PlayMusicService.ACTION_STOP_PLAY), 0, 2);
        assertNull(DriverApp.player);
        assertFalse(PlayMusicService.isRuning);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void timeKeepingBroadcastsEachMinuteUntilStopped() throws Exception {
        TimeKeepingService service = Robolectric.buildService(TimeKeepingService.class,
                new Intent(TimeKeepingService.START_JISHI)).create().startCommand(0, 1).get();
        // getDeclaredField names the service's private fields, so renaming timerTask or timer
        // there makes this test fail with NoSuchFieldException; setAccessible lifts the private
        // check.
        Field task = TimeKeepingService.class.getDeclaredField("timerTask");
        task.setAccessible(true);
        // The Timer's one-minute tick, run now.
        ((TimerTask) task.get(service)).run();
        // The tick's only trace is a broadcast, which the application's shadow records; it must be
        // the first broadcast sent in this test.
        assertEquals(TimeKeepingService.BROAD1MIN, shadowOf(app).getBroadcastIntents().get(0).getAction());

        service.onStartCommand(new Intent(TimeKeepingService.STOP_JISHI), 0, 2);
        Field timer = TimeKeepingService.class.getDeclaredField("timer");
        timer.setAccessible(true);
        // Stopping must drop the Timer reference as well as stop the service.
        assertNull(timer.get(service));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void phoneStateServiceStopsOnItsAction() {
        // Even with its stop action as the very first command, with no earlier start, the service
        // must stop itself.
        Service service = Robolectric.buildService(PhoneStateService.class,
                new Intent(PhoneStateService.ACTION_STOP_HEAD_PHONE)).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
