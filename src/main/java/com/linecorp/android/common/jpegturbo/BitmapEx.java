/*
 * Routes Bitmap creation and the ImageUtils transforms through wrap, so every non-null bitmap
 * returned here carries the density from GraphicUtils.getDefaultDensityDpi(). Null results stay
 * null. Recycling of sources follows the ImageUtils method called. A returned bitmap may be the
 * very source instance, and then that caller-held bitmap has its density changed in place.
 */
package com.linecorp.android.common.jpegturbo;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Matrix;

import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;

public final class BitmapEx {

    public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, boolean filter) {
        return wrap(Bitmap.createScaledBitmap(src, dstWidth, dstHeight, filter));
    }

    /**
     * setDensity changes the given instance and returns it, with no copy made, so any other
     * reference to the same bitmap sees the new density.
     */
    public static Bitmap wrap(Bitmap src) {
        Bitmap bitmap = null;
        if (src != null) {
            bitmap = src;
            bitmap.setDensity(GraphicUtils.getDefaultDensityDpi());
        }
        return bitmap;
    }

    public static Bitmap createBitmap(Bitmap src) {
        return wrap(Bitmap.createBitmap(src));
    }

    public static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height) {
        return wrap(Bitmap.createBitmap(source, x, y, width, height));
    }

    public static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix m, boolean filter) {
        return wrap(Bitmap.createBitmap(source, x, y, width, height, m, filter));
    }

    public static Bitmap createBitmap(int width, int height, Config config) {
        return wrap(Bitmap.createBitmap(width, height, config));
    }

    public static Bitmap createBitmap(int[] colors, int offset, int stride, int width, int height, Config config) {
        return wrap(Bitmap.createBitmap(colors, offset, stride, width, height, config));
    }

    public static Bitmap createBitmap(int[] colors, int width, int height, Config config) {
        return wrap(Bitmap.createBitmap(colors, width, height, config));
    }

    /**
     * For degrees that are a multiple of 360, ImageUtils returns the source itself, so the source
     * gets the density and is never recycled, whatever recycleSource says.
     */
    public static Bitmap rotate(Bitmap source, int rotate, boolean recycleSource) {
        return wrap(ImageUtils.rotate(source, rotate, recycleSource));
    }

    /**
     * The one-argument ImageUtils overload recycles the source whenever it has to convert, so the
     * caller must not use the source after a non-ARGB_8888 conversion.
     */
    public static Bitmap to32bitBitmap(Bitmap source) {
        return wrap(ImageUtils.get32bitBitmap(source));
    }

    public static Bitmap to32bitBitmap(Bitmap source, boolean recycleSource) {
        return wrap(ImageUtils.get32bitBitmap(source, recycleSource));
    }

    public static Bitmap scaleGracefully(Bitmap source, float scale, boolean recycleSource) {
        return wrap(ImageUtils.scaleGracefully(source, scale, recycleSource));
    }

    /**
     * Delegates to the ImageUtils overload, which never recycles the source, whatever recycleSource
     * says.
     */
    public static Bitmap scaleGracefully(Bitmap source, int dimension, boolean recycleSource) {
        return wrap(ImageUtils.scaleGracefully(source, dimension, recycleSource));
    }

    public static Bitmap scaleGracefully(Bitmap source, int dimension, boolean recycleSource, boolean ofMinimumSide) {
        // Scale is the target over the chosen side: 4000x3000 with dimension 1000 gives 1000/3000
        // ≈ 0.333 for the shorter side or 1000/4000 = 0.25 for the longer one. Unlike the int-only
        // overload, recycleSource reaches the float overload.
        float scale = ((float) dimension) / ((float) (ofMinimumSide ? Math.min(source.getWidth(), source.getHeight()) : Math.max(source.getWidth(), source.getHeight())));
        return scaleGracefully(source, scale, recycleSource);
    }

    /**
     * Decodes the file subsampled toward the target and then scales it down exactly. It returns
     * null if the file cannot be decoded.
     */
    public static Bitmap scaleGracefully(String file, int dimension, boolean ofMinimumSide) {
        return wrap(ImageUtils.scaleGracefully(file, dimension, ofMinimumSide));
    }

    public static Bitmap scaleGracefully(String file, int dimension) {
        return wrap(ImageUtils.scaleGracefully(file, dimension));
    }

    /**
     * The source is recycled whenever the cropped result is a different bitmap.
     */
    public static Bitmap trimBitmap(Bitmap source) {
        return wrap(ImageUtils.trimBitmap(source));
    }

    /**
     * Gives "WxH" or "null bitmap" and leaves the bitmap's density unchanged.
     */
    public static String toString(Bitmap bitmap) {
        return ImageUtils.getBitmapToString(bitmap);
    }
}
