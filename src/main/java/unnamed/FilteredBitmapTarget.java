/*
 * Glide target that receives a loaded bitmap at the requested width and height and hands it to the
 * controller's filter step.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.linecorp.foodcam.android.photoend.controller.PhotoEndEditController;

public class FilteredBitmapTarget extends SimpleTarget<Bitmap> {

    final PhotoEndEditController controller;
    /**
     * Passed to scaleBitmap on success; the failure path does no scaling.
     */
    final int targetSize;

    public FilteredBitmapTarget(PhotoEndEditController controller, int width, final int height, int targetSize) {
        super(width, height);
        this.controller = controller;
        this.targetSize = targetSize;
    }

    @Override
    public void onResourceReady(Bitmap result, GlideAnimation<? super Bitmap> glideAnimation) {
        setFilteredBitmap(result, glideAnimation);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // On load failure the model's original bitmap is filtered instead, so a filter is still
        // applied without the Glide result.
        Bitmap originalBitmap = PhotoEndEditController.getModel(controller).getOriginalBitmap();
        PhotoEndEditController.applyFilter(controller, originalBitmap);
    }

    public void setFilteredBitmap(final Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        // The loaded bitmap goes through scaleBitmap with targetSize before the filter is applied.
        Bitmap scaledBitmap = PhotoEndEditController.scaleBitmap(controller, bitmap, targetSize);
        PhotoEndEditController.applyFilter(controller, scaledBitmap);
    }
}
