package com.linecorp.foodcam.android.photoend.view;

/**
 * Called once a bitmap load task queued on the GL thread finishes.
 */
public interface PhotoEndGLSurfaceRenderer$OnLoadBitmap {
    public void onLoadBitmap();
}
