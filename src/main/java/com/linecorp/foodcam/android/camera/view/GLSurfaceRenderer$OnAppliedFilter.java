package com.linecorp.foodcam.android.camera.view;

import android.graphics.Bitmap;

/**
 * Callback for getFilteredBitmap() and applyFilter()
 */
public interface GLSurfaceRenderer$OnAppliedFilter {

    /**
     * Receives the result of getFilteredBitmap() or applyFilter().
     */
    public void onAppliedFilter(Bitmap image);
}
