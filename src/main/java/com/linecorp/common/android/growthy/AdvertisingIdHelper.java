/*
 * Reads the advertising ID and the limit-ad-tracking flag by binding to a Google Play services
 * service and sending raw Binder transactions. Both public methods run under one lock and refuse
 * to run on the main thread. They get the binder through getBinder, and any failure makes them
 * return "" or false. The binder is shared static state: the connection callback sets it and
 * releases a semaphore that getBinder waits on for up to 500 ms, and a disconnect clears it. While
 * the binder stays set, later calls reuse it without binding again.
 */
package com.linecorp.common.android.growthy;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.util.Log;

import java.util.concurrent.TimeUnit;
import android.content.ComponentName;
import android.content.ServiceConnection;
import java.util.concurrent.Semaphore;

/**
 * This class have methods for getting information of Advertising identifier
 */
class AdvertisingIdHelper {
    /**
     * Written first into each request so the remote side can check the parcel against the
     * interface it implements.
     */
    private static final String AD_INTERFACE_NAME = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private static final String GOOGLE_GMS_PACKAGE = "com.google.android.gms";
    private static final String GOOGLE_GMS_INTENT = "com.google.android.gms.ads.identifier.service.START";

    private static final String TAG = AdvertisingIdHelper.class.getName();

    /**
     * Shared by both public methods so only one bind-and-wait runs at a time.
     */
    private static Object lock = new Object();

    /**
     * One connection instance is reused for every bind request.
     */
    private static AdvertisingIdHelper.AdvertisingConnection connection = new AdvertisingIdHelper.AdvertisingConnection();

    static IBinder binder = null;

    private static IBinder getBinder(Context context) {
        IBinder binder = null;
        if (AdvertisingIdHelper.binder != null) {
            binder = AdvertisingIdHelper.binder;
        } else {
            Intent intent = new Intent(GOOGLE_GMS_INTENT);
            intent.setPackage(GOOGLE_GMS_PACKAGE);

            try {
                // A true result only means the bind was requested; the binder arrives later
                // through onServiceConnected, which Android delivers on the main thread.
                if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    if (connection.getSemaphore() != null) {
                        // Waits up to 500 ms for the permit released by onServiceConnected; on
                        // timeout null is returned and the callers fall back to their defaults.
                        if (connection.getSemaphore().tryAcquire(500L, TimeUnit.MILLISECONDS)) {
                            binder = AdvertisingIdHelper.binder;
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, "" + ex);
                ex.printStackTrace();
            }
        }
        return binder;
    }

    public static String getASIdentifier(Context context) {
        synchronized (lock) {
            // Waiting here on the main thread would block the thread that delivers
            // onServiceConnected, so the call is refused up front with the empty default.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Log.e(TAG, "Can't be triggered in main thread");
                return "";
            }

            try {
                IBinder iBinder = getBinder(context);

                if (iBinder != null) {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        data.writeInterfaceToken(AD_INTERFACE_NAME);

                        getBinder(context).transact(1, data, reply, 0);

                        // Rethrows any exception the remote side wrote into the reply; the catch
                        // below turns it into the empty result.
                        reply.readException();
                        return reply.readString();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, "" + ex);
                ex.printStackTrace();
            }
            return "";
        }
    }

    public static boolean isLimitAdTrackingEnabled(Context context) {
        synchronized (lock) {
            boolean limitAdTrackingEnabled = false;

            if (Looper.myLooper() == Looper.getMainLooper()) {
                Log.e(TAG, "Can't be triggered in main thread");
                return false;
            }

            try {
                IBinder iBinder = getBinder(context);

                if (iBinder != null) {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        data.writeInterfaceToken(AD_INTERFACE_NAME);
                        data.writeInt(1);
                        getBinder(context).transact(2, data, reply, 0);
                        reply.readException();
                        int i = reply.readInt();
                        // Any non-zero int in the reply counts as enabled.
                        limitAdTrackingEnabled = (i != 0);
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, "" + ex);
                ex.printStackTrace();
            }

            return limitAdTrackingEnabled;
        }
    }

    static final class AdvertisingConnection implements ServiceConnection {
        /**
         * Starts with no permits, so tryAcquire succeeds only after a connection callback; a
         * permit from a callback that nobody waited for stays for the next wait.
         */
        private static Semaphore semaphore = new Semaphore(0);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AdvertisingIdHelper.binder = service;
            semaphore.release();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the cached binder makes the next call bind again.
            AdvertisingIdHelper.binder = null;
        }

        public Semaphore getSemaphore() {
            return semaphore;
        }
    }
}
