/*
 * Holds shared settings for video recording: a log tag and logger, a GL error switch, clip and
 * total duration limits in milliseconds, a resolution cap, a watermark ratio and a frame rate
 * chosen by OS level.
 */
package com.linecorp.foodcam.android.camera.record.model;

import android.os.Build;
import android.text.format.DateUtils;

import com.linecorp.foodcam.android.infra.log.LogObject;

public class Const {
    public static final String TAG = "LCVideo";
    public static final LogObject VideoLOG = new LogObject(TAG);

    public static boolean IGNORE_GL_ERROR = false;

    public static final int MIN_CLIP_DURATION = 500;
    public static final int VIDEO_MAX_RESOLUTION = 1280;
    /**
     * 30 times 1000 gives 30000 ms; MIN_DURATION likewise gives 3000 ms.
     */
    public static final int MAX_DURATION = 30 * (int) DateUtils.SECOND_IN_MILLIS;
    public static final int MIN_DURATION = 3 * (int) DateUtils.SECOND_IN_MILLIS;

    public static final int WATERMARK_SCALE_RATIO = 92;
    /**
     * API 18 (JELLY_BEAN_MR2) and later get 20 fps, older devices 15.
     */
    public static final int DEFAULT_RECODING_FPS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? 20 : 15;
}
