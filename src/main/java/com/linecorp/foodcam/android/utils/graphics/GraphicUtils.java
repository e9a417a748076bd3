package com.linecorp.foodcam.android.utils.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Density conversion and the placement of a bitmap inside a view's rectangle.
 */
public class GraphicUtils {

    private static Context context;

    public static void setContext(Context context) {
        GraphicUtils.context = context;
    }

    public static int dipsToPixels(float dips) {
        return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDefaultDensityDpi() {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * The area the whole bitmap takes when scaled to fit inside viewRect, centred.
     */
    public static Rect fitCenterRect(Bitmap bitmap, Rect viewRect) {
        float scale = Math.min((float) viewRect.width() / bitmap.getWidth(), (float) viewRect.height() / bitmap.getHeight());
        return scaledCenterRect(bitmap, viewRect, scale);
    }

    /**
     * The area the bitmap takes when scaled to cover viewRect, centred (it may reach outside).
     */
    public static Rect centerCropRect(Bitmap bitmap, Rect viewRect) {
        float scale = Math.max((float) viewRect.width() / bitmap.getWidth(), (float) viewRect.height() / bitmap.getHeight());
        return scaledCenterRect(bitmap, viewRect, scale);
    }

    private static Rect scaledCenterRect(Bitmap bitmap, Rect viewRect, float scale) {
        int w = Math.round(bitmap.getWidth() * scale);
        int h = Math.round(bitmap.getHeight() * scale);
        int left = viewRect.left + (viewRect.width() - w) / 2;
        int top = viewRect.top + (viewRect.height() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    /**
     * Sets matrix to draw the bitmap centre-cropped into viewRect; without a bitmap it is reset.
     */
    public static void centerCropMatrix(Matrix matrix, Bitmap bitmap, Rect viewRect) {
        matrix.reset();
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(centerCropRect(bitmap, viewRect)), Matrix.ScaleToFit.FILL);
    }
}
