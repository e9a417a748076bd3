/*
 * Blinks the focus image by stepping its alpha by 32 every 50 ms, then reposting itself through
 * the layer's blink runnable.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.view.CameraFocusLayer;

public class FocusBlinkRunnable implements Runnable {
    final CameraFocusLayer layer;
    
    public FocusBlinkRunnable(CameraFocusLayer layer) {
        this.layer = layer;
    }
    
    @Override
    public void run() {
        // Pending posts are removed first, so only one blink step stays queued even when run is
        // called directly.
        CameraFocusLayer.getFocusImage(layer).removeCallbacks(CameraFocusLayer.getBlinkRunnable(layer));
        // The direction flips only at exactly 255 or 127. From 255 the offset is -32, giving 223,
        // 191, 159 and 127; then +32 climbs back to 255.
        if (CameraFocusLayer.getAlpha(layer) == 255) {
            CameraFocusLayer.setOffset(layer, -32);
        } else if (CameraFocusLayer.getAlpha(layer) == 127) {
            CameraFocusLayer.setOffset(layer, 32);
        }
        CameraFocusLayer.addAlpha(layer, CameraFocusLayer.getOffset(layer));
        CameraFocusLayer.getFocusImage(layer).setAlpha(CameraFocusLayer.getAlpha(layer));
        CameraFocusLayer.getFocusImage(layer).postDelayed(CameraFocusLayer.getBlinkRunnable(layer), 50);
    }
}
