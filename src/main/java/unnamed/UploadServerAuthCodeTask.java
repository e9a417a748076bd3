package unnamed;

import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.signin.internal.zzf;

/**
 * A task that calls a provided callbacks to upload the serverAuthCode. The result is sent
 * to the {@link zzf#zzat(boolean)}
 */
class UploadServerAuthCodeTask implements Runnable {
    /**
     * Runs on the executor thread. It uploads the code through the owner's callbacks.
     */
    final SignInCallbackHandler owner;
    final String serverAuthCode;
    final String idToken;
    final zzf callback;

    UploadServerAuthCodeTask(SignInCallbackHandler owner, String authCode, String idToken, zzf callback) {
        this.owner = owner;
        this.serverAuthCode = authCode;
        this.idToken = idToken;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // The callback's boolean is forwarded unchanged.
            boolean success = owner.getAuthCallbacks().onUploadServerAuthCode(serverAuthCode, idToken);
            callback.zzat(success);
        } catch (RemoteException e) {
            Log.e("SignInClientImpl", "RemoteException thrown when processing uploadServerAuthCode callback", e);
        }
    }
}
