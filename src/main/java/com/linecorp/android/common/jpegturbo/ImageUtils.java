/*
 * Bitmap helpers that convert to ARGB_8888, downscale in repeated halving steps, decode files or
 * resources subsampled near a target size, trim fully transparent borders, and rotate. The file
 * and resource decoders read the bounds first, choose inSampleSize, decode, and then hand the
 * result to the float scaleGracefully with recycling on. trimBitmap looks for its edges in the
 * order left, right, top, bottom, and each search is bounded by the ones before it. Several
 * methods recycle their input when they return a different bitmap, so callers must not touch a
 * source they passed in after that.
 */
package com.linecorp.android.common.jpegturbo;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import com.linecorp.android.common.HandyProfiler;
import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.infra.exceptions.AssertException;
import com.linecorp.foodcam.android.infra.log.LogObject;

public class ImageUtils {

    private static LogObject logger = new LogObject("ImageUtls");

    public static Bitmap get32bitBitmap(Bitmap src, boolean recycleSource) {

        AssertException.assertNotNull(src);
        // An ARGB_8888 source is returned itself and is never recycled, whatever recycleSource
        // says.
        if (Config.ARGB_8888.equals(src.getConfig())) {
            return src;
        }

        Bitmap dst = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Config.ARGB_8888);
        // The source is drawn at the origin with no paint into a same-size ARGB_8888 bitmap, which
        // converts the pixel format.
        new Canvas(dst).drawBitmap(src, 0.0f, 0.0f, null);
        if (recycleSource) {
            src.recycle();
        }
        return dst;
    }

    /**
     * This overload always asks for recycling, so a converted source is released.
     */
    public static Bitmap get32bitBitmap(Bitmap src) {
        return get32bitBitmap(src, true);
    }

    public static String getBitmapToString(Bitmap b) {
        if (b == null) {
            return "null bitmap";
        }
        return b.getWidth() + "x" + b.getHeight();
    }

    public static Bitmap scaleGracefully(Bitmap original, float scale, boolean recycleSource) {
        logger.debug(String.format("scaleGracefully (%s, %f, %s)", new Object[]{getBitmapToString(original), Float.valueOf(scale), Boolean.valueOf(recycleSource)}));
        // A scale of exactly 1 returns the caller's bitmap untouched and skips recycling, even
        // when recycleSource is true.
        if (scale == 1.0f) {
            return original;
        }
        // halve repeatedly first so large downscales keep their quality
        float oneHalf = 1.0f / 2.0f;
        Bitmap update = original;
        // For a scale of 0.2 on a 1000 px side: 0.2 < 0.5 halves to 500 and makes the scale 0.4,
        // then 0.4 < 0.5 halves to 250 and makes it 0.8, and the final step gives 200. A scale
        // above 0.5, including an upscale, skips the loop.
        while (scale < oneHalf) {
            Bitmap old = update;
            update = scaleBitmap(update, oneHalf);
            // Only intermediates made here are recycled. The caller's bitmap is released only
            // under recycleSource below.
            if (old != original) {
                old.recycle();
            }
            // Dividing by 0.5 doubles the remaining factor, so the product of all steps stays
            // equal to the requested scale.
            scale /= oneHalf;
        }
        Bitmap beforeLastStep = update;
        update = scaleBitmap(update, scale);
        // Guards against recycling the result itself if scaleBitmap handed back the same instance.
        if (beforeLastStep != original && beforeLastStep != update) {
            beforeLastStep.recycle();
        }
        // The caller's bitmap is released only when it was asked for and is not the bitmap being
        // returned.
        if (recycleSource && original != update) {
            original.recycle();
        }
        return update;
    }

    /**
     * The factor fits the longer side to maxDimension: 2000x1000 with 500 gives 0.25, so the
     * result is 500x250.
     */
    public static Bitmap scaleGracefully(Bitmap original, int maxDimension, boolean recycleSource) {
        return scaleGracefully(original, ((float) maxDimension) / ((float) Math.max(original.getWidth(), original.getHeight())), false);
    }

    /**
     * Same two-pass flow as the file overload below, but reading from a resource id.
     */
    public static Bitmap scaleGracefully(Resources res, int resId, int dimension, boolean ofMinimumSide) {
        int sampleSize;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, opts);
        if (ofMinimumSide) {
            sampleSize = Math.min(opts.outHeight, opts.outWidth);
        } else {
            sampleSize = Math.max(opts.outHeight, opts.outWidth);
        }
        // Integer division gives a coarse factor, and BitmapFactory rounds it down to a power of
        // two, treating values below 1 as 1.
        opts.inSampleSize = sampleSize / dimension;
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, opts);
        // A failed decode yields null, which the caller receives.
        if (bitmap == null) {
            bitmap = null;
        } else {
            int dim;
            logger.debug("step2@scaleGracefully bitmap " + getBitmapToString(bitmap));
            if (ofMinimumSide) {
                dim = Math.min(bitmap.getWidth(), bitmap.getHeight());
            } else {
                dim = Math.max(bitmap.getWidth(), bitmap.getHeight());
            }
            bitmap = scaleGracefully(bitmap, Math.min(1.0f, ((float) dimension) / ((float) dim)), true);
        }
        return bitmap;
    }

    /**
     * Decodes a file near the target size, then scales it exactly with the decoded bitmap
     * recycled. Example: 4000x3000 with dimension 1000 on the shorter side gives inSampleSize
     * 3000/1000 = 3, which decodes at 1/2 as 2000x1500, then 1000/1500 ≈ 0.667 gives 1333x1000.
     */
    public static Bitmap scaleGracefully(String filePathName, int dimension, boolean ofMinimumSide) {
        int sampleSize;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePathName, opts);
        logger.debug(String.format("step1@scaleGracefully  (%s, %d, %s)  = (%d, %d)", new Object[]{filePathName, Integer.valueOf(dimension), Boolean.valueOf(ofMinimumSide), Integer.valueOf(opts.outWidth), Integer.valueOf(opts.outHeight)}));
        if (ofMinimumSide) {
            sampleSize = Math.min(opts.outHeight, opts.outWidth);
        } else {
            sampleSize = Math.max(opts.outHeight, opts.outWidth);
        }
        opts.inSampleSize = sampleSize / dimension;
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePathName, opts);
        if (bitmap == null) {
            bitmap = null;
        } else {
            int dim;
            logger.debug("step2@scaleGracefully bitmap " + getBitmapToString(bitmap));
            if (ofMinimumSide) {
                dim = Math.min(bitmap.getWidth(), bitmap.getHeight());
            } else {
                dim = Math.max(bitmap.getWidth(), bitmap.getHeight());
            }
            // Capping at 1 means a decoded image already under the target is returned as decoded,
            // never upscaled.
            bitmap = scaleGracefully(bitmap, Math.min(1.0f, ((float) dimension) / ((float) dim)), true);
        }
        return bitmap;
    }

    /**
     * This overload measures the target against the shorter side.
     */
    public static Bitmap scaleGracefully(String filePathName, int dimension) {
        return scaleGracefully(filePathName, dimension, true);
    }

    /**
     * Each side is rounded and kept at 1 pixel or more: 3x3 at 0.1 rounds to 0 and becomes 1x1.
     * Scaling uses filtering.
     */
    static Bitmap scaleBitmap(Bitmap original, float scale) {
        return Bitmap.createScaledBitmap(original, Math.max(Math.round(((float) original.getWidth()) * scale), 1), Math.max(Math.round(((float) original.getHeight()) * scale), 1), true);
    }

    /**
     * Pixels are row-major with originWidth as the row stride. This scans columns left to right,
     * each from top through bottom inclusive, and returns the first column holding a pixel with
     * non-zero alpha. The column at right is not scanned, and right is returned when no such pixel
     * comes before it.
     */
    static int findLeftEdge(int[] pixels, int left, int right, int top, int bottom, int originWidth) {
        for (int x = left; x < right; x++) {
            for (int y = top; y <= bottom; y++) {
                if (Color.alpha(pixels[(y * originWidth) + x]) != 0) {
                    return x;
                }
            }
        }
        return right;
    }

    /**
     * The mirror of findLeftEdge: it scans from right down to left+1 and returns left when nothing
     * opaque is found.
     */
    static int findRightEdge(int[] pixels, int left, int right, int top, int bottom, int originWidth) {
        for (int x = right; x > left; x--) {
            for (int y = top; y <= bottom; y++) {
                if (Color.alpha(pixels[(y * originWidth) + x]) != 0) {
                    return x;
                }
            }
        }
        return left;
    }

    /**
     * Scans rows top to bottom across left..right inclusive and falls back to bottom when no
     * earlier row has a visible pixel.
     */
    static int findTopEdge(int[] pixels, int left, int right, int top, int bottom, int originWidth) {
        for (int y = top; y < bottom; y++) {
            for (int x = left; x <= right; x++) {
                if (Color.alpha(pixels[(y * originWidth) + x]) != 0) {
                    return y;
                }
            }
        }
        return bottom;
    }

    /**
     * Scans rows from bottom up to top+1 and falls back to top.
     */
    static int findBottomEdge(int[] pixels, int left, int right, int top, int bottom, int originWidth) {
        for (int y = bottom; y > top; y--) {
            for (int x = left; x <= right; x++) {
                if (Color.alpha(pixels[(y * originWidth) + x]) != 0) {
                    return y;
                }
            }
        }
        return top;
    }

    /**
     * Crops to the smallest box holding every pixel with non-zero alpha. A 10x10 image visible
     * only in x 3..6, y 2..7 crops to 4x6 at (3,2). A fully transparent 10x10 image gives left 9,
     * right 9, top 9 and bottom 9, so the result is the 1x1 corner pixel.
     */
    public static Bitmap trimBitmap(Bitmap original) {
        HandyProfiler profiler = new HandyProfiler(logger);
        int right = original.getWidth() - 1;
        int bottom = original.getHeight() - 1;
        int originWidth = original.getWidth();
        // Copies the whole image into one int per pixel, using memory proportional to width times
        // height.
        int[] orignPixels = new int[(original.getWidth() * original.getHeight())];
        original.getPixels(orignPixels, 0, originWidth, 0, 0, original.getWidth(), original.getHeight());
        int left = findLeftEdge(orignPixels, 0, right, 0, bottom, originWidth);
        right = findRightEdge(orignPixels, left, right, 0, bottom, originWidth);
        int top = findTopEdge(orignPixels, left, right, 0, bottom, originWidth);
        // The bottom search starts from the top already found, and the searches are narrowed to
        // the columns found first.
        bottom = findBottomEdge(orignPixels, left, right, top, bottom, originWidth);
        int trimWidth = (right - left) + 1;
        int trimHeight = (bottom - top) + 1;
        Bitmap trimmed = Bitmap.createBitmap(original, left, top, trimWidth, trimHeight);
        if (AppConfig.isDebug()) {
            logger.debug("bitmap size : " + original.getWidth() + "x" + original.getHeight());
            logger.debug(String.format("(xBegin, yBegin), (width, height), (trimedX, trimedY) = (%d, %d), (%d, %d), (%d, %d)",
                    Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(trimWidth), Integer.valueOf(trimHeight),
                    Integer.valueOf(original.getWidth() - trimWidth), Integer.valueOf(original.getHeight() - trimHeight)));
            profiler.tockWithDebug("ImageUtils.trimBitmap " + getBitmapToString(original));
        }
        // The original is released whenever a separate cropped bitmap was made. If the crop
        // covered the whole image and the same instance came back, it is kept.
        if (trimmed != original) {
            original.recycle();
        }
        return trimmed;
    }

    public static Bitmap rotate(Bitmap original, int degrees, boolean recycleSource) {
        // Any multiple of 360, including 0 and negatives such as -360, returns the original
        // untouched and never recycles it.
        if (degrees % 360 == 0) {
            return original;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate((float) degrees, ((float) original.getWidth()) / 2.0f, ((float) original.getHeight()) / 2.0f);
        // Rotation is about the centre, and createBitmap sizes the result to the rotated bounds,
        // so 400x300 at 90 degrees becomes 300x400.
        Bitmap bitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
        if (recycleSource && bitmap != original) {
            original.recycle();
        }
        return bitmap;
    }
}
