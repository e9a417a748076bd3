/*
 * Wraps one EGL surface made on a shared EglCore and forwards make-current, swap and
 * presentation-time calls for that surface. A create call must come first, since the surface
 * starts as EGL_NO_SURFACE.
 */
package com.linecorp.foodcam.android.camera.record.video.encoder;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

/**
 * One EGL surface of an EglCore; WindowSurface and OffscreenSurface make it.
 */
public class EglSurfaceBase {
    protected EglCore mEglCore;

    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    protected EglSurfaceBase(EglCore eglCore) {
        mEglCore = eglCore;
    }

    /**
     * Takes a Surface or a SurfaceTexture.
     */
    public void createWindowSurface(Object surface) {
        eglSurface = mEglCore.createWindowSurface(surface);
    }

    public void createOffscreenSurface(int width, int height) {
        eglSurface = mEglCore.createOffscreenSurface(width, height);
    }

    public void releaseEglSurface() {
        mEglCore.releaseSurface(eglSurface);
        // Only the surface is destroyed and the core stays with its owner; the reset lets a new
        // surface be created on the same object.
        eglSurface = EGL14.EGL_NO_SURFACE;
    }

    public void makeCurrent() {
        mEglCore.makeCurrent(eglSurface);
    }

    /**
     * False when EGL refused the swap.
     */
    public boolean swapBuffers() {
        return mEglCore.swapBuffers(eglSurface);
    }

    public void setPresentationTime(long nsecs) {
        mEglCore.setPresentationTime(eglSurface, nsecs);
    }

    public EglCore getEglCore() {
        return mEglCore;
    }
}
