/*
 * A ViewPager whose pages come from PhotoEndViewPagerAdapter, each page tagged with its Integer
 * position. pauseMovies and stopMovies compare those tags with the model's current position to act
 * only on the visible page's video views, so setModel must be called before either one. Each touch
 * event is first passed to a SwipeDownTouchListener and then to normal paging. lockSwipeAction
 * switches off both of these.
 */
package com.linecorp.foodcam.android.photoend.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.gallery.model.GalleryItem;
import com.linecorp.foodcam.android.photoend.model.PhotoEndModel;

import unnamed.SwipeDownListener;
import unnamed.SwipeDownTouchListener;

public class PhotoEndViewPager extends ViewPager {

    private PhotoEndModel model;
    private final SwipeDownTouchListener touchListener;

    public PhotoEndViewPager(Context context) {
        super(context);
        touchListener = new SwipeDownTouchListener(this);
    }

    public PhotoEndViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchListener = new SwipeDownTouchListener(this);
    }

    public void setModel(PhotoEndModel model) {
        this.model = model;
    }

    /**
     * Acts on every page the pager currently holds, not only the current one, and hides just the
     * VideoView. It assumes each child contains a VideoView with this id.
     */
    public void hideAllVideoView() {
        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View maybeItemView = getChildAt(i);

            VideoView videoView = (VideoView) maybeItemView.findViewById(R.id.photoend_fullvideo);
            ImageView videoToggleView = (ImageView) maybeItemView.findViewById(R.id.photoend_fullbutton);

            ImageView videoMotherImageView = (ImageView) maybeItemView.findViewById(R.id.photoend_full_image);

            videoView.setVisibility(View.GONE);
        }
    }

    public void pauseMovies() {
        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View maybeItemView = getChildAt(i);
            // The tag is the Integer that the adapter set in instantiateItem. It is cast and
            // unboxed here, so a child without a tag would throw.
            if ((Integer) maybeItemView.getTag() != model.getCurrentGalleryItemPosition()) {
                continue;
            }

            ImageView videoMotherImageView = (ImageView) maybeItemView.findViewById(R.id.photoend_full_image);
            ImageView videoToggleButton = (ImageView) maybeItemView.findViewById(R.id.photoend_fullbutton);
            VideoView videoView = (VideoView) maybeItemView.findViewById(R.id.photoend_fullvideo);

            // Only a playing video is paused. The cover image and the play button are then shown
            // again over the paused frame.
            if (videoView.isPlaying()) {
                videoView.pause();

                videoMotherImageView.setVisibility(View.VISIBLE);
                videoToggleButton.setVisibility(View.VISIBLE);
                videoToggleButton.setImageResource(R.drawable.btn_videoplay_normal);
            }
        }
    }

    public void stopMovies() {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View maybeItemView = getChildAt(i);

            // The loop stops at the first child whose tag matches, because a non-video item needs
            // nothing done, and the rewind path ends with the thumbnail reset.
            if ((Integer) maybeItemView.getTag() != model.getCurrentGalleryItemPosition()) {
                continue;
            }

            GalleryItem item = model.getCurrentGalleryItem();
            if (!item.isVideo()) {
                break;
            }

            ImageView videoMotherImageView = (ImageView) maybeItemView.findViewById(R.id.photoend_full_image);
            ImageView videoToggleButton = (ImageView) maybeItemView.findViewById(R.id.photoend_fullbutton);
            VideoView videoView = (VideoView) maybeItemView.findViewById(R.id.photoend_fullvideo);

            // The video is rewound by pausing and seeking to 0. The cover is then reset to a fresh
            // thumbnail built from the file path, just as the adapter builds it on page creation.
            videoView.pause();
            videoView.seekTo(0);

            videoMotherImageView.setVisibility(View.VISIBLE);
            videoToggleButton.setVisibility(View.VISIBLE);
            videoToggleButton.setImageResource(R.drawable.btn_videostop_normal);

            Bitmap thumbnail = ThumbnailUtils
                    .createVideoThumbnail(item.filePath, MediaStore.Images.Thumbnails.MINI_KIND);

            videoMotherImageView.setImageBitmap(thumbnail);
        }
    }

    public boolean canSwipeDown() {
        return true;
    }

    private boolean swipeLocked = false;

    public void lockSwipeAction(boolean lock) {
        swipeLocked = lock;
    }

    public SwipeDownListener verticalSwipeListener;

    public void setVerticalSwipeListener(SwipeDownListener listener) {
        this.verticalSwipeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // While locked, the pager returns false and both the swipe-down listener and paging are
        // skipped, so it does not consume the event.
        if (swipeLocked) {
            return false;
        }

        // The swipe-down listener sees every unlocked event, but its return value is ignored.
        // Paging still handles the event afterwards.
        touchListener.onTouch(this, ev);
        return super.onTouchEvent(ev);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While locked, the pager also stops intercepting, so touches reach the child views.
        if (swipeLocked) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}
