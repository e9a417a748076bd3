/*
 * Runs one server-authorization check on the executor thread: it fetches the owner's server-auth
 * callbacks, asks them about the ID token and requested scopes, and forwards the answer to the
 * sign-in callback as a CheckServerAuthResult. A RemoteException from either step is logged and
 * ends the task without a result.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.signin.internal.CheckServerAuthResult;
import com.google.android.gms.signin.internal.zzf;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A task that calls a provided callbacks to decide whether additional authorization is required.
 * The result of the check is sent to the provided callback {@link com.google.android.gms.signin.internal.zzf#zza(CheckServerAuthResult)}.
 */
class CheckServerAuthTask implements Runnable {
    final SignInCallbackHandler owner;
    final List scopes;
    final String idToken;
    final zzf callback;

    CheckServerAuthTask(SignInCallbackHandler owner, List scopes, String idToken, zzf callback) {
        this.owner = owner;
        this.scopes = scopes;
        this.idToken = idToken;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            GoogleApiClient.ServerAuthCodeCallbacks callbacks = owner.getAuthCallbacks();
            // Scopes are copied into a HashSet, so two equal scopes become one entry, and wrapped
            // read-only so the callback cannot change the set it receives.
            Set allScopes = Collections.unmodifiableSet(new HashSet(scopes));
            GoogleApiClient.ServerAuthCodeCallbacks.CheckResult checkResult = callbacks.onCheckServerAuthorization(idToken, allScopes);
            CheckServerAuthResult result = new CheckServerAuthResult(
                    checkResult.zzoJ(), checkResult.zzoK());
            callback.zza(result);
        } catch (RemoteException e) {
            Log.e("SignInClientImpl", "RemoteException thrown when processing checkServerAuthorization callback", e);
        }
    }
}
