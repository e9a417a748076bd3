/*
 * Mirrors the BitmapFactory decode overloads one for one and passes each result through
 * BitmapEx.wrap, so decoded bitmaps get the default density set after decoding. A failed decode,
 * or one with inJustDecodeBounds set, returns null, and wrap passes that null back unchanged.
 */
package com.linecorp.android.common.jpegturbo;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Rect;
import android.util.TypedValue;

import java.io.FileDescriptor;
import java.io.InputStream;

public class BitmapFactoryEx {

    /**
     * Options such as inSampleSize reach the decoder as given. Only the density is overwritten
     * once decoding finishes.
     */
    public static Bitmap decodeFile(String pathName, Options opts) {
        return BitmapEx.wrap(BitmapFactory.decodeFile(pathName, opts));
    }

    public static Bitmap decodeFile(String pathName) {
        return BitmapEx.wrap(BitmapFactory.decodeFile(pathName));
    }

    public static Bitmap decodeResourceStream(Resources res, TypedValue value, InputStream is, Rect pad, Options opts) {
        return BitmapEx.wrap(BitmapFactory.decodeResourceStream(res, value, is, pad, opts));
    }

    /**
     * The resource decoders set a density from the resource's bucket, and wrap then replaces it
     * with the default one.
     */
    public static Bitmap decodeResource(Resources res, int id, Options opts) {
        return BitmapEx.wrap(BitmapFactory.decodeResource(res, id, opts));
    }

    public static Bitmap decodeResource(Resources res, int id) {
        return BitmapEx.wrap(BitmapFactory.decodeResource(res, id));
    }

    public static Bitmap decodeByteArray(byte[] data, int offset, int length, Options opts) {
        return BitmapEx.wrap(BitmapFactory.decodeByteArray(data, offset, length, opts));
    }

    public static Bitmap decodeByteArray(byte[] data, int offset, int length) {
        return BitmapEx.wrap(BitmapFactory.decodeByteArray(data, offset, length));
    }

    /**
     * The stream is neither reset nor closed here, so the caller still owns it.
     */
    public static Bitmap decodeStream(InputStream is, Rect outPadding, Options opts) {
        return BitmapEx.wrap(BitmapFactory.decodeStream(is, outPadding, opts));
    }

    public static Bitmap decodeStream(InputStream is) {
        return BitmapEx.wrap(BitmapFactory.decodeStream(is));
    }

    public static Bitmap decodeFileDescriptor(FileDescriptor fd, Rect outPadding, Options opts) {
        return BitmapEx.wrap(BitmapFactory.decodeFileDescriptor(fd, outPadding, opts));
    }

    public static Bitmap decodeFileDescriptor(FileDescriptor fd) {
        return BitmapEx.wrap(BitmapFactory.decodeFileDescriptor(fd));
    }
}
