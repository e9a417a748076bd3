/*
 * Keeps temporary video files in a "video" directory under the directory returned by
 * PlatformUtils.getFilesDirIntelligently. getRoot creates that directory when it is missing,
 * getSliceTempFile names slice files, and clearTempFiles deletes entries selected by
 * OlderThanFilter.
 */
package com.linecorp.foodcam.android.camera.record.utils;

import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.utils.PlatformUtils;

import java.io.File;

import unnamed.OlderThanFilter;

public class VideoFileUtil {
    private static LogObject logger = new LogObject("LCVideo (Temp)");

    public static String PREFIX_SLICE = "lc.temp.slice.";

    public static File getRoot() {
        File root = new File(PlatformUtils.getFilesDirIntelligently(), "video");
        if (!root.exists()) {
            root.mkdirs();
        }
        return root;
    }

    public static void clearTempFiles(long mostOld) {
        File[] tempFiles = getRoot().listFiles(new OlderThanFilter(mostOld));
        // listFiles returns null when the directory cannot be read, and then nothing is deleted.
        if (tempFiles == null) {
            return;
        }
        for (File temp : tempFiles) {
            logger.debug("clear temp files: " + temp);

            temp.delete();
        }
    }

    public static File getSliceTempFile(String suffix) {
        // A name is the prefix, the current milliseconds and the suffix, for example
        // lc.temp.slice.1234.mp4.
        return new File(VideoFileUtil.getRoot(), PREFIX_SLICE + System.currentTimeMillis() + suffix);
    }
}
