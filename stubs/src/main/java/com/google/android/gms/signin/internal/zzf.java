// Stand-in for Google Play services (the sign-in service's reply channel).
package com.google.android.gms.signin.internal;

import android.os.RemoteException;

public interface zzf {
    void zza(CheckServerAuthResult result) throws RemoteException;

    void zzat(boolean uploaded) throws RemoteException;
}
