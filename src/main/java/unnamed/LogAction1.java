/*
 * Rx Action1 that logs its fixed message, then " : ", then the received value (for example "frame
 * : 3"), but only while DebugLog is enabled.
 */
package unnamed;

import android.util.Log;

import com.linecorp.foodcam.android.camera.record.video.encoder.DebugLog;

import rx.functions.Action1;

public final class LogAction1 implements Action1 {
    final String message;

    public LogAction1(String message) {
        this.message = message;
    }

    @Override
    public void call(Object o) {
        if (DebugLog.isEnabled()) {
            Log.d(DebugLog.class.getSimpleName(), message + " : " + o);
        }
    }
}
