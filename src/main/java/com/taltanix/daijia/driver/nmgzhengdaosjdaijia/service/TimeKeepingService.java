/*
 * Broadcasts a BROAD1MIN intent once a minute while timing is on. A START_JISHI intent creates one
 * Timer whose task fires first after a minute and then every minute; repeated starts are ignored
 * while that timer exists. STOP_JISHI cancels the timer and stops the service.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.Timer;
import java.util.TimerTask;

public class TimeKeepingService extends Service {
    //开始计时
    public static final String START_JISHI = "com.taltanix.daijia.driver.nmgzhengdaosjdaijia.service.START_JISHI";
    //停止计时
    public static final String STOP_JISHI = "com.taltanix.daijia.driver.nmgzhengdaosjdaijia.service.STOP_JISHI";
    //每分钟广播
    public static final String BROAD1MIN = "com.taltanix.daijia.driver.nmgzhengdaosjdaijia.service.BROAD1MIN";

    private Timer timer;
    private TimerTask timerTask;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if (action.equals(START_JISHI)) {//开始计时
                // A non-null timer means timing is active, so this check keeps a second start from
                // scheduling a duplicate task.
                if (timer == null) {
                    timer = new Timer();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            broad1Min();
                        }
                    };
                    // 1000 * 60 = 60000 ms, used as both the initial delay and the period.
                    timer.schedule(timerTask, 1000 * 60, 1000 * 60);//一分钟一次
                }

            } else if (action.equals(STOP_JISHI)) {//结束计时
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // The service stops even if no timer was running.
                stopSelf();
            }
            // Any intent with an action gets START_STICKY; a recreated instance receives a null
            // intent, takes the path below and does not restart the timer.
            return START_STICKY;
        }
        return START_NOT_STICKY;
    }

    /**
     * 广播1分钟
     */
    private void broad1Min() {
        Intent intent = new Intent();
        intent.setAction(BROAD1MIN);
        // Carries only the action, so receivers learn that a minute passed and nothing else.
        sendBroadcast(intent);
    }
}
