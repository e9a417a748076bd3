/*
 * Provides a HandlerThread named renderThread that registers itself with RenderThreadHolder when
 * constructed. start creates a Handler on its looper. The post methods silently drop runnables
 * until start has run. isCurrent matches by thread name only.
 */
package com.linecorp.foodcam.android.camera.record.video.encoder;

import android.os.Handler;
import android.os.HandlerThread;

public class RenderThread extends HandlerThread {
    public static final String THREAD_NAME = "renderThread";
    private Handler handler;

    public RenderThread() {
        this(THREAD_NAME);
    }

    private RenderThread(String name) {
        super(name);
        RenderThreadHolder.set(this);
    }

    @Override
    public synchronized void start() {
        super.start();
        // getLooper waits until the thread's looper is ready, so the handler exists when start
        // returns.
        handler = new Handler(getLooper());
    }

    public void post(Runnable runnable) {
        // Before start the handler is null and the runnable is dropped without notice.
        if (handler != null) {
            handler.post(runnable);
        }
    }

    public void postAtFrontOfQueue(Runnable runnable) {
        if (handler != null) {
            handler.postAtFrontOfQueue(runnable);
        }
    }

    public static boolean isCurrent() {
        return Thread.currentThread().getName().equals(THREAD_NAME);
    }
}
