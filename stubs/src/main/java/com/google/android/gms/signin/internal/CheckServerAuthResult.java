// Stand-in for Google Play services (CheckServerAuthResult): whether a new auth code is needed, and the
// scopes the server holds.
package com.google.android.gms.signin.internal;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public class CheckServerAuthResult {
    public final boolean newAuthCodeRequired;
    public final Set<Scope> scopes;

    public CheckServerAuthResult(boolean newAuthCodeRequired, Set<Scope> scopes) {
        this.newAuthCodeRequired = newAuthCodeRequired;
        this.scopes = scopes;
    }
}
