/*
 * Base class for the app's screens. It adds each screen to AppManager when created, and it
 * registers eight broadcast receivers from onStart until onStop, so the app's own events only
 * reach screens that are visible. The receivers react to a push reconnect, network loss or return,
 * token expiry, new notices, forced offline, changes to the work car and location failure, and
 * several of them call back into AppManager or into WorkActivity. Subclasses also get a loading
 * HUD, a translucent status bar and a GPS check that gates work.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.view;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.App;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.AppManager;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.DriverApp;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.R;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.utils.PhoneFunc;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.utils.StringUtils;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.utils.Utils;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.widget.ProgressHUD;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Broadcast actions that other parts of the app send; the receivers below are matched to them
     * by IntentFilter.
     */
    public static final String RECONNECTED_GETUI = "com.taltanix.daijia.driver.nmgzhengdaosjdaijia.view.RECONNECTED_GETUI";
    public static final String RECONNECTED_NET = "com.taltanix.daijia.driver.nmgzhengdaosjdaijia.view.RECONNECTED_NET";
    public static final String NEW_NOTICE = "com.taltanix.daijia.driver.nmgzhengdaosjdaijia.view.NEW_NOTICE";
    public static final String FORCE_OFFLINE = "com.taltanix.daijia.driver.nmgzhengdaosjdaijia.view.FORCE_OFFLINE";
    public static final String  LOSE_WORKCAR = "com.taltanix.daijia.driver.nmgzhengdaosjdaijia.view.LOSE_WORKCAR";
    public static final String  GET_WORKCAR = "com.taltanix.daijia.driver.nmgzhengdaosjdaijia.view.GET_WORKCAR";
    public static final String  HAVE_ORDER_PAY = "com.taltanix.daijia.driver.nmgzhengdaosjdaijia.view.HAVE_ORDER_PAY";
    public static final String  LOC_FAILED = "com.taltanix.daijia.driver.nmgzhengdaosjdaijia.view.LOC_FAILED";
    // signature permission in the manifest: only this app's own broadcasts reach the screens
    public static final String BROADCAST_PERMISSION = "com.taltanix.daijia.driver.nmgzhengdaosjdaijia.permission.BROADCAST";


    /**
     * Receiver fields are recreated in every onStart, so the instance unregistered in onStop is
     * the one registered most recently.
     */
    protected GetuiBroadcastReceiver getuiBroadcastReceiver;
    protected NetBroadcastReceiver netBroadcastReceiver;
    // true while the "no network" dialog is on screen
    private boolean show = false;

    protected ForceOfflineReceiver offlineReceiver;

    protected LoseWorkcarReceiver loseWorkcarReceiver;

    protected NewNoticeReceiver noticeReceiver;

    protected TokenOutDateReceiver tokenOutDateReceiver;

    protected GetWorkReceiver getWorkReceiver;

    protected LocFailReceiver locFailReceiver;

    /**
     * Holds the last HUD from showLoading so that hideLoading and onStop can dismiss it.
     */
    protected ProgressHUD progressHUD;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracking the activity in AppManager lets finishAllActivity and the other AppManager
        // calls in the receivers close this screen.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps the registrations balanced across
        // each start/stop cycle.
        getuiBroadcastReceiver = new GetuiBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(RECONNECTED_GETUI);
        // Passing BROADCAST_PERMISSION means only senders holding that permission are delivered;
        // the null handler makes onReceive run on the main thread, which the dialogs and toasts
        // need.
        registerReceiver(getuiBroadcastReceiver, intentFilter, BROADCAST_PERMISSION, null);
        netBroadcastReceiver = new NetBroadcastReceiver();
        IntentFilter netFilter = new IntentFilter(RECONNECTED_NET);
        registerReceiver(netBroadcastReceiver, netFilter, BROADCAST_PERMISSION, null);
        tokenOutDateReceiver = new TokenOutDateReceiver();
        // The token-expiry action is a literal under the location package rather than one of the
        // constants above, so senders must use exactly this string.
        IntentFilter tokenFilter = new IntentFilter("com.taltanix.daijia.driver.nmgzhengdaosjdaijia.location.TOKEN_OUT_DATE");
        registerReceiver(tokenOutDateReceiver, tokenFilter, BROADCAST_PERMISSION, null);
        noticeReceiver = new NewNoticeReceiver();
        IntentFilter noticeFilter = new IntentFilter(NEW_NOTICE);
        registerReceiver(noticeReceiver, noticeFilter, BROADCAST_PERMISSION, null);
        offlineReceiver = new ForceOfflineReceiver();
        IntentFilter offlineFilter = new IntentFilter(FORCE_OFFLINE);
        registerReceiver(offlineReceiver, offlineFilter, BROADCAST_PERMISSION, null);
        loseWorkcarReceiver = new LoseWorkcarReceiver();
        IntentFilter loseWorkFilter = new IntentFilter(LOSE_WORKCAR);
        registerReceiver(loseWorkcarReceiver, loseWorkFilter, BROADCAST_PERMISSION, null);
        getWorkReceiver = new GetWorkReceiver();
        IntentFilter getWorkFilter = new IntentFilter(GET_WORKCAR);
        registerReceiver(getWorkReceiver,getWorkFilter, BROADCAST_PERMISSION, null);
        locFailReceiver = new LocFailReceiver();
        IntentFilter locFailedFilter = new IntentFilter(LOC_FAILED);
        registerReceiver(locFailReceiver, locFailedFilter, BROADCAST_PERMISSION, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Every receiver registered in onStart must be unregistered here, otherwise Android
        // reports the activity as leaking a registered receiver.
        unregisterReceiver(getuiBroadcastReceiver);
        unregisterReceiver(netBroadcastReceiver);
        unregisterReceiver(tokenOutDateReceiver);
        unregisterReceiver(noticeReceiver);
        unregisterReceiver(offlineReceiver);
        unregisterReceiver(loseWorkcarReceiver);
        unregisterReceiver(getWorkReceiver);
        unregisterReceiver(locFailReceiver);
        super.onStop();
        // Dismisses a HUD still open from showLoading so it does not stay attached to a screen
        // that is no longer visible.
        hideLoading();
    }

    public void showLoading(boolean cancelable) {
        progressHUD = ProgressHUD.show(this, StringUtils.getString(this,R.string.wait), false, cancelable, null);
    }


    public void hideLoading() {
        // The null check covers screens that never called showLoading, and isShowing skips a HUD
        // that is already dismissed.
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
    }


    @TargetApi(21)
    protected void setStateBar(){
        // The runtime check backs up the TargetApi annotation, so on API levels below 21 nothing
        // changes.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window=getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Only the first child of the content frame is set to fit system windows so it is
            // padded below the translucent status bar; if setContentView has not run yet the child
            // is null and only the flag is applied.
            ViewGroup contentView = findViewById(Window.ID_ANDROID_CONTENT);
            View childView = contentView.getChildAt(0);
            if (childView != null) {
                ViewCompat.setFitsSystemWindows(childView, true);
            }
        }
    }
    /**
     * Returns false only when the GPS provider is disabled; a missing GPS or Wi-Fi that is off
     * just shows a long toast and still returns true.
     */
    protected boolean checkGps(){
        boolean canWork = true;
        if (!PhoneFunc.hasGps(this)) {
            ToastUtil.showMessage(this,getResources().getString(R.string.no_gps) , Toast.LENGTH_LONG);
        }
        if(!PhoneFunc.checkWifi(this)){
            ToastUtil.showMessage(this, getResources().getString(R.string.closed_wifi) , Toast.LENGTH_LONG);
        }
        if(!PhoneFunc.isGPSEnable(this)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.hint));
            builder.setMessage(getResources().getString(R.string.please_open_gps));
            builder.setNegativeButton(getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // GPS is checked again on the button press, because the user may have
                            // turned it on while the dialog was showing.
                            if (!PhoneFunc.isGPSEnable(BaseActivity.this)) {
                                try {
                                    // On devices whose manufacturer is "ZTE" only a toast is shown
                                    // instead of opening the location settings screen.
                                    if("ZTE".equalsIgnoreCase(Build.MANUFACTURER)) {
                                        ToastUtil.showMessage(BaseActivity.this, getResources().getString(R.string.please_open_gps));
                                    }else {
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    ToastUtil.showMessage(BaseActivity.this, getResources().getString(R.string.please_open_gps));
                                }
                            }else{
                                dialog.dismiss();
                            }
                        }
                    }
            );
            builder.show();
            // False is returned at once while the dialog is still open, so the caller must not go
            // on to start work.
            canWork =false;
        }
        return canWork;
    }

    /**
     * The single View parameter fits the signature that android:onClick in layout XML requires.
     */
    public void backAction(View v) {
        finish();
    }
    class GetuiBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(final Context context, Intent intent) {
            // The dialog is built on the receiving context; its OK button restarts the whole
            // application through Utils and Cancel just closes it.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(StringUtils.getString(BaseActivity.this,R.string.hint));
            builder.setMessage(StringUtils.getString(BaseActivity.this,R.string.yi_chang));
            builder.setPositiveButton(StringUtils.getString(BaseActivity.this, R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Utils.restartApplication(BaseActivity.this);
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton(StringUtils.getString(BaseActivity.this,R.string.cancel),null);
            builder.show();
        }
    }

    class NetBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "flag" extra reads as 0, so it is treated as the network being lost; any
            // value other than zero counts as reconnected.
            int flag = intent.getIntExtra("flag",0);
            // The show guard lets only one "no network" dialog exist at a time; for example, two
            // broadcasts with flag 0 in a row produce a single dialog.
            if(!show) {
                if(flag==0) {
                    show = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                    builder.setTitle(StringUtils.getString(BaseActivity.this,R.string.hint));
                    builder.setMessage(StringUtils.getString(BaseActivity.this,R.string.no_net));
                    builder.setPositiveButton(StringUtils.getString(BaseActivity.this,R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    show = false;
                                }
                            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    show = false;
                                }
                            }).show();
                }
            }

            // WorkActivity is told about every change, whether or not the dialog guard skipped the
            // dialog.
            if(BaseActivity.this instanceof WorkActivity){
                WorkActivity wa = (WorkActivity) BaseActivity.this;
                if(flag==0)
                    wa.showNoInternet();
                else
                    wa.showInternetReconned();
            }
        }
    }

    class TokenOutDateReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Expiry toasts a message, sets "isLogin" to false in the shared preferences, finishes
            // every activity tracked by AppManager and then opens LoginActivity.
            ToastUtil.showMessage(context,getResources().getString(R.string.login_out_date));
            SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
            editor.putBoolean("isLogin", false);
            // apply writes the preference in the background and returns without waiting.
            editor.apply();
            AppManager.getAppManager().finishAllActivity();
            Intent loginIntent = new Intent();
            loginIntent.setClass(BaseActivity.this, LoginActivity.class);
            // LoginActivity is started only after finishAllActivity has finished the tracked
            // screens.
            startActivity(loginIntent);
        }
    }
    class NewNoticeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only WorkActivity reloads its notices; other screens that receive the broadcast do
            // nothing.
            if(BaseActivity.this instanceof WorkActivity){
                WorkActivity wa = (WorkActivity) BaseActivity.this;
                wa.refreshNotice();
            }
        }
    }
    class ForceOfflineReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // The app widget broadcast is sent before exit, while DriverApp is still running.
            DriverApp.getInstance().sendAppWidgetBroadcast();
            DriverApp.getInstance().exit();
        }
    }


    class LoseWorkcarReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // The waiting work is ended through AppManager when the work car is lost.
            AppManager.getAppManager().finishWaiting();
        }
    }
    class GetWorkReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // The work car line booking is ended through AppManager when a work car is assigned.
            AppManager.getAppManager().finishWorkCarLineBookingWork();
        }
    }
    class LocFailReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
           // Location failure only shows a short toast on the receiving context; nothing else
           // about the screen changes.
           ToastUtil.showMessage(context,context.getString(R.string.lc_failed));
        }
    }

}
