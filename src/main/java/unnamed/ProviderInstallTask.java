package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.security.ProviderInstaller.ProviderInstallListener;

/**
 * Helper to install the latest Play Services security provider in a background thread, with
 * notification of the result.
 */
public final class ProviderInstallTask extends AsyncTask {
    final Context context;
    final ProviderInstallListener listener;

    public ProviderInstallTask(Context context, ProviderInstaller.ProviderInstallListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Runs in the background, and installs the provider. The result is the error code if
     * installation fails, or zero if installed successfully.
     */
    protected Integer installProviderInBackground(Void... params) {
        // Each failure is reported as its status code. onInstallResult reads 0 as success, so a
        // failure must never map to 0.
        try {
            ProviderInstaller.installIfNeeded(context);
        } catch (GooglePlayServicesRepairableException e) {
            return e.getConnectionStatusCode();
        } catch (GooglePlayServicesNotAvailableException e) {
            return e.errorCode;
        }

        return 0;
    }

    /**
     * Runs on the main thread after doInBackground. 0 reports success, and any other value is
     * treated as a failure code.
     */
    protected void onInstallResult(Integer result) {
        if (result == 0) {
            listener.onProviderInstalled();
        } else {
            // Obtain an intent for the error and report the failure.
            Intent errorIntent = ProviderInstaller.a().zza(context, result, "pi");
            listener.onProviderInstallFailed(result, errorIntent);
        }
    }

    /**
     * The task is a raw AsyncTask, so these overrides take Object and cast to the typed helper
     * methods.
     */
    @Override
    protected Integer doInBackground(Object[] params) {
        return installProviderInBackground((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object object) {
        onInstallResult((Integer) object);
    }
}
