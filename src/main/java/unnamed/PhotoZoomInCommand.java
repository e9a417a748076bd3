package unnamed;

import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.linecorp.foodcam.android.gallery.model.GalleryItem;
import com.linecorp.foodcam.android.gallery.view.GalleryViewLayer;
import com.linecorp.foodcam.android.infra.config.GlideModuleConfilg;
import com.linecorp.foodcam.android.infra.model.Size;
import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncCommandEx;
import com.linecorp.foodcam.android.utils.device.ScreenSizeHelper;

import java.util.concurrent.ExecutionException;

/**
 * Animates a gallery item into place. executeExceptionSafely loads a bitmap of the item and stores
 * it in the bitmap field, then onResult picks the destination rect, prepares the transition image
 * and starts a zoom animation whose listener shows and clears that image. Each failure path clears
 * the transition image instead of animating.
 */
public class PhotoZoomInCommand implements HandyAsyncCommandEx {

    final GalleryViewLayer layer;
    final GalleryItem item;
    final Rect rect;
    final boolean fromGrid;
    Bitmap bitmap;

    public PhotoZoomInCommand(GalleryViewLayer layer, GalleryItem item, Rect rect, boolean fromGrid) {
        this.layer = layer;
        this.item = item;
        this.rect = rect;
        this.fromGrid = fromGrid;
    }

    public boolean executeExceptionSafely() throws InterruptedException, ExecutionException {
        // get() blocks until Glide delivers the bitmap, so this step must not run on the thread
        // that draws the UI. Disk caching is turned off for this load, and the size requested is
        // the thumb length in both dimensions.
        bitmap = Glide.with(GalleryViewLayer.getActivity(layer)).load(item.uri).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).
                into(GlideModuleConfilg.getThumbLength(), GlideModuleConfilg.getThumbLength()).
                get();
        return false;
    }

    public void onResult(boolean result, Exception e) {
        // A failed load leaves bitmap null, so no animation starts.
        if(null == bitmap) {
            GalleryViewLayer.clearTransitionImage(layer);
            return;
        }

        Rect dstRect = rect;
        // From the grid, the caller's rect is used as given. Otherwise the destination is the rect
        // of the current position in the layer, and without one the transition is dropped.
        if (!fromGrid) {
            dstRect = layer.getInvisibleImageGlobalRect(GalleryViewLayer.getCurrentPosition(layer));
            if(null == dstRect) {
                GalleryViewLayer.clearTransitionImage(layer);
                return;
            }
        }

        // The bitmap's width and height are adjusted to the screen to give the image size used for
        // the animation.
        Size newImageSize = GalleryViewLayer.getZoomAnimator(layer).adjustImageSizeByScreen(GalleryViewLayer.getActivity(layer), bitmap.getWidth(), bitmap.getHeight());

        GalleryViewLayer.getTransitionImage(layer).setImageBitmap(bitmap);
        GalleryViewLayer.getTransitionImage(layer).invalidate();

        int srcWidth = ScreenSizeHelper.getScreenWidth();
        // The source area has a 3:4 width-to-height ratio at full screen width; for example, a
        // width of 1080 gives 1080 * 4 / 3 = 1440. Multiplying before dividing keeps the integer
        // result from losing precision early.
        int srcHeight = srcWidth * 4 / 3;
        Rect srcRect = new Rect(0, 0, srcWidth, srcHeight);

        // The source is fitted inside the area with FIT_CENTER and the destination is cropped with
        // CENTER_CROP, so the image ends up filling the destination cell.
        GalleryViewLayer.getZoomAnimator(layer).setSrcViewRect(bitmap, srcRect, ImageView.ScaleType.FIT_CENTER);
        GalleryViewLayer.getZoomAnimator(layer).setDstVeiwRect(bitmap, dstRect, ImageView.ScaleType.CENTER_CROP);
        AnimatorSet animation = GalleryViewLayer.getZoomAnimator(layer).buildZoomOutAnimator(GalleryViewLayer.getActivity(layer), GalleryViewLayer.getTransitionImage(layer), newImageSize, 0, true);
        // The listener makes the transition image visible when the animation starts and clears it
        // when it ends.
        animation.addListener(new ZoomAnimationListener(this));
        animation.start();
    }

}
