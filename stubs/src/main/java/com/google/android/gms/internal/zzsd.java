// Stand-in for Google Play services (the sign-in client): hands out the server-auth callbacks it was given.
package com.google.android.gms.internal;

import com.google.android.gms.common.api.GoogleApiClient;

public class zzsd {
    private final GoogleApiClient.ServerAuthCodeCallbacks callbacks;

    public zzsd(GoogleApiClient.ServerAuthCodeCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public GoogleApiClient.ServerAuthCodeCallbacks zzDN() {
        return callbacks;
    }
}
