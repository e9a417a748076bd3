/*
 * Timer task that closes out the object returned by TuneSessionManager.a: it stamps the object's
 * length, posts an app-backgrounded event and then passes null to a(sessionManager, null).
 */
package unnamed;

import com.tune.ma.eventbus.TuneEventBus;
import com.tune.ma.eventbus.event.TuneAppBackgrounded;
import com.tune.ma.session.TuneSessionManager;

import java.util.TimerTask;

public class BackgroundTimerTask extends TimerTask {
    final TuneSessionManager sessionManager;

    public BackgroundTimerTask(TuneSessionManager sessionManager) {
        super();
        this.sessionManager = sessionManager;
    }

    @Override
    public void run() {
        // Set session length
        if (TuneSessionManager.a(sessionManager) != null) {
            // The length is wall-clock milliseconds since the creation date. For example, a
            // creation date of 1,000 and a run at 61,000 give 60,000. When a returns null this
            // step is skipped, but the event is still posted.
            TuneSessionManager.a(sessionManager).setSessionLength(System.currentTimeMillis() - TuneSessionManager.a(sessionManager).getCreatedDate());
        }

        // Fire the background event
        TuneEventBus.post(new TuneAppBackgrounded());

        // Clear the current session
        TuneSessionManager.a(sessionManager, null);
    }

}
