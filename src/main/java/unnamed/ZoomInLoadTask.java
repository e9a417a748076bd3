/*
 * Loads the current gallery item as a thumbnail bitmap in the background, then runs a zoom-in
 * animation from the gallery thumbnail rect to a screen-wide 4:3 area. onResult relies on the
 * bitmap field that executeExceptionSafely fills. If the bitmap is missing, the zoom ends at once.
 * Otherwise ZoomInAnimatorListener ends it when the animation finishes.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.linecorp.foodcam.android.gallery.model.GalleryItem;
import com.linecorp.foodcam.android.infra.config.GlideModuleConfilg;
import com.linecorp.foodcam.android.infra.model.Size;
import com.linecorp.foodcam.android.photoend.view.PhotoEndFragment;
import com.linecorp.foodcam.android.utils.ActivityUtils;
import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncCommandEx;
import com.linecorp.foodcam.android.utils.device.ScreenSizeHelper;

import java.util.concurrent.ExecutionException;

/**
 * zoom animation 위한 데이터 로딩
 */
public class ZoomInLoadTask implements HandyAsyncCommandEx {

    final PhotoEndFragment fragment;
    final Activity activity;
    Size thumbSize;
    Bitmap bitmap;

    public ZoomInLoadTask(PhotoEndFragment photoEndFragment, Activity activity) {
        this.fragment = photoEndFragment;
        this.activity = activity;
    }

    @Override
    public boolean executeExceptionSafely() throws InterruptedException, ExecutionException {
        GalleryItem galleryItem = PhotoEndFragment.modelOf(fragment).getCurrentGalleryItem();

        // get() blocks until Glide has decoded the bitmap, requested at thumb length by thumb
        // length, with the disk cache skipped. A failure is thrown out of this method rather than
        // caught here.
        bitmap = Glide.with(fragment.getActivity())
            .load(galleryItem.uri)
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(GlideModuleConfilg.getThumbLength(), GlideModuleConfilg.getThumbLength())
            .get();

        // Returns false even after a successful load; onResult judges success by whether bitmap is
        // non-null, not by this value.
        return false;
    }


    @Override
    public void onResult(boolean success, Exception error) {
        // Does nothing if the activity is finishing, so no view or animator is touched after it
        // goes away.
        if (ActivityUtils.isFinishing(activity)) {
            return;
        }

        if (error != null) {
            PhotoEndFragment.getLog().error("startZoomAnimation :image loading failed with Glider", error);
        }

        // A null bitmap, which also covers a failed load, ends the zoom right away instead of
        // animating.
        if (bitmap == null) {
            PhotoEndFragment.getLog().error("PhotoEndFragment.startZoomAnimation: bitmap is null.");
            PhotoEndFragment.endZoomAnimationFor(fragment);
            return;
        }

        thumbSize =
            PhotoEndFragment.zoomAnimatorOf(fragment).adjustImageSizeByScreen(activity, bitmap.getWidth(),
                bitmap.getHeight());

        PhotoEndFragment.zoomImageOf(fragment).setImageBitmap(bitmap);
        PhotoEndFragment.zoomImageOf(fragment).invalidate();

        PhotoEndFragment.zoomAnimatorOf(fragment).initialThumbRect =
            PhotoEndFragment.modelOf(fragment).getGalleryThumbRect();

        // The target area is as wide as the screen and 4:3 tall; a screen 1080 px wide gives 1080
        // by 1440.
        final Rect dstImageRect = new Rect(new Rect(0, 0, ScreenSizeHelper.getScreenWidth(),
            ScreenSizeHelper.getScreenWidth() * 4 / 3));
        // The source view crops the bitmap to fill the thumbnail rect, and the destination view
        // fits the whole bitmap inside the 4:3 area.
        PhotoEndFragment.zoomAnimatorOf(fragment).setSrcViewRect(bitmap,
            PhotoEndFragment.modelOf(fragment).getGalleryThumbRect(), ImageView.ScaleType.CENTER_CROP);

        PhotoEndFragment.zoomAnimatorOf(fragment).setDstVeiwRect(bitmap, dstImageRect, ImageView.ScaleType.FIT_CENTER);

        AnimatorSet set =
            PhotoEndFragment.zoomAnimatorOf(fragment).buildZoomInAnimator(fragment.getActivity(),
                PhotoEndFragment.zoomImageOf(fragment), thumbSize, 0, true);
        set.addListener(new ZoomInAnimatorListener(this));

        set.start();
    }


}
