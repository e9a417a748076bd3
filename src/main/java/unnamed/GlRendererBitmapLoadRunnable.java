/*
 * Loads a bitmap into the renderer's preview texture, gets the renderer ready to draw it, then
 * reports back. The steps run in order. First the texture is loaded. Then the bitmap's rectangle
 * is fitted centered into the surface rectangle to give the screen display rect. Next the filter
 * frame buffers are resized to the bitmap's width and height. Finally a
 * GlRendererLoadedCallbackRunnable is posted to the main handler, which calls the callback only if
 * it is not null.
 */
package unnamed;

import android.graphics.Bitmap;

import com.linecorp.foodcam.android.filter.oasis.utils.Size;
import com.linecorp.foodcam.android.photoend.view.PhotoEndGLSurfaceRenderer;
import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;

/**
 * gl surface renderer에 bitmap을 load한다.
 */
public class GlRendererBitmapLoadRunnable implements Runnable {

    final PhotoEndGLSurfaceRenderer renderer;
    final Bitmap bitmap;
    final PhotoEndGLSurfaceRenderer.OnLoadBitmap callback;

    /**
     * Instantiates a new gl renderer bitmap load runnable.
     *
     * @param renderer the renderer
     * @param bitmap the bitmap
     * @param callback the callback
     */
    public GlRendererBitmapLoadRunnable(PhotoEndGLSurfaceRenderer renderer, Bitmap bitmap,
        PhotoEndGLSurfaceRenderer.OnLoadBitmap callback) {
        this.renderer = renderer;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public void run() {
        PhotoEndGLSurfaceRenderer.getPreviewTextureHolder(renderer).load(bitmap);
        PhotoEndGLSurfaceRenderer.getScreenDisplayRect(renderer).set(GraphicUtils.fitCenterRect(bitmap, PhotoEndGLSurfaceRenderer.getSurfaceRect(renderer)));
        renderer.reallocFiltersFrameBufferSize(new Size(bitmap.getWidth(), bitmap.getHeight()));
        PhotoEndGLSurfaceRenderer.getMainHandler(renderer).post(new GlRendererLoadedCallbackRunnable(this));
    }
}
