/*
 * Rebuilds a filter's overlay texture on the GL thread: it frees the old texture, wraps the
 * overlay colour in a one-pixel bitmap and stores the new bitmap and texture id on the filter.
 */
package unnamed;

import android.graphics.Bitmap;

import com.linecorp.foodcam.android.filter.gpuimage.OpenGlUtils;

class OverlayTextureUploader implements Runnable {
    final RectOverlayFilter owner;

    OverlayTextureUploader(RectOverlayFilter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.releaseOverlayTexture();
        int[] pixels = new int[] { owner.overlayColor };
        owner.overlayBitmap = Bitmap.createBitmap(pixels, 1, 1, Bitmap.Config.ARGB_8888);
        owner.overlayTexture = OpenGlUtils.loadTexture(owner.overlayBitmap, owner.overlayTexture, false);
    }
}
