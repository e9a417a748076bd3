/*
 * Builds and drives the gallery screen: a three-column photo grid with a quick-scroll bar, an
 * empty-state view, a drop-down folder list over a dim overlay, and an image view used for item
 * transitions. The constructor looks up every view under rootView and configures it. setController
 * then registers the event listener and hands the controller to the folder adapter; it must run
 * before onResume, which may ask the controller to load photos. Photo and folder data are always
 * read from GalleryModel's static lists, so the load, refresh and folder callbacks re-read those
 * lists and rebind their adapters. currentPosition, set in onResume, is the item that
 * startItemTransition animates to, and -1 means none.
 */
package com.linecorp.foodcam.android.gallery.view;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.gallery.controller.GalleryController;
import com.linecorp.foodcam.android.gallery.controller.GalleryScreenEventListener;
import com.linecorp.foodcam.android.gallery.model.GalleryItem;
import com.linecorp.foodcam.android.gallery.model.GalleryModel;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;
import com.linecorp.foodcam.android.infra.widget.RecyclerViewQuickScroll;
import com.linecorp.foodcam.android.utils.anim.AlphaAnimationUtils;
import com.linecorp.foodcam.android.utils.anim.TranslateAnimationUtils;
import com.linecorp.foodcam.android.utils.anim.ZoomAnimatorUtils;
import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncTaskEx;
import com.linecorp.foodcam.android.utils.device.ScreenSizeHelper;
import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;

import java.util.ArrayList;

import unnamed.GalleryViewLayerEventListener;
import unnamed.ConsumeTouchListener;
import unnamed.ViewLayerUpdateRunnable;
import unnamed.ViewLayerPostRunnable;
import unnamed.PhotoZoomInCommand;

public class GalleryViewLayer {

    private static LogObject log = LogTag.LOG_GALLERY;

    private Activity activity;
    private View rootView;
    private RecyclerView photoRecyclerView;
    private GalleryPhotoMultiListAdapter photoAdapter;
    private RecyclerView folderRecyclerView;
    private GalleryFolderListAdapter folderAdapter;
    private int folderListDefaultHeight;
    private View emptyView;
    private View dimView;
    private GalleryController controller;
    private ImageView transitionImage;
    /**
     * Created with this layer so the listener can reach back into it; it is registered with the
     * controller in setController.
     */
    private GalleryScreenEventListener eventListener = new GalleryViewLayerEventListener(this);
    private GalleryModel model;
    /**
     * Stays -1 until onResume passes a position, and startItemTransition returns early while it is
     * -1.
     */
    private int currentPosition = -1;
    private ZoomAnimatorUtils zoomAnimator = new ZoomAnimatorUtils();


    // Accessors used by the helper classes outside this package
    public static void hideFolderList(GalleryViewLayer layer) {
        layer.animateHideFolderList();
    }

    public static void resetPhotoList(GalleryViewLayer layer) {
        layer.rebindPhotoGrid();
    }

    public static void animateToCurrentItem(GalleryViewLayer layer) {
        layer.startItemTransition();
    }

    public static Activity getActivity(GalleryViewLayer layer) {
        return layer.activity;
    }

    public static void clearTransitionImage(GalleryViewLayer layer) {
        layer.hideTransitionImageView();
    }

    public static int getCurrentPosition(GalleryViewLayer layer) {
        return layer.currentPosition;
    }

    public static ZoomAnimatorUtils getZoomAnimator(GalleryViewLayer layer) {
        return layer.zoomAnimator;
    }

    public static ImageView getTransitionImage(GalleryViewLayer layer) {
        return layer.transitionImage;
    }


    /**
     * rootView must already contain every view looked up by id in the init steps below.
     */
    public GalleryViewLayer(Activity activity, View rootView, GalleryModel model) {
        this.activity = activity;
        this.rootView = rootView;
        this.model = model;

        adjustHeight();

        initPhotoList();
        initEmptyView();
        initFolderList();
        initDimView();

        transitionImage = (ImageView) rootView.findViewById(R.id.gallery_transition_iv);
    }


    /**
     * The height is the screen height minus the top layer. For example, a 1920 px screen with a
     * top layer that converts to 150 px leaves 1770 px for this layer.
     */
    private void adjustHeight() {
        int topLayerHeight = GraphicUtils.dipsToPixels(GalleryFragment.TOP_LAYER_HEIGHT_DIP);
        int newLayerHeight = ScreenSizeHelper.getScreenHeight() - topLayerHeight;

        ViewGroup.LayoutParams params = rootView.getLayoutParams();

        // The existing LayoutParams object is changed in place rather than set again, so the new
        // height applies when the view is next laid out.
        params.height = newLayerHeight;
    }


