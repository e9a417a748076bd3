/*
 * Crops a JPEG held in memory to a rectangle and writes the result to a file path. cropSafely
 * rounds the offsets to multiples of 16, then picks one of three paths. If both raw offsets are
 * zero it writes the bytes unchanged. Otherwise it uses the native cropper when the library is
 * loaded, or falls back to runAndroidCrop, which decodes to a Bitmap, draws the region onto a new
 * RGB_565 bitmap and recompresses it. Errors are logged and reported as false, and debug builds
 * log the elapsed time with the rounded and original offsets.
 */
package com.linecorp.android.common.jpegturbo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.linecorp.android.common.HandyProfiler;
import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.infra.log.LogObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class JpegTurboTran {
    protected static final LogObject LOG = new LogObject("njapp_native");

    static {
        // Runs once, when the class is first used and before any call can reach
        // nativeCropFromBytes; JpegTurbo.isLoaded() is checked later to choose between the native
        // path and the Bitmap path.
        JpegTurbo.loadLibrary();
    }

    public static boolean cropSafely(final byte[] imageData, final String outputPath, final int outputWidth, final int outputHeight,
                                     final int offsetX, final int offsetY) {
        final HandyProfiler profiler = new HandyProfiler(LOG);
        // Both crop paths see only the snapped offsets, e.g. 5 becomes 0 and 24 becomes 32; the
        // original values are used only for the zero test and the debug log.
        final int roundedOffsetX = roundToMultipleOf16(offsetX);
        final int roundedOffsetY = roundToMultipleOf16(offsetY);
        try {
            // The test uses the unrounded offsets, so an offset of 5 that rounds to 0 still goes
            // through a crop; when both are zero the input bytes are written unchanged and
            // outputWidth and outputHeight are not applied.
            if (offsetX == 0 && offsetY == 0) {
                final File output = new File(outputPath);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(output);
                    fos.write(imageData);
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            LOG.warn(e);
                        }
                    }
                }
                return true;
            }

            if (!JpegTurbo.isLoaded()) {
                return runAndroidCrop(imageData, outputPath, outputWidth, outputHeight, roundedOffsetX, roundedOffsetY);
            }

            return nativeCropFromBytes(imageData, outputPath, outputWidth, outputHeight, roundedOffsetX, roundedOffsetY);
        } catch (Throwable e) {
            LOG.warn(e);
        } finally {
            // Runs on every exit, the early returns included, so each call is timed in debug
            // builds.
            if (AppConfig.isDebug()) {
                profiler.tockWithInfo(String.format("cropFromBytes (%d, %d, %d(%d), %d(%d))", outputWidth, outputHeight, roundedOffsetX, offsetX,
                        roundedOffsetY, offsetY));
            }
        }

        return false;
    }

    public static boolean runAndroidCrop(final byte[] imageData, final String outputPath, final int outputWidth, final int outputHeight,
                                         final int offsetX, final int offsetY) {
        Bitmap cropped;
        boolean succeeded = false;
        try {
            // A failure in decoding, cropping or saving, including the FileNotFoundException from
            // saveBitmapAsJpeg, is logged and leaves the result false.
            cropped = cropBitmap(outputWidth, outputHeight, offsetX, offsetY, BitmapFactoryEx.decodeByteArray(imageData, 0, imageData.length));
            succeeded = saveBitmapAsJpeg(outputPath, cropped);
        } catch (Exception ex) {
            LOG.warn(ex);
        }
        return succeeded;
    }

    private static Bitmap cropBitmap(final int outputWidth, final int outputHeight, final int offsetX, final int offsetY, final Bitmap bitmap) {
        // RGB_565 drops alpha and some colour precision; src selects the region in source pixels
        // and dst has the same size, so the region is copied without scaling.
        final Bitmap cropped = BitmapEx.createBitmap(outputWidth, outputHeight, Bitmap.Config.RGB_565);
        final Rect src = new Rect(offsetX, offsetY, offsetX + outputWidth, offsetY + outputHeight);
        final Rect dst = new Rect(0, 0, outputWidth, outputHeight);
        final Canvas canvas = new Canvas(cropped);
        canvas.drawBitmap(bitmap, src, dst, null);
        return cropped;
    }

    private static boolean saveBitmapAsJpeg(final String outputPath, final Bitmap bitmap) throws FileNotFoundException {
        final File output = new File(outputPath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(output);
            // Quality is fixed at 90, and the compress result is returned only after the finally
            // block has closed the stream.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LOG.warn(e);
                }
            }
        }
    }

    static int roundToMultipleOf16(final int offset) {
        // Divides as a float, rounds half toward positive infinity and scales back: 24/16.0 = 1.5
        // rounds to 2, giving 32; 23 gives 1.4375, which rounds to 1, giving 16; -8 gives -0.5,
        // which rounds to 0.
        return (int) (Math.round(offset / 16.0f) * 16.0f);
    }

    public static native boolean nativeCropFromBytes(byte[] imageData, String outputPath, int outputWidth, int outputHeight, int offsetX, int offsetY);
}
