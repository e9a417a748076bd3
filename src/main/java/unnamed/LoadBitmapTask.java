/*
 * Uploads a bitmap to the renderer's image texture and reallocates the filters' frame buffers at
 * the bitmap's size. For example, a 1080x1920 bitmap gives buffers sized Size(1080, 1920).
 */
package unnamed;

import android.graphics.Bitmap;

import com.linecorp.foodcam.android.camera.view.GLSurfaceRenderer;
import com.linecorp.foodcam.android.infra.model.Size;

public class LoadBitmapTask implements Runnable
{
    final GLSurfaceRenderer renderer;
    final Bitmap bitmap;

    public LoadBitmapTask(final GLSurfaceRenderer renderer, final Bitmap bitmap)
    {
        this.renderer = renderer;
        this.bitmap = bitmap;
    }

    @Override
    public void run()
    {
        GLSurfaceRenderer.getImageTextureHolder(renderer).load(bitmap);

        renderer.reallocFiltersFrameBufferSize(new Size(bitmap.getWidth(), bitmap.getHeight()));
    }
}
