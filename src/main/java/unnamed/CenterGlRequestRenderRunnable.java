/*
 * Asks the layer's GL surface view for a new frame when run. Unlike
 * CenterFilterPowerRenderRunnable, it holds the layer directly.
 */
package unnamed;

import com.linecorp.foodcam.android.photoend.view.PhotoEndCenterLayer;

public class CenterGlRequestRenderRunnable implements Runnable {

    final PhotoEndCenterLayer layer;

    public CenterGlRequestRenderRunnable(PhotoEndCenterLayer component) {
        this.layer = component;
    }

    @Override
    public void run() {
        PhotoEndCenterLayer.getGlSurfaceView(layer).requestRender();
    }
}
