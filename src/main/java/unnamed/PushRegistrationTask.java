/*
 * Runs one push registration pass through the Play Services delegate. It creates a GCM instance
 * when b(pushManager) is null, optionally unregisters first, and registers when d(pushManager) is
 * non-null. It then stores, logs and posts the value read from e(pushManager) as the deviceToken
 * profile variable. Progress notes and any exception are collected into one message that is logged
 * as a warning at the end.
 */
package unnamed;

import com.tune.ma.analytics.model.TuneAnalyticsVariable;
import com.tune.ma.eventbus.TuneEventBus;
import com.tune.ma.eventbus.event.userprofile.TuneUpdateUserProfile;
import com.tune.ma.push.TuneGooglePlayServicesDelegate;
import com.tune.ma.push.TunePushManager;
import com.tune.ma.utils.TuneDebugLog;

public class PushRegistrationTask implements Runnable {
    final TunePushManager pushManager;
    final boolean reregisterFirst;

    public PushRegistrationTask(TunePushManager pushManager, boolean reregisterFirst) {
        super();
        this.pushManager = pushManager;
        this.reregisterFirst = reregisterFirst;
    }

    @Override
    public void run() {
        String msg = "";
        // Any Exception skips the remaining steps. The text collected so far is kept and the error
        // is appended to it.
        try {
            // Initialize our push manager GCM instance
            if (TunePushManager.b(this.pushManager) == null) {
                TunePushManager.a(this.pushManager, TuneGooglePlayServicesDelegate.getGCMInstance(TunePushManager.c(this.pushManager)));
            }

            // With reregisterFirst, the unregister call runs before registration, so msg begins
            // with the unregister note, for example "Successfully unregistered device.
            // Re-registering now... Successful registration: ...".
            if (this.reregisterFirst) {
                TuneGooglePlayServicesDelegate.unregisterGCM(TunePushManager.b(this.pushManager));
                msg = "Successfully unregistered device. Re-registering now... ";
            }

            // Register only when a sender id is set
            if (TunePushManager.d(this.pushManager) != null) {
                TunePushManager.a(this.pushManager, TuneGooglePlayServicesDelegate.registerGCM(TunePushManager.b(this.pushManager), TunePushManager.d(this.pushManager)));
                msg += "Successful registration: " + TunePushManager.e(this.pushManager);

                // Persist the registration id
                this.pushManager.storePushPrefs(TunePushManager.e(this.pushManager));

                TuneDebugLog.alwaysLog("Tune Push Device Registration Id: " + TunePushManager.e(this.pushManager));

                // Update user profile with device token
                TuneEventBus.post(new TuneUpdateUserProfile(TuneAnalyticsVariable.Builder("deviceToken").withValue(TunePushManager.e(this.pushManager)).build()));
            }

        } catch (Exception ex) {
            msg += "Error: " + ex;
        }
        // Logged on every path, so an empty message is logged when there is no unregister step and
        // d(pushManager) is null.
        TuneDebugLog.w(msg);
    }

}
