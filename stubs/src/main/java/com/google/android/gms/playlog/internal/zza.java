// Stand-in for Google Play services (the play-log service interface).
package com.google.android.gms.playlog.internal;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface zza extends IInterface {
    void zza(String tag, PlayLoggerContext context, LogEvent event) throws RemoteException;

    void zza(String tag, PlayLoggerContext context, List<LogEvent> events) throws RemoteException;

    void zza(String tag, PlayLoggerContext context, byte[] bytes) throws RemoteException;
}
