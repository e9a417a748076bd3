/*
 * Receives sign-in service calls and moves each onto the given executor: an auth-code upload
 * becomes an UploadServerAuthCodeTask and a server-auth check becomes a CheckServerAuthTask, both
 * of which fetch the server-auth callbacks through getAuthCallbacks when they run.
 */
package unnamed;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.internal.zzsd;
import com.google.android.gms.signin.internal.zzd.zza;
import com.google.android.gms.signin.internal.zzf;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class SignInCallbackHandler extends zza {
    private final zzsd authClient;
    private final ExecutorService executor;

    public SignInCallbackHandler(zzsd authClient, ExecutorService executor) {
        this.authClient = authClient;
        this.executor = executor;
    }

    final GoogleApiClient.ServerAuthCodeCallbacks getAuthCallbacks() {
        return authClient.zzDN();
    }

    @Override
    public void zza(String authCode, String idToken, zzf callbacks) {
        // The Future returned by submit is discarded, so an unchecked exception thrown by a task
        // stays inside that Future and is not reported.
        executor.submit(new UploadServerAuthCodeTask(this, authCode, idToken, callbacks));
    }

    @Override
    public void zza(String idToken, List<Scope> scopes, zzf callbacks) {
        // idToken is passed on as the first argument of onCheckServerAuthorization.
        executor.submit(new CheckServerAuthTask(this, scopes, idToken, callbacks));
    }
}
