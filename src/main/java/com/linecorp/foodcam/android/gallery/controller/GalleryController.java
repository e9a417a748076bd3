/*
 * Mediates between the gallery screens and the data loader. Request methods update the shared
 * GalleryModel or start asynchronous loads, and the loader's callbacks are passed on to every
 * registered GalleryScreenEventListener. The folder name shown as the title is remembered when a
 * load starts and broadcast once its photos arrive.
 */
package com.linecorp.foodcam.android.gallery.controller;

import android.app.Activity;

import com.linecorp.foodcam.android.gallery.model.GalleryFolderItem;
import com.linecorp.foodcam.android.gallery.model.GalleryModel;
import com.linecorp.foodcam.android.gallery.model.GalleryModel.VIEW_MODE;
import com.linecorp.foodcam.android.gallery.view.GalleryTopLayer;
import com.linecorp.foodcam.android.gallery.view.GalleryViewLayer;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;
import com.linecorp.foodcam.android.infra.log.NDSAppClient;

import java.util.ArrayList;
import java.util.List;

public class GalleryController implements GalleryDataLoader.GalleryLoaderListener {
    protected static final LogObject LOG = LogTag.LOG_GALLERY;

    private GalleryModel model;

    private GalleryDataLoader dataLoader;
    private GalleryViewLayer viewLayer;
    private GalleryTopLayer topLayer;
    private Activity activity;
    private String currentFolderName;

    /**
     * Listeners are called in registration order, a listener added twice is notified twice, and
     * null is ignored.
     */
    private List<GalleryScreenEventListener> eventListeners = new ArrayList<GalleryScreenEventListener>();

    public GalleryController(Activity activity, GalleryModel model) {
        this.activity = activity;
        this.model = model;
        dataLoader = new GalleryDataLoader(activity, this);
    }

    public void setViewLayer(GalleryViewLayer viewLayer) {
        this.viewLayer = viewLayer;
    }

    public void setTopLayer(GalleryTopLayer topLayer) {
        this.topLayer = topLayer;
    }

    public void registerEventListener(GalleryScreenEventListener l) {
        if (l != null) {
            this.eventListeners.add(l);
        }
    }

    public void refreshGalleryPhotoItems() {
        dataLoader.refreshPhotoItems();
    }

    /**
     * Passes no bucket id, and its label becomes the folder name broadcast once the photos load.
     */
    public void requestAllPhotosFolder() {
        currentFolderName = "All Photos";

        dataLoader.loadPhotoItems(null, "All Photos", false);
    }

    /**
     * Closes the folder list first, then loads the chosen bucket's photos asynchronously;
     * clickFolderItem must be non-null.
     */
    public void requestPhotoItems(GalleryFolderItem clickFolderItem) {
        hideFolderListView();

        currentFolderName = clickFolderItem.bucketName;

        dataLoader.loadPhotoItems(clickFolderItem.bucketId, clickFolderItem.bucketName, false);
    }

    /**
     * Toggles the folder list and logs a click either way. Closing updates the model at once,
     * while opening only starts a folder load, whose completion arrives through
     * onFolderItemLoaded.
     */
    public void requestShowFolderList() {
        if (model.isFolderListVisible()) {
            NDSAppClient.sendClick("Album", "AlbumList", "Close");
            hideFolderListView();
        } else {
            NDSAppClient.sendClick("Album", "AlbumList", "Open");
            dataLoader.loadFolderItems();
        }
    }

    /**
     * MULTI becomes SINGLE and any other mode becomes MULTI, then listeners are told.
     */
    public void modeChange() {

        if (model.viewMode == VIEW_MODE.MULTI) {
            model.viewMode = VIEW_MODE.SINGLE;
        } else {
            model.viewMode = VIEW_MODE.MULTI;
        }
        notifyViewModeChanged();
    }

    public void hideFolderListView() {
        model.setFolderListVisible(false);
        notifyFolerListViewHide();
    }

    @Override
    public void onFolderItemLoaded() {


        notifyFolderItemsLoaded();
    }

    /**
     * Listeners see the new photo items before the folder name changes, and the name is that of
     * the latest request, even if an earlier load finishes later.
     */
    @Override
    public void onPhotoItemLoaded() {

        notifyPhotoItemsLoaded();
        notifyFolderChanged(currentFolderName);
    }
    /**
     * A refresh reports only the refreshed event and no folder change.
     */
    @Override
    public void onPhotoItemRefreshed() {
        notifyPhotoItemsRefreshed();
    }

    public void notifyFolderChanged(String folderName) {
        for (GalleryScreenEventListener l : eventListeners) {
            l.onNotifyFolderChanged(folderName);
        }
    }

    public void notifyFolerListViewHide() {
        for (GalleryScreenEventListener l : eventListeners) {
            l.onNotifyFolderListViewHide();
        }
    }

    public void notifyFolderItemsLoaded() {
        for (GalleryScreenEventListener l : eventListeners) {
            l.onNotifyFolderItemsLoaded();
        }
    }

    public void notifyPhotoItemsLoaded() {
        for (GalleryScreenEventListener l : eventListeners) {
            l.onNotifyPhotoItemsLoaded();
        }
    }

    public void notifyPhotoItemsRefreshed() {
        for (GalleryScreenEventListener l : eventListeners) {
            l.onNotifyPhotoItemsRefreshed();
        }
    }
    public void notifyViewModeChanged() {
        for (GalleryScreenEventListener l : eventListeners) {
            l.onNotifyViewModeChanged();
        }
    }

}
