// Stand-in for Google Play services (the sign-in service callbacks): check the server's authorization
// of scopes, and upload a server auth code.
package com.google.android.gms.signin.internal;

import com.google.android.gms.common.api.Scope;

import java.util.List;

public interface zzd {
    abstract class zza implements zzd {
        public zza() {
        }

        public abstract void zza(String authCode, String idToken, zzf callbacks);

        public abstract void zza(String idToken, List<Scope> scopes, zzf callbacks);
    }
}
