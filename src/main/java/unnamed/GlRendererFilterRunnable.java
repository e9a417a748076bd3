package unnamed;

import android.graphics.Bitmap;

import com.linecorp.foodcam.android.photoend.view.PhotoEndGLSurfaceRenderer;

/**
 * filter apply된 bitmap 이미지를 생성한다.
 */
public class GlRendererFilterRunnable implements Runnable {

    final PhotoEndGLSurfaceRenderer renderer;
    final PhotoEndGLSurfaceRenderer.OnAppliedFilter callback;

    /**
     * Instantiates a new gl renderer filter runnable.
     *
     * @param renderer the renderer
     * @param callback the callback for the filtered bitmap
     */
    public GlRendererFilterRunnable(PhotoEndGLSurfaceRenderer renderer,
        PhotoEndGLSurfaceRenderer.OnAppliedFilter callback) {
        this.renderer = renderer;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // The capture happens on this runnable's thread; the result goes to the callback
            // through the main handler.
            Bitmap bitmap = PhotoEndGLSurfaceRenderer.captureFilteredBitmap(renderer);
            PhotoEndGLSurfaceRenderer.getMainHandler(renderer).post(new GlRendererAppliedFilterRunnable(this, bitmap));
        } catch (Exception e) {
            PhotoEndGLSurfaceRenderer.getLog().error("OOM", e);
        } catch (Error error) {
            PhotoEndGLSurfaceRenderer.getLog().error("OOM", error);
        }
    }
}
