/*
 * Keeps no state and does no work of its own: START_STICKY asks the system to recreate the service
 * after killing it, and a null binder means it cannot be bound.
 */
package com.zennoria.yzjapplication.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The lock-screen service the main page starts; it keeps running in the background and binds to
 * nobody.
 */
public class LockService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
