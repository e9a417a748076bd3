/*
 * Sets up one EGL14 display, one RGBA8888 OpenGL ES 2 config and one context in the constructor,
 * then creates, binds, swaps and destroys the window and pbuffer surfaces that draw with them.
 * Setup runs in a fixed order: get the display, initialize it, choose a config, create the
 * context. Every later surface call reuses that display and config. Surfaces must be destroyed
 * with releaseSurface before release() ends the context and display. A frame goes through
 * makeCurrent, drawing, an optional setPresentationTime and then swapBuffers; makeNothingCurrent
 * unbinds the calling thread.
 */
package com.linecorp.foodcam.android.camera.record.video.encoder;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * EGL14 display, config and OpenGL ES 2 context; the surfaces drawn with it are made here.
 * <p>
 * Flag FLAG_RECORDABLE picks a config whose window surfaces can feed a MediaCodec input surface.
 * Failures throw IllegalStateException, which the renderer's record states catch.
 */
public class EglCore {
    /**
     * Bit for the flags argument; any other bit is ignored.
     */
    public static final int FLAG_RECORDABLE = 1;

    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    /**
     * Both start at EGL's none values, and release() checks the display against that value, so a
     * second release() does nothing.
     */
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLConfig eglConfig;

    public EglCore(EGLContext sharedContext, int flags) {
        // A null shared context means no sharing; a real one lets this context share textures and
        // other GL objects with it.
        if (sharedContext == null) {
            sharedContext = EGL14.EGL_NO_CONTEXT;
        }

        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new IllegalStateException("unable to get EGL14 display");
        }
        int[] version = new int[2];
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            eglDisplay = null;
            throw new IllegalStateException("unable to initialize EGL14");
        }

        // The EGL_NONE, 0 pair is a spare slot: left unchanged, its EGL_NONE ends the list early
        // and the last two entries are ignored.
        int[] attribList = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE, 0,
                EGL14.EGL_NONE
        };
        // The list has 13 entries, so indices 10 and 11 become the recordable key and the value 1,
        // and index 12 stays EGL_NONE to end the list.
        if ((flags & FLAG_RECORDABLE) != 0) {
            attribList[attribList.length - 3] = EGL_RECORDABLE_ANDROID;
            attribList[attribList.length - 2] = 1;
        }
        // Only one config is asked for, and the first match is taken.
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!EGL14.eglChooseConfig(eglDisplay, attribList, 0, configs, 0, configs.length, numConfigs, 0)) {
            throw new IllegalStateException("unable to find RGB8888 ES2 EGL config");
        }
        eglConfig = configs[0];

        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, sharedContext, contextAttribs, 0);
        // eglCreateContext signals failure through eglGetError, which this check reads at once.
        checkEglError("eglCreateContext");
    }

    /**
     * Destroys the context and terminates the display once. Android's EGL counts each
     * eglInitialize, so the display stays up for its other users. Release the surfaces first.
     */
    public void release() {
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            // The context is destroyed before the display is terminated, since destroying it needs
            // a live display.
            EGL14.eglDestroyContext(eglDisplay, eglContext);
            EGL14.eglTerminate(eglDisplay);
            eglDisplay = EGL14.EGL_NO_DISPLAY;
            eglContext = EGL14.EGL_NO_CONTEXT;
        }
    }

    /**
     * Takes a Surface or a SurfaceTexture; anything else throws.
     */
    public EGLSurface createWindowSurface(Object surface) {
        if (!(surface instanceof Surface) && !(surface instanceof SurfaceTexture)) {
            throw new IllegalStateException("invalid surface: " + surface);
        }
        // No attributes are given, so the window surface takes its size from the native window.
        int[] surfaceAttribs = {EGL14.EGL_NONE};
        EGLSurface eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, surface, surfaceAttribs, 0);
        checkEglError("eglCreateWindowSurface");
        if (eglSurface == null) {
            throw new IllegalStateException("surface was null");
        }
        return eglSurface;
    }

    public EGLSurface createOffscreenSurface(int width, int height) {
        int[] surfaceAttribs = {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE};
        EGLSurface eglSurface = EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig, surfaceAttribs, 0);
        checkEglError("eglCreatePbufferSurface");
        if (eglSurface == null) {
            throw new IllegalStateException("surface was null");
        }
        return eglSurface;
    }

    public void releaseSurface(EGLSurface eglSurface) {
        EGL14.eglDestroySurface(eglDisplay, eglSurface);
    }

    public void makeCurrent(EGLSurface eglSurface) {
        // Binds the same surface for drawing and for reading, on the calling thread only.
        if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new IllegalStateException("eglMakeCurrent failed");
        }
    }

    public void makeNothingCurrent() {
        // Unbinding lets another thread make this context current.
        if (!EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)) {
            throw new IllegalStateException("eglMakeCurrent failed");
        }
    }

    public boolean swapBuffers(EGLSurface eglSurface) {
        return EGL14.eglSwapBuffers(eglDisplay, eglSurface);
    }

    /**
     * Time stamp of the next frame swapped to a recordable surface, in nanoseconds.
     */
    public void setPresentationTime(EGLSurface eglSurface, long nsecs) {
        EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, nsecs);
    }

    private void checkEglError(String msg) {
        // eglGetError reads and clears the thread's last error, and the message shows that error
        // in hex.
        int error = EGL14.eglGetError();
        if (error != EGL14.EGL_SUCCESS) {
            throw new IllegalStateException(msg + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }
}
