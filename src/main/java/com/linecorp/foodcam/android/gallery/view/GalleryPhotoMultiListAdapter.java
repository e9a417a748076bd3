/*
 * Feeds a grid of media thumbnails, loading each with Glide and marking videos with their
 * duration. It also records on-screen rectangles of thumbnails: refreshImageViewRects stores a
 * snapshot keyed by position, findImageViewRectInSnapShot reads it, and getImageViewRect measures
 * one position live. Both kinds of rect are window coordinates shifted up by the top bar height.
 */
package com.linecorp.foodcam.android.gallery.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.gallery.model.GalleryItem;
import com.linecorp.foodcam.android.infra.config.GlideModuleConfilg;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;
import com.linecorp.foodcam.android.utils.device.ScreenSizeHelper;
import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;

import java.util.ArrayList;

import unnamed.GalleryPhotoViewHolder;
import unnamed.PhotoImageRequestListener;
import unnamed.PhotoItemClickListener;

public class GalleryPhotoMultiListAdapter extends RecyclerView.Adapter<GalleryPhotoViewHolder> {
    public static final LogObject LOG = LogTag.LOG_GALLERY;

    private ArrayList<GalleryItem> galleryItemList = new ArrayList<GalleryItem>();

    private GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private Activity activity;
    /**
     * Public flag that clearLockClick resets; this class never sets it to true itself.
     */
    public boolean clickLocked = false;

    /**
     * Created only in setGalleryItemList, so that must run with a non-null list before a snapshot
     * is taken or read.
     */
    private SparseArray<Rect> imageViewRects;

    private ColorDrawable placeholder;

    // Accessors used by the listener and view holder classes
    public static Rect getViewRect(GalleryPhotoMultiListAdapter adapter, View view) {
        return adapter.computeViewRect(view);
    }

    public static void updateImageViewRects(GalleryPhotoMultiListAdapter adapter) {
        adapter.refreshImageViewRects();
    }

    public static Activity getActivity(GalleryPhotoMultiListAdapter adapter) {
        return adapter.activity;
    }

    public GalleryPhotoMultiListAdapter(Activity activity, RecyclerView recyclerView, GridLayoutManager layoutManager) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        placeholder = new ColorDrawable(Color.WHITE);
    }

    /**
     * Keeps the caller's list object and starts a new empty snapshot sized to it; null leaves both
     * the list and the old snapshot untouched.
     */
    public void setGalleryItemList(ArrayList<GalleryItem> list) {
        if (list != null) {
            this.galleryItemList = list;
            imageViewRects = new SparseArray<Rect>(galleryItemList.size());
        }
    }

    @Override
    public int getItemCount() {
        return galleryItemList.size();
    }

    @Override
    public GalleryPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_gallery_multi_photo, parent, false);
        // Each cell is made square at a third of the screen width, so three cells span the screen.
        view.getLayoutParams().width = ScreenSizeHelper.getScreenWidth() / 3;
        view.getLayoutParams().height = ScreenSizeHelper.getScreenWidth() / 3;
        return new GalleryPhotoViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(GalleryPhotoViewHolder viewHolder, int position) {
        // Holders are recycled, so the video overlay is hidden first and shown again only for
        // video items.
        viewHolder.selectionOverlay.setVisibility(View.GONE);

        final GalleryItem galleryItem = galleryItemList.get(position);
        if (galleryItem.isVideo() == true) {
            viewHolder.selectionOverlay.setVisibility(View.VISIBLE);

            // The duration is divided by 1000 before splitting into minutes and seconds; for
            // example 125000 becomes 125 and shows as 02:05. Minutes are not capped, so they can
            // exceed two digits.
            long duration = galleryItem.duration / 1000;
            viewHolder.durationLabel.setText(String.format("%02d:%02d", duration / 60, (duration % 60)));
        }

        if (galleryItem.uri != null) {
            // Loads as a bitmap center-cropped to a square of the configured thumbnail length,
            // with no disk cache, the white placeholder while loading and the noimg drawable on
            // failure.
            Glide.with(activity)
                    .load(galleryItem.uri)
                    .asBitmap()
                    .override(GlideModuleConfilg.getThumbLength(), GlideModuleConfilg.getThumbLength())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .listener(new PhotoImageRequestListener(this))
                    .placeholder(placeholder)
                    .error(R.drawable.noimg)
                    .into(viewHolder.thumbnail);
        } else {
            // Clearing cancels any load still pending for this recycled view before the
            // placeholder is set, so an earlier item's image cannot land here.
            Glide.clear(viewHolder.thumbnail);
            viewHolder.thumbnail.setImageDrawable(placeholder);
        }

        viewHolder.thumbnail.setOnClickListener(new PhotoItemClickListener(this, position));

    }

    public void clearLockClick() {
        clickLocked = false;
    }

    private void refreshImageViewRects() {
        imageViewRects.clear();
        // Only positions from the first to the last visible one that still have a view get an
        // entry; every other position reads back as null.
        int dropHeight = GraphicUtils.dipsToPixels(GalleryFragment.TOP_LAYER_HEIGHT_DIP);
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        View view;
        Rect rect;
        for (int i = firstPosition; i <= lastPosition; i++) {
            view = layoutManager.findViewByPosition(i);
            if (view != null) {
                rect = computeViewRect(view);
                rect.offset(0, -dropHeight);
                imageViewRects.append(i, rect);
            }
        }
    }

    private Rect computeViewRect(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // getLocationInWindow gives the top-left corner; width and height extend it to the full
        // view bounds.
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public Rect findImageViewRectInSnapShot(int position) {
        return imageViewRects.get(position);
    }

    /**
     * Unlike the snapshot, this measures the view at call time and returns null when the position
     * has no laid-out view.
     */
    public Rect getImageViewRect(int position) {
        Rect result = null;
        int dropHeight = GraphicUtils.dipsToPixels(GalleryFragment.TOP_LAYER_HEIGHT_DIP);
        View view = layoutManager.findViewByPosition(position);
        if (view != null) {
            result = computeViewRect(view);
            result.offset(0, -dropHeight);
        }
        return result;
    }
}
