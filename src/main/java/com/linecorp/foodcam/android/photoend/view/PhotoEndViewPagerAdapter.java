/*
 * Supplies one page per GalleryItem, inflating the same layout for photos and videos and tagging
 * each page with its position for PhotoEndViewPager. Photos are loaded by Glide into the full
 * image view. Videos show a thumbnail in that view and get a VideoView wired to prepared,
 * completion and toggle listeners that receive this adapter. If glideRequestListener is set, it is
 * handed each new page view and is used as Glide's request listener.
 */
package com.linecorp.foodcam.android.photoend.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.gallery.model.GalleryItem;
import com.linecorp.foodcam.android.infra.config.GlideModuleConfilg;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;

import java.util.ArrayList;

import unnamed.OnVideoPreparedListener;
import unnamed.VideoCompletionListener;
import unnamed.VideoToggleClickListener;

public class PhotoEndViewPagerAdapter extends PagerAdapter {

    protected static final LogObject LOG = LogTag.LOG_PhotoEnd;

    private ArrayList<GalleryItem> photoItems = new ArrayList<GalleryItem>();
    private Activity activity;

    public PhotoEndViewPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not show until this is called again. It then notifies the pager.
     */
    public void setPhotoItemList(ArrayList<GalleryItem> photoItems) {
        this.photoItems.clear();
        this.photoItems.addAll(photoItems);
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself. Changes made through it need notifyDataSetChanged to reach
     * the pager.
     */
    public ArrayList<GalleryItem> getPhotoItemList() {
        return photoItems;
    }

    @Override
    public int getCount() {
        return photoItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // The key object returned by instantiateItem is the page view itself.
        return view == obj;
    }

    public PhotoEndFragment.GlideRequestListener glideRequestListener;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GalleryItem item = photoItems.get(position);

        final LayoutInflater layoutInflater = activity.getLayoutInflater();
        View itemView = layoutInflater.inflate(R.layout.view_photoend_video, container, false);

        ImageView videoMotherImageView = (ImageView) itemView.findViewById(R.id.photoend_full_image);

        ImageView videoToggleButton = (ImageView) itemView.findViewById(R.id.photoend_fullbutton);

        VideoView videoView = (VideoView) itemView.findViewById(R.id.photoend_fullvideo);

        // One listener is shared by all pages, so after each call it holds the page instantiated
        // most recently. Because the pager also builds neighbouring pages ahead of time, that page
        // need not be the visible one.
        if (glideRequestListener != null) {
            glideRequestListener.setItemView(itemView);
        }

        if (!item.isVideo()) {

            // A 10% thumbnail is shown first and the full image is bounded by the configured
            // maximum size. Nothing is cached on disk, and a failed load shows the wallpaper
            // drawable.
            Glide.with(activity).load(item.uri)
                    .asBitmap()
                    .dontAnimate()
                    .thumbnail(0.1f)
                    .fitCenter()
                    .override(GlideModuleConfilg.getMaxWidth(), GlideModuleConfilg.getMaxHeight())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .listener(glideRequestListener)
                    .error(R.drawable.photoend_wallpaper)
                    .into(videoMotherImageView);
        }

        if (item.isVideo()) {
            // The thumbnail is built on the calling thread from the file path. The same bitmap
            // goes to the completion listener so that it can restore the cover after playback.
            final Bitmap thumbnail = ThumbnailUtils
                    .createVideoThumbnail(item.filePath, MediaStore.Images.Thumbnails.MINI_KIND);
            videoMotherImageView.setImageBitmap(thumbnail);

            videoView.setOnPreparedListener(new OnVideoPreparedListener(this, videoToggleButton));

            videoView.setVideoURI(item.uri);
            videoView.requestFocus();
            videoView.setOnCompletionListener(new VideoCompletionListener(this, videoView, videoMotherImageView, videoToggleButton, thumbnail));

            videoMotherImageView
                    .setOnClickListener(new VideoToggleClickListener(this, videoView, videoMotherImageView, videoToggleButton));
        } else {
            videoView.setVisibility(View.GONE);
            videoMotherImageView.setVisibility(View.VISIBLE);
            videoToggleButton.setVisibility(View.GONE);
        }

        container.addView(itemView);
        // The tag is what pauseMovies and stopMovies compare with the model's current position.
        itemView.setTag(position);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
