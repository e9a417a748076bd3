/*
 * Updates the center layer on photo end screen events. Gallery and file events rebuild or adjust
 * the photo pager, and edit events apply the edit mode and filter power again. Handlers that need
 * the edit type or visibility read it from the layer's model when called. Only the delete, blur
 * type and filter param start events receive data as arguments.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.filter.oasis.BlurType;
import com.linecorp.foodcam.android.photoend.controller.PhotoEndScreenEventListener;
import com.linecorp.foodcam.android.photoend.model.PhotoEndModel;
import com.linecorp.foodcam.android.photoend.view.PhotoEndCenterLayer;

/**
 * Updates the center layer of the photo end screen on screen events.
 */
public class PhotoEndCenterScreenListener extends PhotoEndScreenEventListener {

    final PhotoEndCenterLayer layer;

    /**
     * Instantiates a new photo end center screen listener.
     *
     * @param layer the layer
     */
    public PhotoEndCenterScreenListener(PhotoEndCenterLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onNotifyInitialized() {
    }

    @Override
    public void onNotifyGalleryRefreshed() {
        PhotoEndCenterLayer.refreshPhotoPages(layer);
    }

    @Override
    public void onNotifyEditModeChanged() {
        // The original bitmap is re-initialised before the new edit mode is applied.
        PhotoEndCenterLayer.accessInitOriginalBitmap(layer);
        PhotoEndModel.EditType type = PhotoEndCenterLayer.getModel(layer).getEditType();
        PhotoEndCenterLayer.applyEditMode(layer, type);
    }

    @Override
    public void onNotifyShareModeChanged() {
        PhotoEndCenterLayer.updateShareMode(layer);
    }

    @Override
    public void onNotifyShareEtcFragmentShow() {
        // Stops movies only when the model says the extra share fragment is now showing; when it
        // is hidden, playback is left alone.
        if (PhotoEndCenterLayer.getModel(layer).isShareEtcFragmentShow()) {
            PhotoEndCenterLayer.getViewPager(layer).stopMovies();
        }
    }

    @Override
    public void onNotifyDeleteFile(boolean hasFileDeleted) {
        // true means a delete has finished, so the empty view is adjusted and the spinner stops.
        // false starts the spinner, which a later call with true stops.
        if (hasFileDeleted) {
            PhotoEndCenterLayer.accessAdjustEmptyView(layer);
            layer.stopLoadingAnimation();
        } else {
            layer.startLoadingAnimation();
        }
    }

    @Override
    public void onNotifyAddFile() {
        PhotoEndCenterLayer.resetPhotoPager(layer);
    }

    @Override
    public void onNotifyEditDetailTypeChanged() {
        // Unlike onNotifyEditModeChanged, this does not reset the original bitmap, so a detail
        // change keeps the current one.
        PhotoEndModel.EditType type = PhotoEndCenterLayer.getModel(layer).getEditType();
        PhotoEndCenterLayer.applyEditMode(layer, type);
    }

    @Override
    public void onNotifyChangeBlurType(final BlurType prevBlur, final BlurType currentBlur) {
        // Picking the same blur type again only hides the blur view's animation. A new type
        // switches to blur mode and applies its power at once. It also posts
        // CenterBlurModeResetRunnable on the blur view, which applies the blur power again about
        // 1000 ms later.
        if (prevBlur == currentBlur) {
            PhotoEndCenterLayer.getBlurView(layer).hideAnimation();
        } else {
            PhotoEndCenterLayer.applyEditMode(layer, PhotoEndModel.EditType.BLUR_MODE);
            PhotoEndCenterLayer.accessSetEditFilterPower(layer, PhotoEndModel.EditType.BLUR_MODE);
            PhotoEndCenterLayer.getBlurView(layer).postDelayed(new CenterBlurModeResetRunnable(this), 1000);
        }
    }

    @Override
    public void onNotifyEditFilterParamChangeStart(PhotoEndModel.EditType type) {
        // Power is applied before the mode here, the reverse of the order used for a blur type
        // change.
        PhotoEndCenterLayer.accessSetEditFilterPower(layer, type);
        PhotoEndCenterLayer.applyEditMode(layer, type);
    }

    @Override
    public void onNotifyEditFilterParamChangeEnd() {
        PhotoEndCenterLayer.finishEditLoading(layer);
    }

    @Override
    public void onNotifyFilterPowerVisibleChanged() {
        // The bar shows only when power is visible and the filter is not _FILTER_no_filter. Its
        // progress is the stored power times 100, cut to int, so a power of 0.755 gives 75.
        if (PhotoEndCenterLayer.getModel(layer).isFilterPowerVisiblity()) {
            if (PhotoEndCenterLayer.getModel(layer).getEditFilterType() == FoodFilters.FilterType._FILTER_no_filter) {
                PhotoEndCenterLayer.getIntensitySeekBar(layer).setVisibility(View.INVISIBLE);
            } else {
                PhotoEndCenterLayer.getIntensitySeekBar(layer).setVisibility(View.VISIBLE);
                PhotoEndCenterLayer.getIntensitySeekBar(layer).setProgress(
                    (int) (PhotoEndCenterLayer.getModel(layer).getEditFilterType().filterPowerEdit * 100.0f));
            }
        } else {
            PhotoEndCenterLayer.getIntensitySeekBar(layer).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onNotifyViewPagerSelected() {
        PhotoEndCenterLayer.getViewPager(layer).stopMovies();
    }

    @Override
    public void onNotifyPauseMovie() {
        PhotoEndCenterLayer.getViewPager(layer).stopMovies();
    }
}
