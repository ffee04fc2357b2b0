/*
 * Each test seeds the SqliteHelper tables and the driverID setting, then checks DriverApp's
 * database-backed methods. These are exit, isOrderExcuting, getmLastBDLocation with and without a
 * stored row, and getDriverInfo when the row is missing.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia;

import android.content.Intent;
import android.database.DatabaseUtils;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.db.SqliteHelper;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.service.PhoneStateService;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.view.WorkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the app reads from its database, on rows put in as a user's data. */
@RunWith(RobolectricTestRunner.class)
public class DriverDataTest {
    private final DriverApp app = (DriverApp) RuntimeEnvironment.getApplication();

    /**
     * Writes the driverID setting, one DriverInfo row and one LocationInfo row with direction 90
     * and radius 15. If called twice, driverID ends at the second id.
     */
    public static void storeDriver(long id, String token, double lat, double lng) {
        App.me().getSharedPreferences().edit().putLong("driverID", id).commit();
        SqliteHelper.db().execSQL("INSERT INTO DriverInfo (id, employToken) VALUES (?, ?)", new Object[]{id, token});
        SqliteHelper.db().execSQL("INSERT INTO LocationInfo (driverId, latitude, longitude, direction, radius)"
                + " VALUES (?, ?, ?, 90, 15)", new Object[]{id, lat, lng});
    }

    @Test
    public void exitLogsOutStopsServicesDeletesLocationsAndClosesScreens() {
        storeDriver(7, "tok-7", 40.8, 111.7);
        App.me().getSharedPreferences().edit().putBoolean("isLogin", true).commit();
        WorkActivity screen = Robolectric.buildActivity(WorkActivity.class).setup().get();

        app.exit();

        // Exit must first broadcast a widget update. It must then stop the location and connection
        // services in that order, and send ACTION_STOP_HEAD_PHONE to PhoneStateService by explicit
        // component.
        assertEquals("com.taltanix.daijia.driver.nmgzhengdaosjdaijia.appWidgetUpdate",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals("com.taltanix.daijia.driver.nmgzhengdaosjdaijia.location.ACTION_STOP_LOCATION",
                shadowOf(app).getNextStoppedService().getAction());
        assertEquals("com.taltanix.daijia.driver.nmgzhengdaosjdaijia.service.ACTION_STOP_CONNECT",
                shadowOf(app).getNextStoppedService().getAction());
        Intent phone = shadowOf(app).getNextStartedService();
        assertEquals(PhoneStateService.ACTION_STOP_HEAD_PHONE, phone.getAction());
        assertEquals(PhoneStateService.class.getName(), phone.getComponent().getClassName());
        // Afterwards login is cleared, the driver id is 0, every LocationInfo row is deleted and
        // the open screen is finishing.
        assertFalse(App.me().getSharedPreferences().getBoolean("isLogin", true));
        assertEquals(0, app.getDriverId());
        assertEquals(0, DatabaseUtils.queryNumEntries(SqliteHelper.db(), "LocationInfo"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void orderIsRunningOnlyWithADynamicOrderRow() {
        assertFalse(app.isOrderExcuting());
        // One DynamicOrder row is enough to count as an order running.
        SqliteHelper.db().execSQL("INSERT INTO DynamicOrder (id) VALUES (?)", new Object[]{1});
        assertTrue(app.isOrderExcuting());
    }

    @Test
    public void lastLocationComesFromTheDriversRow() {
        storeDriver(7, "tok-7", 40.8, 111.7);
        storeDriver(8, "tok-8", 10, 20);
        // Driver 8 was stored last, so driverID is set back to 7. This shows the lookup follows
        // the id rather than the last insert.
        App.me().getSharedPreferences().edit().putLong("driverID", 7).commit();
        BDLocation location = app.getmLastBDLocation();
        assertEquals(40.8, location.getLatitude(), 1e-9);
        assertEquals(111.7, location.getLongitude(), 1e-9);
        assertEquals(90f, location.getDirection(), 1e-6);
    }

    @Test
    public void lastLocationWithoutARowHasUnknownStreetThenTheStoredAddress() {
        // With no row, the street is a fixed text at first, then the lastAddr setting once it
        // exists, and setmLastBDLocStr overrides both.
        assertEquals("未知", app.getmLastBDLocation().getStreet());
        App.me().getSharedPreferences().edit().putString("lastAddr", "新华大街").commit();
        assertEquals("新华大街", app.getmLastBDLocation().getStreet());
        app.setmLastBDLocStr("中山路");
        assertEquals("中山路", app.getmLastBDLocation().getStreet());
    }

    @Test
    public void driverInfoIsTheStoredDriverElseExit() {
        storeDriver(7, "tok-7", 40.8, 111.7);
        assertEquals(7, app.getDriverId());
        assertEquals("tok-7", app.getDriverInfo().employToken);

        // Pointing driverID at 9, which has no row, gives an info with a null token and logs the
        // driver out.
        App.me().getSharedPreferences().edit().putLong("driverID", 9).putBoolean("isLogin", true).commit();
        assertEquals(null, app.getDriverInfo().employToken);
        assertFalse(App.me().getSharedPreferences().getBoolean("isLogin", true));
    }
}
