package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.service;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.SystemClock;

import com.igexin.sdk.PushManager;
import com.sun.net.httpserver.HttpServer;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.App;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.DriverApp;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.DriverDataTest;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.db.SqliteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import server.UploadServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {
    private final DriverApp app = (DriverApp) RuntimeEnvironment.getApplication();

    @Test
    public void uploadSendsTheDriversTokenAndLastLocationToTheServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress for
        // server_url. The finally block stops the server even when an assertion fails, so no
        // listener outlives the test.
        HttpServer server = UploadServer.start(0);
        try {
            App.me().getSharedPreferences().edit()
                    .putString("server_url", "http://localhost:" + server.getAddress().getPort() + "/").commit();
            // The expected array below follows the server's lng, lat, speed, direction, altitude
            // order, so 111.7 comes back first and 40.8 second.
            DriverDataTest.storeDriver(7, "tok-7", 40.8, 111.7);

            Intent intent = new Intent(UploadService.ACTION_UPLOAD_DRIVER_STATUS);
            // handleIntent runs onHandleIntent on the test thread rather than on the worker thread
            // an IntentService would use.
            Robolectric.buildIntentService(UploadService.class, intent).create().handleIntent();

            assertTrue(PushManager.getInstance().isPushTurnedOn(app));
            // The server handles requests on its own thread, so this polls up to 100 times at 50
            // ms, about five seconds, before reading. If the token never arrives, the check below
            // fails on a null array.
            for (int i = 0; i < 100 && !UploadServer.LOCATIONS.containsKey("tok-7"); i++) {
                Thread.sleep(50);
            }
            assertArrayEquals(new double[]{111.7, 40.8, 0, 90, 0}, UploadServer.LOCATIONS.get("tok-7"), 1e-6);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void uploadPositionStartsAtOnceThenWaitsForTheThrottle() {
        // sLastPositonUploaded is static and keeps its value across tests. Setting it to zero puts
        // the last upload far in the past, so the first call is not held back.
        App.sLastPositonUploaded = 0;
        app.uploadPosition();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UploadService.class.getName(), started.getComponent().getClassName());
        assertEquals(UploadService.ACTION_UPLOAD_DRIVER_STATUS, started.getAction());

        // Adds an order row before the second call. With that row present and the first upload
        // just made, the call must start no service and only schedule an alarm.
        SqliteHelper.db().execSQL("INSERT INTO DynamicOrder (id) VALUES (?)", new Object[]{1});
        app.uploadPosition();
        assertEquals(null, shadowOf(app).getNextStartedService());
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // The wait is the trigger time minus now, and it must fall in (9000, 10000] ms, so an
        // alarm set about ten seconds ahead passes while a shorter or longer wait fails.
        long delay = alarms.getNextScheduledAlarm().getTriggerAtMs() - SystemClock.elapsedRealtime();
        assertTrue("alarm in " + delay, delay > 9000 && delay <= 10000);
    }
}
