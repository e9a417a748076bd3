/*
 * Derives a bitrate from pixel count and frame rate. For example, 640x480 at 30 fps gives
 * 6,144,000, which is halved to 3,072,000 for MediaCodec.
 */
package com.linecorp.foodcam.android.camera.record.utils;

public class BitrateUtil {
    public static int getBitrateForMediaCodec(int width, int hegith, int fps) {
        return getBitrate(width, hegith, fps) / 2;
    }

    public static int getBitrate(int width, int height, int fps) {
        return (int) (width * height * 1000L / 100 * fps /15 );
    }
}
