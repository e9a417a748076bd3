/*
 * Gives empty default callbacks for the controller's notifications, so a subclass overrides only
 * the events it needs.
 */
package com.linecorp.foodcam.android.gallery.controller;

public class GalleryScreenEventListener {

    public void onNotifyFolderItemsLoaded() {}

    public void onNotifyPhotoItemsLoaded() {}

    public void onNotifyPhotoItemsRefreshed() {}

    public void onNotifyFolderListViewHide() {}

    public void onNotifyFolderChanged( String folderName ){}

    public void onNotifyViewModeChanged(){}
}