    private void initFolderList() {
        folderRecyclerView = (RecyclerView) rootView.findViewById(R.id.gallery_list_folder);

        folderAdapter = new GalleryFolderListAdapter(activity, folderRecyclerView);
        folderRecyclerView.setAdapter(folderAdapter);

        folderRecyclerView.setHasFixedSize(true);
        folderRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Captures the height from the layout before onFolderListShow overwrites it, so that lists
        // of five or more folders can return to this height.
        folderListDefaultHeight = folderRecyclerView.getLayoutParams().height;

        // The list starts hidden; onFolderListShow slides it in and animateHideFolderList slides
        // it out.
        folderRecyclerView.setVisibility(View.GONE);
    }


    private void initPhotoList() {
        photoRecyclerView = (RecyclerView) rootView.findViewById(R.id.gallery_list_view);

        // The span count of 3 must match the one given to GridSpacingItemDecoration, which works
        // out each item's column from it.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);

        photoAdapter = new GalleryPhotoMultiListAdapter(activity, photoRecyclerView, layoutManager);
        photoRecyclerView.setAdapter(photoAdapter);

        photoRecyclerView.setHasFixedSize(true);
        photoRecyclerView.setLayoutManager(layoutManager);

        // set item decorator
        int itemSpacing = GraphicUtils.dipsToPixels(2);
        // With includeEdge false, spacing goes only between cells and none goes on the outer edges
        // of the grid.
        photoRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, itemSpacing, false));

        // set quick scroll
        RecyclerViewQuickScroll quickScroll = (RecyclerViewQuickScroll) rootView.findViewById(R.id.quickscroll_view);
        quickScroll.setRecyclerView(photoRecyclerView);
        quickScroll.setScrollBarDrawableResource(R.drawable.scroll_bar);
        quickScroll.setThumbDrawableResource(R.drawable.scroll_handler);
    }


    private void initEmptyView() {
        emptyView = rootView.findViewById(R.id.gallery_empty_view);
    }


    private void initDimView() {
        dimView = rootView.findViewById(R.id.gallery_dim_view);
        // Touches on the dim overlay, which is shown together with the folder list, go to this
        // listener.
        dimView.setOnTouchListener(new ConsumeTouchListener(this));
    }


    /**
     * Must be called before onResume, which calls the controller when the photo list needs a
     * refresh and is empty.
     */
    public void setController(GalleryController controller) {
        this.controller = controller;
        this.controller.registerEventListener(eventListener);

        folderAdapter.setController(controller);
    }


    public void onResume(int position, boolean needToRefreshPhotoItemList) {
        photoAdapter.clearLockClick();

        currentPosition = position;

        // If the model's list is empty, nothing is bound here and loading is left to the
        // controller.
        if (needToRefreshPhotoItemList) {
            if (GalleryModel.getPhotoItemList().size() == 0) {
                controller.requestAllPhotosFolder();
            } else {
                photoAdapter.setGalleryItemList(GalleryModel.getPhotoItemList());
                photoAdapter.notifyDataSetChanged();

                if (currentPosition > -1) {
                    // The runnable is posted to the grid 200 ms after the rebinding above, and
                    // only when a position was passed in.
                    photoRecyclerView.postDelayed(new ViewLayerUpdateRunnable(this), 200);
                }
            }
        } else {
            // Without a refresh, the adapter keeps its current list and only the delayed runnable
            // is posted for a valid position.
            if (currentPosition > -1) {
                photoRecyclerView.postDelayed(new ViewLayerPostRunnable(this), 200);
            }
        }
    }


    public void onPause() {

    }


    private void animateHideFolderList() {
        // Resetting the scroll before the slide-out means the list shows its first folder the next
        // time it opens.
        folderRecyclerView.scrollToPosition(0);
        TranslateAnimationUtils.startDirection(folderRecyclerView, View.GONE, true, TranslateAnimationUtils.DIRECTION.TO_UP, null);
        AlphaAnimationUtils.start(dimView, View.GONE, true);
    }


    /**
     * Called after a fresh load. An empty list swaps the grid for the empty view; otherwise the
     * grid scrolls to the top before taking the new list.
     */
    public void onGalleryPhotoItemsLoaded() {
        if (GalleryModel.getPhotoItemList().size() == 0) {
            photoRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            photoRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            // scroll to top
            photoRecyclerView.scrollToPosition(0);

            photoAdapter.setGalleryItemList(GalleryModel.getPhotoItemList());
            photoAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Works like onGalleryPhotoItemsLoaded, except that the grid keeps its scroll position.
     */
    public void onGalleryPhotoItemsRefreshed() {
        if (GalleryModel.getPhotoItemList().size() == 0) {
            photoRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            photoRecyclerView.setVisibility(RecyclerView.VISIBLE);
            emptyView.setVisibility(View.GONE);

            photoAdapter.setGalleryItemList(GalleryModel.getPhotoItemList());
            photoAdapter.notifyDataSetChanged();
        }
    }



    /**
     * Fewer than 5 folders shrinks the list to fit its rows. For example, 3 folders at 56 dip and
     * 3x density gives 3 * 168 = 504 px, and 0 folders gives height 0. With 5 or more, the height
     * goes back to the one the list had at creation.
     */
    public void onFolderListShow() {

        int visibleCount = GalleryModel.getFolderItemList().size();

        if(visibleCount < 5) {
            int itemHeight = GraphicUtils.dipsToPixels(56);
            folderRecyclerView.getLayoutParams().height = visibleCount * itemHeight;
        } else {
            folderRecyclerView.getLayoutParams().height = folderListDefaultHeight;
        }

        TranslateAnimationUtils.startDirection(folderRecyclerView, View.VISIBLE, true, TranslateAnimationUtils.DIRECTION.TO_DOWN, null);
        AlphaAnimationUtils.start(dimView, View.VISIBLE, true);

        folderAdapter.setFolderItemList(GalleryModel.getFolderItemList());
        folderAdapter.notifyDataSetChanged();

        // Records in the model that the folder list is open.
        model.setFolderListVisible(true);
    }


    /**
     * Replaces the adapter and layout manager over the model's current list. The item decoration
     * added in initPhotoList stays attached to the RecyclerView, so it is not added again.
     */
    private void rebindPhotoGrid() {
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        photoAdapter = new GalleryPhotoMultiListAdapter(activity, photoRecyclerView, layoutManager);
        photoRecyclerView.setAdapter(photoAdapter);
        photoRecyclerView.setLayoutManager(layoutManager);
        photoRecyclerView.setHasFixedSize(true);

        photoAdapter.setGalleryItemList(GalleryModel.getPhotoItemList());
        photoAdapter.notifyDataSetChanged();
    }


    public Rect getVisibleImageGlobalRect(int position) {
        // startItemTransition treats a null result as the item not being on screen.
        return photoAdapter.findImageViewRectInSnapShot(position);
    }


    public Rect getInvisibleImageGlobalRect(int position) {
        return photoAdapter.getImageViewRect(position);
    }


    public void scrollToVisible(int position) {
        GridLayoutManager layoutManager = (GridLayoutManager) photoRecyclerView.getLayoutManager();
        // GridLayoutManager.scrollToPosition scrolls just far enough to bring the position into
        // view.
        layoutManager.scrollToPosition(position);
    }


    private void startItemTransition() {
        // The two early returns cover the cases of no selected item and an empty list. Beyond
        // them, currentPosition must be a valid index, because items.get throws for one out of
        // range.
        if (currentPosition == -1) {
            return;
        }

        ArrayList<GalleryItem> items = GalleryModel.getPhotoItemList();
        if (items.isEmpty()) {
            return;
        }

        GalleryItem item = items.get(currentPosition);

        Rect globalRect = getVisibleImageGlobalRect(currentPosition);
        boolean isVisible = globalRect != null;

        // For an item that is off screen, the transition image is hidden and the grid scrolls to
        // the item; the command then receives a null rect with isVisible false.
        if (!isVisible) {
            transitionImage.setVisibility(View.GONE);
            scrollToVisible(currentPosition);
        }

        // The zoom command runs through HandyAsyncTaskEx and is given the item, its on-screen rect
        // or null, and the visibility flag.
        new HandyAsyncTaskEx(new PhotoZoomInCommand(this, item, globalRect, isVisible)).execute();
    }


    private void hideTransitionImageView() {
        // Reached from outside the class through the static clearTransitionImage accessor.
        transitionImage.clearAnimation();
        transitionImage.setVisibility(View.GONE);
    }



}
