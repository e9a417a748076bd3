package com.linecorp.android.common.jpegturbo;

/**
 * Loads the native JPEG library once; where the CPU can't run it, or it is missing, isLoaded()
 * stays false and callers take the Bitmap path.
 */
public class JpegTurbo {

    private static boolean loaded = false;
    private static boolean tried = false;

    public static synchronized void loadLibrary() {
        if (tried) {
            return;
        }
        tried = true;
        if (!CpuUtil.isJpegTurboAvailable()) {
            return;
        }
        try {
            System.loadLibrary("jpegturbo");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            JpegTurboTran.LOG.warn(e);
        }
    }

    public static boolean isLoaded() {
        return loaded;
    }
}
