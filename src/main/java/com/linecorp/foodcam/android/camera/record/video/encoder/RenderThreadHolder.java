/*
 * Keeps a weak reference to the most recently constructed RenderThread. get returns null once that
 * thread is collected, and throws before any set.
 */
package com.linecorp.foodcam.android.camera.record.video.encoder;

import java.lang.ref.WeakReference;

public class RenderThreadHolder {
    public static WeakReference<RenderThread> renderThreadRef;

    public static void set(RenderThread renderThread) {
        RenderThreadHolder.renderThreadRef = new WeakReference<>(renderThread);
    }

    public static RenderThread get() {
        return renderThreadRef.get();
    }
}
