/*
 * Rx Action0 that writes its fixed message to logcat under the DebugLog class name, but only while
 * DebugLog is enabled.
 */
package unnamed;

import android.util.Log;

import com.linecorp.foodcam.android.camera.record.video.encoder.DebugLog;

import rx.functions.Action0;

public final class LogAction0 implements Action0 {
    final String message;

    public LogAction0(String message) {
        this.message = message;
    }

    @Override
    public void call() {
        if (DebugLog.isEnabled()) {
            Log.d(DebugLog.class.getSimpleName(), message);
        }
    }
}
