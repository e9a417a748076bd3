/*
 * Runs a render loop on its own named thread. run sets up an EGL display, an OpenGL ES 2 context
 * and a surface, which is an offscreen pbuffer when no SurfaceTexture is given and a window
 * surface otherwise. It then calls the subclass's initGl and calls draw repeatedly, throttled to
 * mRenderFps, until stop clears mRunning or draw throws IllegalStateException. After the loop it
 * calls deinitGl and tears down EGL, ignoring failures from either. Two lock-and-flag pairs let
 * other threads block: waitForInit until setup has finished or EGL has failed, and waitForQuit
 * until the thread has torn down or EGL has failed.
 */
package com.linecorp.foodcam.android.camera.record.resampler;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLUtils;
import android.os.SystemClock;
import android.util.Log;

import com.linecorp.foodcam.android.camera.record.utils.ThreadUtil;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public abstract class SurfaceRenderer implements Runnable {
    protected final SurfaceTexture mSurfaceTexture;
    protected int mSurfaceWidth;
    protected int mSurfaceHeight;

    public static final int UNLIMITED_FPS = -1;

    /**
     * The constructor always overwrites this. UNLIMITED_FPS (-1) turns off the sleep between
     * frames.
     */
    protected float mRenderFps = 60.0f;

    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLSurface eglSurface;
    private EGLContext eglContext;

    private long mStartTimeMillis = 0;
    private int mFrameCounter = 0;

    /**
     * Volatile because stop writes it from another thread while the render loop reads it.
     */
    private volatile boolean mRunning;
    private final String mThreadName;

    private final Object mInitLock = new Object();
    private boolean mInitialized = false;

    private final Object mQuitLock = new Object();
    private boolean mQuitted = false;

    /**
     * Only stores its arguments. Nothing happens until startSurfaceRenderer runs this object on a
     * new thread.
     */
    public SurfaceRenderer(final SurfaceTexture surface, int width, int height, float fps, String threadName) {
        mSurfaceTexture = surface;
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        mRenderFps = fps;

        // default true
        mRunning = true;
        mThreadName = threadName;
    }

    public void startSurfaceRenderer() {
        ThreadUtil.startThread(mThreadName, this);
    }

    @Override
    public void run() {
        try {
            initEgl();
        } catch (RuntimeException e) {
            // On EGL failure both flags are set so that neither waitForInit nor waitForQuit blocks
            // forever, and then the exception ends the thread.
            synchronized (mInitLock) {
                mInitialized = true;
                mInitLock.notifyAll();
            }
            synchronized (mQuitLock) {
                mQuitted = true;
                mQuitLock.notifyAll();
            }
            throw e;
        }
        // The context from initEgl is current on this thread, so initGl can issue GL calls.
        initGl();

        synchronized (mInitLock) {
            mInitialized = true;
            mInitLock.notifyAll();
        }

        while (mRunning) {
            final long time = System.currentTimeMillis();

            try {
                draw();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                onError();
                break;
            }

            if (UNLIMITED_FPS != mRenderFps) {
                // The frame budget is truncated to whole milliseconds and the time draw took is
                // subtracted. At 60 fps the budget is 16 ms, so a 5 ms draw sleeps 11 ms, and a
                // draw over 16 ms does not sleep.
                long fpsSleepTime = (long) (1000.0f / mRenderFps) - (System.currentTimeMillis() - time);
                if (fpsSleepTime > 0) {
                    SystemClock.sleep(fpsSleepTime);
                }
            }
        }

        try {
            // Runs before releaseEgl so that GL objects are deleted while the context is still
            // current.
            deinitGl();
        } catch (final Throwable ignored) {
        }
        try {
            releaseEgl();
        } catch (final Throwable ignored) {
        }

        synchronized (mQuitLock) {
            mQuitted = true;
            mQuitLock.notifyAll();
        }
    }

    private void initEgl() {
        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        final int[] version = new int[2];
        // version receives the EGL major and minor numbers, which are not used afterwards.
        egl.eglInitialize(eglDisplay, version);
        final EGLConfig eglConfig = chooseConfig();
        eglContext = createContext(egl, eglDisplay, eglConfig);

        // Without a SurfaceTexture it renders offscreen into a pbuffer of mSurfaceWidth by
        // mSurfaceHeight.
        if (mSurfaceTexture == null) {
            int[] surfaceAttribs = {
                    EGL10.EGL_WIDTH, mSurfaceWidth,
                    EGL10.EGL_HEIGHT, mSurfaceHeight,
                    EGL10.EGL_NONE
            };
            eglSurface = egl.eglCreatePbufferSurface(eglDisplay, eglConfig, surfaceAttribs);
        } else {
            eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, mSurfaceTexture, null);
        }

        if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
            throw new RuntimeException("Egl Error: " + GLUtils.getEGLErrorString(egl.eglGetError()));
        }

        // Binds the context to the calling thread; every later GL call depends on this.
        if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new RuntimeException("Egl Make current error: " + GLUtils.getEGLErrorString(egl.eglGetError()));
        }
    }

    /**
     * Lets a subclass rebind this renderer's context and surface. It has to be called on the
     * thread that will draw.
     */
    public void makeCurrent() {
        if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new RuntimeException("Egl Make current error: " + GLUtils.getEGLErrorString(egl.eglGetError()));
        }
    }

    private void releaseEgl() {
        // Unbinds before the surface and context are destroyed, then terminates the display.
        egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(eglDisplay, eglSurface);
        egl.eglDestroyContext(eglDisplay, eglContext);
        egl.eglTerminate(eglDisplay);
    }

    private EGLContext createContext(EGL10 egl, EGLDisplay eglDisplay, EGLConfig eglConfig) {
        final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
        // Requests client version 2, matching the ES2 renderable type in the config attributes.
        int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        return egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
    }

    private EGLConfig chooseConfig() {
        final int[] chooseCount = new int[1];
        final EGLConfig[] configs = new EGLConfig[1];
        final int[] attributes = createConfigAttributes();

        // Asks for at most one matching config. A null result is returned when none match.
        boolean isConfigOk = egl.eglChooseConfig(eglDisplay, attributes, configs, 1, chooseCount);
        if (!isConfigOk) {
            throw new IllegalArgumentException("Failed to choose egl config: " + GLUtils.getEGLErrorString(egl.eglGetError()));
        }

        return chooseCount[0] > 0 ? configs[0] : null;
    }

    private int[] createConfigAttributes() {
        // RGBA with 8 bits per channel, no depth or stencil buffer, renderable with OpenGL ES 2.
        return new int[]{
                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_NONE};
    }

    /**
     * Only clears the flag, so the current draw finishes and the loop exits at its next check.
     * Call waitForQuit to block until EGL is released.
     */
    public void stop() {
        mRunning = false;
        Log.e("SurfaceRenderer", "stop");
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            super.finalize();

            Log.d("SurfaceRenderer", "finalize");

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected abstract void initGl();

    protected abstract boolean draw();

    protected abstract void deinitGl();

    protected abstract void onError();

    /**
     * Blocks until initGl() has returned on the render thread, or EGL setup has failed. Interrupts are swallowed and the
     * wait goes on.
     */
    public void waitForInit() {
        synchronized (mInitLock) {
            while (mInitialized == false) {
                try {
                    mInitLock.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Blocks until the render thread has released EGL or EGL setup has failed. Interrupts are
     * swallowed and the wait goes on.
     */
    public void waitForQuit() {
        synchronized (mQuitLock) {
            while (mQuitted == false) {
                try {
                    mQuitLock.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
