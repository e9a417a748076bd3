/*
 * Encodes bitmaps into files and fills transparent areas of a canvas with white.
 */
package com.linecorp.foodcam.android.utils.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;
import com.linecorp.foodcam.android.utils.FileUtils;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * All methods are static and share one log object, used for write failures.
 */
public class BitmapUtils {

    private static final LogObject LOG = LogTag.LOG_INFRA;

    /**
     * @return false when the bitmap could not be encoded into the file
     */
    public static boolean saveFile(Bitmap bitmap, Bitmap.CompressFormat format, int quality, String path) {
        OutputStream out = null;
        try {
            // FileOutputStream creates or truncates the file; a path that cannot be opened throws
            // FileNotFoundException, which is an IOException and is caught below.
            out = new BufferedOutputStream(new FileOutputStream(path));
            // compress returns false when the bitmap cannot be encoded, and that false is passed
            // straight back.
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            LOG.warn(e);
            return false;
        } finally {
            // Runs on every path, including the early return inside the try.
            FileUtils.closeSafely(out);
        }
    }

    /**
     * Fills what is transparent so far with white.
     */
    public static void drawBackgroundWhite(Canvas canvas) {
        // DST_OVER paints white only behind what is already drawn: opaque pixels keep their
        // colour, and partly transparent ones are blended over white.
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.DST_OVER);
    }

    public static void debugSaveFile(Bitmap bitmap, String path) {
        // PNG is lossless and ignores the quality value; the success result is discarded.
        saveFile(bitmap, Bitmap.CompressFormat.PNG, 100, path);
    }
}
