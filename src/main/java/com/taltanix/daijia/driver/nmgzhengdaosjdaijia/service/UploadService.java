/*
 * Sends the driver's last known location to the server when it receives
 * ACTION_UPLOAD_DRIVER_STATUS. As an IntentService it handles each intent on its worker thread: it
 * makes sure push is turned on, then reads the cached BDLocation from DriverApp and posts
 * longitude, latitude, speed, direction and altitude with the driver's employToken through
 * Retrofit. The request is enqueued, so its reply arrives asynchronously and changes no state
 * here; an exception while building the call is logged and swallowed.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.android.common.logging.Log;
import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.DriverApp;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.http.ApiService;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.http.EmBaseBody;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.utils.CrashHandler;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.utils.RetrofitUtils;
import com.igexin.sdk.PushManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 该服务用于上传司机位置
 */
public class UploadService extends IntentService {

    public UploadService() {
        super("EMUploadService");
    }

    /**
     * Set in onCreate, which runs before onHandleIntent, so uploads can read the cached location
     * from it.
     */
    private DriverApp mApp;

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = (DriverApp) getApplication();
        // The CrashHandler instance is not kept by this class.
        new CrashHandler(mApp);
    }

    public final static String ACTION_UPLOAD_DRIVER_STATUS = "com.taltanix.daijia.driver.nmgzhengdaosjdaijia.ACTION_UPLOAD_DRIVER_STATUS";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && intent.getAction() != null) {
            String gotAction = intent.getAction();
            if (ACTION_UPLOAD_DRIVER_STATUS.equals(gotAction)) {//上传位置
                // Push is re-enabled before each upload whenever it has been turned off.
                if(!PushManager.getInstance().isPushTurnedOn(this)){
                    PushManager.getInstance().turnOnPush(this);
                }
                uploadPositionData();
            }
        }
    }

    private void uploadPositionData() {
        Log.e("em", "startUploadPosition");
        try {
            ApiService apiService = RetrofitUtils.createApi(ApiService.class);
            BDLocation location = mApp.getmLastBDLocation();
            // Without a cached location no request is sent.
            if (location != null) {
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                double speed = location.getSpeed();
                double altitude = location.getAltitude();
                double direction = location.getDirection();

                // A reading equal to Double.MIN_VALUE is sent as 0.
                if (altitude == Double.MIN_VALUE) {
                    altitude = 0;
                }
                Log.e("altitude", "altitude--->" + altitude);
                // Arguments go longitude first, then latitude, unlike the order they were read in.
                apiService.updateEmployLocation(DriverApp.getInstance().getDriverInfo().employToken,
                        lng,
                        lat,
                        speed,
                        direction,
                        altitude
                ).enqueue(new Callback<EmBaseBody>() {
                    @Override
                    public void onResponse(Call<EmBaseBody> call, Response<EmBaseBody> response) {
                        // A non-200 reply goes to onFailure with null arguments; a 200 reply with
                        // code 0 counts as success.
                        if(response.code() != 200){
                            onFailure(null,null);
                        }else {
                            EmBaseBody body = response.body();
                            if (body.getCode() == 0) {//成功

                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<EmBaseBody> call, Throwable t) {

                    }
                });

            }

        } catch (Exception e) {
            // Catches failures such as a missing driver info while building the request, so the
            // worker thread keeps running.
            Log.e("uploadPos", "uploadPos throw exception:" + e.toString());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
