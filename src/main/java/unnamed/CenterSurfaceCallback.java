package unnamed;

import android.view.SurfaceHolder;

import com.linecorp.foodcam.android.photoend.view.PhotoEndCenterLayer;

/**
 * Tells the edit renderer when the GL surface goes away, so it drops its buffers and textures.
 */
public class CenterSurfaceCallback implements SurfaceHolder.Callback {
    final PhotoEndCenterLayer layer;

    public CenterSurfaceCallback(PhotoEndCenterLayer layer) {
        this.layer = layer;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        layer.glSurfaceRenderer.onSurfaceDestroyed(holder);
    }
}
