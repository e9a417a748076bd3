// Stand-in for Google Play services (ProviderInstaller): this host's own security provider is used, so
// installing succeeds at once and there is no error to resolve.
package com.google.android.gms.security;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class ProviderInstaller {
    public interface ProviderInstallListener {
        void onProviderInstalled();

        void onProviderInstallFailed(int errorCode, Intent recoveryIntent);
    }

    public static class ErrorResolver {
        /** No resolution on this host. */
        public Intent zza(Context context, int errorCode, String tag) {
            return null;
        }
    }

    private static final ErrorResolver resolver = new ErrorResolver();

    public static void installIfNeeded(Context context)
            throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
    }

    public static ErrorResolver a() {
        return resolver;
    }
}
