package com.linecorp.foodcam.android.photoend.view;

import android.graphics.Bitmap;

/**
 * Receives the bitmap read back after the filter chain renders it.
 */
public interface PhotoEndGLSurfaceRenderer$OnAppliedFilter {
    public void onAppliedFilter(Bitmap bitmap);
}
