/*
 * Runs as a started, unbound service that stops itself on the ACTION_STOP_HEAD_PHONE action. Any
 * other start leaves it running.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stops itself when told ACTION_STOP_HEAD_PHONE.
 */
public class PhoneStateService extends Service {
    public static final String ACTION_STOP_HEAD_PHONE = "com.taltanix.daijia.driver.nmgzhengdaosjdaijia.ACTION_STOP_HEAD_PHONE";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is skipped rather than dereferenced.
        if (intent != null && ACTION_STOP_HEAD_PHONE.equals(intent.getAction())) {
            stopSelf();
        }
        // Not sticky, so the system does not recreate the service after its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses every bind.
        return null;
    }
}
