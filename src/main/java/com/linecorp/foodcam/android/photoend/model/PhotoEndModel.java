/*
 * Holds the mutable state of the photo end screen: the gallery list and selected position, edit
 * and share mode flags, the original and edited bitmaps, and the current filter, lux and blur
 * settings. Some edit settings also live in static fields of FilterOasisParam and in each
 * FilterType's filterPowerEdit. resetEditParam and setBlurParam therefore write there as well as
 * into the model, and those statics are shared by every instance. isModified compares filter, lux
 * and blur with their starting values to tell whether the photo has been edited.
 */
package com.linecorp.foodcam.android.photoend.model;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.filter.oasis.BlurParam;
import com.linecorp.foodcam.android.filter.oasis.BlurType;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;
import com.linecorp.foodcam.android.gallery.model.GalleryItem;

import java.util.ArrayList;

public class PhotoEndModel {

    public static final int LUX_MAX_VALUE = 100;
    /**
     * Lux starts at this value, and resetEditParam returns it here. isModified treats any other
     * value as an edit. setLuxValue does not clamp to LUX_MAX_VALUE.
     */
    public static final int LUX_INIT_VALUE = 0;

    public boolean runFromSendAction = false;
    public boolean runFromEditAction = false;
    public boolean swipeToLeft = true;
    private Rect galleryThumbRect;
    /**
     * The list instance is never replaced. setGalleryItemList copies the entries into it, so the
     * getter keeps returning the same list object.
     */
    private ArrayList<GalleryItem> galleryItemList = new ArrayList<GalleryItem>();
    private int currentGalleryItemPosition;
    private boolean editMode;
    private boolean shareMode;
    /**
     * Unlike the gallery list, the setter stores the caller's list itself, so later changes to
     * that list show through here.
     */
    private ArrayList<ShareType> sharableList = new ArrayList<ShareType>();
    private boolean shareEtcFragmentShow;
    /**
     * Only references are held. The setters replace the previous bitmap without recycling it.
     */
    private Bitmap originalBitmap;
    private Bitmap editedBitmap;
    private PhotoEndModel.EditType editType = PhotoEndModel.EditType.FILTER_MODE;
    private FoodFilters.FilterType editFilterType = FoodFilters.FilterType._FILTER_no_filter;
    private BlurParam blurParam = new BlurParam();
    private boolean filterPowerVisiblity;
    private int luxValue = LUX_INIT_VALUE;

    private boolean needToRefreshPhotoItemlist = false;
    private boolean gallerZoomAnimation = true;

    /**
     * Clears only the refresh flag; every other field keeps its value.
     */
    public void initModel() {
        this.needToRefreshPhotoItemlist = false;
    }

    public void setGalleryThumbRect(Rect rect) {
        this.galleryThumbRect = rect;
    }

    public Rect getGalleryThumbRect() {
        return this.galleryThumbRect;
    }

    public void setGalleryItemList(ArrayList<GalleryItem> list) {
        // Clearing first means a null argument leaves the list empty before addAll throws.
        this.galleryItemList.clear();
        this.galleryItemList.addAll(list);
    }

    public ArrayList<GalleryItem> getGalleryItemList() {
        return this.galleryItemList;
    }

    public void setCurrentGalleryItemPosition(int position) {
        this.currentGalleryItemPosition = position;
    }

    public int getCurrentGalleryItemPosition() {
        return this.currentGalleryItemPosition;
    }

    /**
     * Throws IndexOutOfBoundsException when the position is outside the list, for example position
     * 0 on an empty list.
     */
    public GalleryItem getCurrentGalleryItem() {
        return this.galleryItemList.get(this.currentGalleryItemPosition);
    }

