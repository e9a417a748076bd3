/*
 * Runs as a queued draw task and asks its filter to queue the overlay texture upload.
 */
package unnamed;

class OverlayUploadScheduler implements Runnable {
    final RectOverlayFilter owner;

    OverlayUploadScheduler(RectOverlayFilter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.uploadOverlayTexture();
    }
}
