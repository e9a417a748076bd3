/*
 * Keeps the photo and folder lists in static fields shared by every instance, while each instance
 * holds its own view mode and folder-list visibility.
 */
package com.linecorp.foodcam.android.gallery.model;

import java.util.ArrayList;

public class GalleryModel {

    public GalleryModel() { }

    private static ArrayList<GalleryItem> photoItemList = new ArrayList<GalleryItem>();
    private static ArrayList<GalleryFolderItem> folderItemList = new ArrayList<GalleryFolderItem>();

    /**
     * Replaces the contents in place under the list's lock, copying the caller's elements so the
     * shared list object stays the one that getters already handed out.
     */
    public static void setPhotoItemList(ArrayList<GalleryItem> list) {
        synchronized (photoItemList) {
            photoItemList.clear();
            photoItemList.addAll(list);
        }
    }

    /**
     * Returns the shared list itself, not a copy.
     */
    public static ArrayList<GalleryItem> getPhotoItemList() {
        return photoItemList;
    }

    public static void setFolderItemList(ArrayList<GalleryFolderItem> list) {
        synchronized (folderItemList) {
            folderItemList.clear();
            folderItemList.addAll(list);
        }
    }

    public static ArrayList<GalleryFolderItem> getFolderItemList(){
            return folderItemList;
    }

    public GalleryModel.VIEW_MODE viewMode = GalleryModel.VIEW_MODE.MULTI;

    public boolean folderListVisible = false;

    public void setFolderListVisible(boolean set) {
        this.folderListVisible = set;
    }

    public boolean isFolderListVisible() {
        return this.folderListVisible;
    }

    public enum VIEW_MODE {SINGLE,MULTI}
}