    public void setEditMode(boolean bool) {
        this.editMode = bool;
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    public void setShareMode(boolean bool) {
        this.shareMode = bool;
    }

    public boolean isShareMode() {
        return this.shareMode;
    }

    public void setSharableList(ArrayList<ShareType> list) {
        this.sharableList = list;
    }

    public ArrayList<ShareType> getSharableList() {
        return this.sharableList;
    }

    public void setShareEtcFragmentShow(boolean bool) {
        this.shareEtcFragmentShow = bool;
    }

    public boolean isShareEtcFragmentShow() {
        return this.shareEtcFragmentShow;
    }

    /**
     * Also resets static state: every FilterType's filterPowerEdit goes to 1, filter intensity to
     * 1, exposure to 0, contrast to 1 and the blur ellipse factor to 0. Bitmaps, mode flags and
     * filterPowerVisiblity are left as they are.
     */
    public void resetEditParam() {
        this.editType = PhotoEndModel.EditType.FILTER_MODE;
        this.editFilterType = FoodFilters.FilterType._FILTER_no_filter;
        for (FoodFilters.FilterType f : FoodFilters.FilterType.values()) {
            f.filterPowerEdit = 1f;
        }
        FilterOasisParam.filterIntensity = 1f;
        this.luxValue = LUX_INIT_VALUE;
        FilterOasisParam.exposure = 0.0f;
        FilterOasisParam.contrast = 1.0f;
        this.blurParam = new BlurParam();
        FilterOasisParam.setBlurEllipseFactor(0.0f);
        // Sends the fresh BlurParam through setBlurParam so the FilterOasisParam copy points at
        // the same object as the field.
        setBlurParam(this.blurParam);
    }

    /**
     * Returns false only when all three settings are at their starting values. For example, no
     * filter, lux 0 and blur OFF gives false, while lux 5 gives true. filterPowerEdit, exposure
     * and contrast are not considered.
     */
    public boolean isModified() {
        return this.editFilterType == FoodFilters.FilterType._FILTER_no_filter && this.luxValue == LUX_INIT_VALUE && this.blurParam.type == BlurType.OFF ? false
                : true;
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        this.originalBitmap = bitmap;
    }

    public Bitmap getOriginalBitmap() {
        return this.originalBitmap;
    }

    public void setEditedBitmap(Bitmap bitmap) {
        this.editedBitmap = bitmap;
    }

    public Bitmap getEditedBitmap() {
        return this.editedBitmap;
    }

    public FoodFilters.FilterType getEditFilterType() {
        return this.editFilterType;
    }

    public void setEditFilterType(FoodFilters.FilterType type) {
        this.editFilterType = type;
    }

    public BlurParam getBlurParam() {
        return this.blurParam;
    }

    /**
     * Also forwards the value to FilterOasisParam. Assigning the field directly would leave that
     * static copy out of step.
     */
    public void setBlurParam(BlurParam param) {
        this.blurParam = param;
        FilterOasisParam.setBlurParam(this.blurParam);
    }

    public PhotoEndModel.EditType getEditType() {
        return this.editType;
    }

    public void setEditType(PhotoEndModel.EditType type) {
        this.editType = type;
    }

    public boolean isFilterPowerVisiblity() {
        return this.filterPowerVisiblity;
    }

    public void setFilterPowerVisiblity(boolean bool) {
        this.filterPowerVisiblity = bool;
    }

    public int getLuxValue() {
        return this.luxValue;
    }

    public void setLuxValue(int luxValue) {
        this.luxValue = luxValue;
    }

    public boolean isNeedToRefreshPhotoItemlist() {
        return this.needToRefreshPhotoItemlist;
    }

    public void setNeedToRefreshPhotoItemlist(boolean needToRefreshPhotoItemlist) {
        this.needToRefreshPhotoItemlist = needToRefreshPhotoItemlist;
    }

    public void setGallerZoomAnimation(boolean gallerZoomAnimation) {
        this.gallerZoomAnimation = gallerZoomAnimation;
    }

    public boolean isGallerZoomAnimation() {
        return this.gallerZoomAnimation;
    }

    /**
     * The edit tool in use; resetEditParam returns it to FILTER_MODE.
     */
    public enum EditType {
        FILTER_MODE, LUX_MODE, BLUR_MODE
    }
}
