package com.linecorp.foodcam.android.camera.record.resampler;

import android.opengl.EGL14;
import android.view.Surface;

import com.linecorp.foodcam.android.camera.record.video.encoder.EglCore;
import com.linecorp.foodcam.android.camera.record.video.encoder.WindowSurface;

/**
 * Recordable EGL window surface on a MediaCodec input surface. Its context shares textures with
 * the context current on the creating thread, so that thread's textures can be drawn into it.
 */
public class EncoderSurface {
    private final WindowSurface windowSurface;

    public EncoderSurface(Surface surface) {
        windowSurface = new WindowSurface(new EglCore(EGL14.eglGetCurrentContext(), EglCore.FLAG_RECORDABLE), surface, true);
    }

    public void makeCurrent() {
        windowSurface.makeCurrent();
    }

    public void setPresentationTime(long nsecs) {
        windowSurface.setPresentationTime(nsecs);
    }

    public boolean swapBuffers() {
        return windowSurface.swapBuffers();
    }

    /**
     * Releases the surface, then its own context.
     */
    public void release() {
        windowSurface.release();
        windowSurface.getEglCore().release();
    }
}
