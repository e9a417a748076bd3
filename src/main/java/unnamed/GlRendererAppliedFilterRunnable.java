package unnamed;

import android.graphics.Bitmap;

class GlRendererAppliedFilterRunnable implements Runnable {
    final GlRendererFilterRunnable owner;
    final Bitmap bitmap;

    /**
     * Instantiates a new gl renderer applied filter runnable.
     *
     * @param glRendererFilterRunnable the gl renderer filter runnable
     * @param bitmap the bitmap
     */
    GlRendererAppliedFilterRunnable(GlRendererFilterRunnable glRendererFilterRunnable, Bitmap bitmap) {
        this.owner = glRendererFilterRunnable;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Runs on the main handler and hands the captured bitmap to the callback, which must be
        // non-null.
        owner.callback.onAppliedFilter(bitmap);
    }
}
