package com.linecorp.foodcam.android.camera.record.video.encoder;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * Recordable EGL window surface.
 * <p>
 * It's good practice to explicitly release() the surface, preferably from a "finally" block.
 */
public class WindowSurface extends EglSurfaceBase {
    private Surface surface;
    /**
     * True only from the Surface constructor with isMediaCodecSurface set; the SurfaceTexture
     * constructor leaves surface null.
     */
    private boolean releaseSurface;

    /**
     * Associates an EGL surface with the native window surface.
     * <p>
     * Set isMediaCodecSurface to true if you want the Surface to be released when release() is
     * called.
     */
    public WindowSurface(EglCore eglCore, Surface surface, boolean isMediaCodecSurface) {
        super(eglCore);
        createWindowSurface(surface);
        this.surface = surface;
        this.releaseSurface = isMediaCodecSurface;
    }

    /**
     * SurfaceTexture 에 그리는 WindowSurface 를 생성한다.
     */
    public WindowSurface(EglCore eglCore, SurfaceTexture surfaceTexture) {
        super(eglCore);
        createWindowSurface(surfaceTexture);
    }

    /**
     * Releases any resources associated with the surface.
     */
    public void release() {
        releaseEglSurface();
        // For SurfaceTexture-backed instances only the EGL surface is released.
        if (surface != null) {
            if (releaseSurface) {
                surface.release();
            }
            surface = null;
        }
    }

    /**
     * 해당 Surface 와 바인드되어 있는 EglCore 가 변경되면 호출한다.
     */
    public void recreate(EglCore newEglCore) {
        // Only Surface-backed instances can be recreated, because the SurfaceTexture is not kept.
        if (surface == null) {
            throw new RuntimeException("not yet implemented for SurfaceTexture");
        }
        mEglCore = newEglCore;          // switch to new context
        createWindowSurface(surface);  // create new surface
    }
}
