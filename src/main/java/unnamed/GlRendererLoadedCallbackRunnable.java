package unnamed;

/**
 * Posted to the main handler once a bitmap has been loaded into the renderer.
 */
class GlRendererLoadedCallbackRunnable implements Runnable {

    final GlRendererBitmapLoadRunnable owner;

    /**
     * Instantiates a new gl renderer loaded callback runnable.
     *
     * @param glRendererBitmapLoadRunnable the gl renderer bitmap load runnable
     */
    GlRendererLoadedCallbackRunnable(GlRendererBitmapLoadRunnable glRendererBitmapLoadRunnable) {
        this.owner = glRendererBitmapLoadRunnable;
    }

    @Override
    public void run() {
        // A null callback is allowed; the load then finishes without notice.
        if (owner.callback != null) {
            owner.callback.onLoadBitmap();
        }
    }
}
