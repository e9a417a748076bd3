/*
 * Client-side proxy that sends play-log data to the remote IPlayLogService binder in three forms:
 * a single LogEvent, a list of LogEvents or a byte array, each with a tag and an optional
 * PlayLoggerContext. Every call writes the same header, adds its payload and fires a one-way
 * transaction with its own code, 2, 3 or 4.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.playlog.internal.LogEvent;
import com.google.android.gms.playlog.internal.PlayLoggerContext;
import com.google.android.gms.playlog.internal.zza;

import java.util.List;

/**
 * A proxy which handles the marshalling and unmarshalling of objects for the cross-process interface. This is used by the client to call methods in the server process.
 */
public class ServiceBinderProxy implements zza {
    private IBinder binder;

    public ServiceBinderProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    @Override // zza
    public void zza(String tag, PlayLoggerContext context, LogEvent logEvent) throws RemoteException {
        // Each parcel starts with the interface token and tag, then a 1 or 0 presence flag before
        // each nullable parcelable, so the receiver can tell a null context from a written one;
        // field order must match what the service reads.
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.playlog.internal.IPlayLogService");
            data.writeString(tag);
            if (context != null) {
                data.writeInt(1);
                context.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            if (logEvent != null) {
                data.writeInt(1);
                logEvent.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // One-way call: returns without waiting, and no reply parcel is passed.
            binder.transact(2, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            // Recycling in finally returns the pooled parcel even when transact throws
            // RemoteException.
            data.recycle();
        }
    }

    @Override // zza
    public void zza(String tag, PlayLoggerContext context, List<LogEvent> logEvents) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.playlog.internal.IPlayLogService");
            data.writeString(tag);
            if (context != null) {
                data.writeInt(1);
                context.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // writeTypedList writes the element count and then each element, or -1 for a null
            // list, so no separate presence flag is needed here.
            data.writeTypedList(logEvents);
            binder.transact(3, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override // zza
    public void zza(String tag, PlayLoggerContext context, byte[] bytes) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.playlog.internal.IPlayLogService");
            data.writeString(tag);
            if (context != null) {
                data.writeInt(1);
                context.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // writeByteArray likewise writes -1 for a null array.
            data.writeByteArray(bytes);
            binder.transact(4, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
