package com.linecorp.foodcam.android.camera.record.video.encoder;

import com.linecorp.foodcam.android.infra.config.AppConfig;

/**
 * Encoder debug logging is on in debug builds only.
 */
public class DebugLog {
    public static boolean isEnabled() {
        return AppConfig.isDebug();
    }
}
