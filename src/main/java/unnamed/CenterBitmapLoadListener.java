/*
 * Reacts to the renderer reporting that a bitmap has been loaded by stopping the layer's loading
 * animation and fading its alpha view towards GONE. When passed as the callback to
 * GlRendererBitmapLoadRunnable, it is called on the renderer's main handler after the texture
 * load.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.photoend.view.PhotoEndCenterLayer;
import com.linecorp.foodcam.android.photoend.view.PhotoEndGLSurfaceRenderer;
import com.linecorp.foodcam.android.utils.anim.AlphaAnimationUtils;

public class CenterBitmapLoadListener implements PhotoEndGLSurfaceRenderer.OnLoadBitmap {

    final PhotoEndCenterLayer layer;

    /**
     * Instantiates a new center bitmap load listener.
     *
     * @param layer the layer
     */
    public CenterBitmapLoadListener(PhotoEndCenterLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onLoadBitmap() {
        layer.stopLoadingAnimation();
        AlphaAnimationUtils.start(layer.alphaView, View.GONE, false);
    }
}
