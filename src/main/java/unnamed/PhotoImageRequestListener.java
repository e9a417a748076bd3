package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.DrawableCrossFadeFactory;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.linecorp.foodcam.android.gallery.view.GalleryPhotoMultiListAdapter;

/**
 * Glide request listener for gallery thumbnails. It logs failed loads and shows loaded bitmaps
 * with a cross-fade. The two raw-typed callbacks cast their arguments and forward them to typed
 * helpers; the model must be a Uri and the target an ImageViewTarget.
 */
public class PhotoImageRequestListener implements RequestListener {

    final GalleryPhotoMultiListAdapter adapter;

    public PhotoImageRequestListener(GalleryPhotoMultiListAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        // The casts throw ClassCastException if the request was built with another model or target
        // type.
        return logLoadError(e, (Uri) model, (Target<Bitmap>) target, isFirstResource);
    }

    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        return showWithCrossFade((Bitmap) resource, (Uri) model, (Target<Bitmap>) target, isFromMemoryCache, isFirstResource);
    }

    public boolean logLoadError(Exception e, Uri model, Target<Bitmap> target, boolean isFirstResource) {
        GalleryPhotoMultiListAdapter.LOG.info(e);
        // Returning false tells Glide the failure was not handled here, so its normal error
        // handling still runs.
        return false;
    }

    public boolean showWithCrossFade(Bitmap resource, Uri model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // The target must be an ImageViewTarget, since its view supplies the Resources the
        // BitmapDrawable is created with.
        ImageViewTarget dstTarget = (ImageViewTarget) target;
        DrawableCrossFadeFactory<Drawable> crossFadeFactory = new DrawableCrossFadeFactory<>();
        // The animation from build depends on whether the image came from the memory cache and
        // whether it is the first resource. Its boolean result is returned, telling Glide whether
        // the animation already placed the image, so Glide does not set it again.
        return crossFadeFactory.build(isFromMemoryCache, isFirstResource).animate(new BitmapDrawable(dstTarget.getView().getResources(), resource), dstTarget);
    }
}
