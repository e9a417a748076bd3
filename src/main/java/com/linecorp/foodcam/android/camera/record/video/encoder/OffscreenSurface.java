package com.linecorp.foodcam.android.camera.record.video.encoder;

/**
 * Off-screen EGL surface (pbuffer).  It is used for offscreen EGL rendering.
 */
public class OffscreenSurface extends EglSurfaceBase {
    /**
     * Creates an off-screen surface.
     */
    public OffscreenSurface(EglCore eglCore, int width, int height) {
        super(eglCore);
        // The size is fixed here; another size needs a new surface.
        createOffscreenSurface(width, height);
    }

    /**
     * Releases any resources associated with the surface.
     */
    public void release() {
        releaseEglSurface();
    }
}
