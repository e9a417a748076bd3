package com.linecorp.common.android.growthy;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.Semaphore;

/**
 * Hands the service binder to AdvertisingIdHelper and signals the waiting thread.
 */
final class AdvertisingIdHelper$AdvertisingConnection implements ServiceConnection {
    /**
     * Starts with 0 permits, so tryAcquire waits for a connection. A connection that arrives after
     * a timeout leaves a permit, and the next wait returns at once.
     */
    private static Semaphore semaphore = new Semaphore(0);

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AdvertisingIdHelper.binder = service;
        semaphore.release();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing the binder makes the next getBinder call bind again.
        AdvertisingIdHelper.binder = null;
    }

    public Semaphore getSemaphore() {
        return semaphore;
    }
}
