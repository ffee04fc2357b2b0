/*
 * Checks the screen behaviour that WorkActivity gets from BaseActivity, using a fully set up
 * WorkActivity. JUnit makes a new instance per test, so the field initializers give each test a
 * fresh screen. Most tests send one of BaseActivity's actions as an app broadcast and idle the
 * main looper so its receivers run. They then check views, dialogs, toasts, started screens,
 * preferences or whether the screen is finishing. The rest call the screen's own methods directly:
 * the loading HUD, the GPS and Wi-Fi check, the status bar and the back action.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.App;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.DriverApp;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.R;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.widget.ProgressHUD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private final DriverApp app = (DriverApp) RuntimeEnvironment.getApplication();
    /**
     * setup runs create, start and resume and makes the screen visible, so receivers registered
     * along that path are live and views can be looked up.
     */
    private final WorkActivity work = Robolectric.buildActivity(WorkActivity.class).setup().get();

    private void broadcast(Intent intent) {
        // sendBroadcast only queues delivery on the main looper; idle runs the receivers before
        // the caller asserts.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int visibility(int id) {
        return work.findViewById(id).getVisibility();
    }

    @Test
    public void networkLostShowsOneDialogAndTheBarUntilBack() {
        assertEquals(View.GONE, visibility(R.id.no_net_bar));
        // Two loss broadcasts in a row must still give only one dialog, so a repeated loss does
        // not stack dialogs; flag 1 then hides the bar again.
        broadcast(new Intent(BaseActivity.RECONNECTED_NET).putExtra("flag", 0));
        broadcast(new Intent(BaseActivity.RECONNECTED_NET).putExtra("flag", 0));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(View.VISIBLE, visibility(R.id.no_net_bar));
        broadcast(new Intent(BaseActivity.RECONNECTED_NET).putExtra("flag", 1));
        assertEquals(View.GONE, visibility(R.id.no_net_bar));
    }

    @Test
    public void pushReconnectDialogRestartsTheApp() {
        // Android hands a receiver registered by a screen that screen as its context; Robolectric
        // hands the screen's base context, so the host's part is done here.
        work.getuiBroadcastReceiver.onReceive(work, new Intent(BaseActivity.RECONNECTED_GETUI));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // AlertDialog delivers button clicks through a handler message, so the looper is idled
        // before the started screen is read. The restart must target WorkActivity with
        // FLAG_ACTIVITY_CLEAR_TOP set.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(work).getNextStartedActivity();
        assertEquals(WorkActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void expiredLoginLogsOutAndOpensLogin() {
        // isLogin is set true first, so a false value afterwards can only come from the receiver
        // clearing it.
        App.me().getSharedPreferences().edit().putBoolean("isLogin", true).commit();
        broadcast(new Intent("com.taltanix.daijia.driver.nmgzhengdaosjdaijia.location.TOKEN_OUT_DATE"));
        assertEquals(work.getString(R.string.login_out_date), ShadowToast.getTextOfLatestToast());
        assertFalse(App.me().getSharedPreferences().getBoolean("isLogin", true));
        assertTrue(work.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(work).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newNoticeShowsTheMark() {
        assertEquals(View.GONE, visibility(R.id.new_notice));
        broadcast(new Intent(BaseActivity.NEW_NOTICE));
        assertEquals(View.VISIBLE, visibility(R.id.new_notice));
    }

    @Test
    public void forceOfflineSendsWidgetBroadcastAndExits() throws Exception {
        App.me().getSharedPreferences().edit().putBoolean("isLogin", true).commit();
        // Installs a second package so that a context for it can be made. FORCE_OFFLINE sent
        // through that context must leave the screen open, while the same action sent from the app
        // itself below closes it.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        app.createPackageContext("com.example.other", 0).sendBroadcast(new Intent(BaseActivity.FORCE_OFFLINE));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(work.isFinishing());
        broadcast(new Intent(BaseActivity.FORCE_OFFLINE));
        // The widget update must be the third broadcast the app's shadow recorded in this test, so
        // adding or dropping a broadcast before it shifts this index.
        assertEquals("com.taltanix.daijia.driver.nmgzhengdaosjdaijia.appWidgetUpdate",
                shadowOf(app).getBroadcastIntents().get(2).getAction());
        assertFalse(App.me().getSharedPreferences().getBoolean("isLogin", true));
        assertTrue(work.isFinishing());
    }

    @Test
    public void workCarLostClosesWaitingAndGotClosesBooking() {
        // Both extra screens are set up alongside WorkActivity so that one broadcast reaches all
        // three. LOSE_WORKCAR closes only the waiting screen, GET_WORKCAR closes only the booking
        // screen, and WorkActivity survives both.
        WaitingActivity waiting = Robolectric.buildActivity(WaitingActivity.class).setup().get();
        WorkCarLineBookingActivity booking = Robolectric.buildActivity(WorkCarLineBookingActivity.class).setup().get();
        broadcast(new Intent(BaseActivity.LOSE_WORKCAR));
        assertTrue(waiting.isFinishing());
        assertFalse(booking.isFinishing() || work.isFinishing());
        broadcast(new Intent(BaseActivity.GET_WORKCAR));
        assertTrue(booking.isFinishing());
        assertFalse(work.isFinishing());
    }

    @Test
    public void locationFailureToasts() {
        broadcast(new Intent(BaseActivity.LOC_FAILED));
        assertEquals(work.getString(R.string.lc_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadingHudShowsWaitTextAndHides() {
        // showLoading(true) must show a ProgressHUD whose message view holds the wait text, and
        // hideLoading must dismiss that same dialog.
        work.showLoading(true);
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud instanceof ProgressHUD && hud.isShowing());
        assertEquals(work.getString(R.string.wait), ((TextView) hud.findViewById(R.id.message)).getText().toString());
        work.hideLoading();
        assertFalse(hud.isShowing());
    }

    @Test
    public void gpsAndWifiOffToastAndShowTheDialogThatOpensLocationSettings() {
        // GPS is turned off through the location shadow and Wi-Fi through WifiManager itself. With
        // both off, checkGps must return false, show the closed_wifi toast and open a dialog.
        shadowOf(work.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        work.getApplicationContext().getSystemService(WifiManager.class).setWifiEnabled(false);
        assertFalse(work.checkGps());
        assertTrue(ShadowToast.showedToast(work.getString(R.string.closed_wifi)));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button, not the positive one, opens the location source settings. Its click
        // also arrives as a handler message, which is why the looper is idled.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(work).getNextStartedActivity().getAction());
    }

    @Test
    public void statusBarAndBackButton() {
        // setStateBar must add FLAG_TRANSLUCENT_STATUS to the window flags, and backAction, which
        // accepts a null view here, must finish the screen.
        work.setStateBar();
        assertTrue((work.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        work.backAction(null);
        assertTrue(work.isFinishing());
    }
}
