package com.linecorp.foodcam.android.photoend.view;

import android.net.Uri;
import android.view.View;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.photoend.PhotoEndActivity;

public class PhotoEndFragment$GlideRequestListener implements RequestListener {

    private View itemView;
    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    public PhotoEndFragment$GlideRequestListener(PhotoEndFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returning false lets Glide apply its default failure handling to the target.
     */
    @Override
    public boolean onException(Exception e, Object model, Target target,
                               boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target,
        boolean isFromMemoryCache, boolean isFirstResource) {
        // This only acts while a zoom-in is pending. The loading indicator of the page is hidden,
        // and setItemView must already have been called.
        if (PhotoEndActivity.needToZoomAnimation) {
            itemView.findViewById(R.id.photo_end_loading_animation).setVisibility(View.GONE);
            if ((model instanceof Uri)) {
                Uri uri = (Uri)model;
                // Only the current item's image marks readiness; neighbouring pages that load
                // first are ignored. Paths are compared without regard to case.
                if (PhotoEndFragment.modelOf(fragment).getCurrentGalleryItem().uri.getPath().equalsIgnoreCase(uri.getPath())) {
                    PhotoEndFragment.getLog().debug("zoomAnimation : viewPager image is onResourceReady");
                    PhotoEndFragment.imageReady = true;
                }
            }
        }
        // Returning false lets Glide still set the resource on the target.
        return false;
    }
    final PhotoEndFragment fragment;
}
