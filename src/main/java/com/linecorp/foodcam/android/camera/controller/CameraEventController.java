/*
 * Actions update CameraModel and CameraPreference, then notify every listener added through
 * registerEventListener. Seven notifications (initialize, aspect ratio, blur mode, filter, lamp
 * animation, picture taken, record end) are posted as tasks to MainHandler.handler and run later;
 * every other notify loops over the listeners at once on the caller's thread. Filter swipes end in
 * onClickFilter, so a click and a swipe store and announce the filter the same way.
 */
package com.linecorp.foodcam.android.camera.controller;

import android.app.Activity;

import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.gallery.GalleryActivity;
import com.linecorp.foodcam.android.infra.preference.CameraPreference;
import com.linecorp.foodcam.android.utils.concurrent.MainHandler;

import java.util.ArrayList;
import java.util.List;

import unnamed.NotifyAspectRatioChangedTask;
import unnamed.NotifyBlurModeChangedTask;
import unnamed.NotifyFilterChangedTask;
import unnamed.NotifyInitializeTask;
import unnamed.NotifyLampAnimationTask;
import unnamed.NotifyPictureTakenTask;
import unnamed.NotifyRecordEndTask;

/**
 * Turns the camera screen's button and swipe actions into model changes and tells the registered
 * listeners about them. The notifications that may come from a worker thread are posted to the
 * main thread.
 */
public class CameraEventController {

    private final Activity activity;
    private final CameraController controller;
    private final CameraModel model;
    /**
     * Duplicates are kept, so a listener registered twice is called twice per notification; this
     * class has no way to remove one.
     */
    private final List<CameraScreenEventListener> listeners = new ArrayList<CameraScreenEventListener>();

    /**
     * Returns the live list itself, raw-typed, so anything added through it is notified too.
     */
    public static List getListeners(CameraEventController controller) {
        return controller.listeners;
    }

    public CameraEventController(Activity activity, CameraController controller, CameraModel model) {
        this.activity = activity;
        this.controller = controller;
        this.model = model;
    }

    public void registerEventListener(CameraScreenEventListener listener) {
        // Skipping null means the notify loops never call through a null entry.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    //=================================================================================================
    // Actions
    //=================================================================================================

    public void onClickShutter() {
        controller.takePictureTimerCheck();
    }

    public void onClickGallery() {
        GalleryActivity.startActivity(activity);
    }

    /** Shows or hides the filter list; hiding it also hides the filter-power bar. */
    public void onClickFilterVisiblity() {
        // Example: if the list is visible, visible becomes false, and both the list and the power
        // bar are hidden.
        boolean visible = !model.isFilterListVisiblity();
        model.setFilterListVisiblity(visible);
        // Showing the list leaves the power flag unchanged. Both notifications go out either way,
        // so listeners always re-read both flags.
        if (!visible) {
            model.setFilterPowerVisiblity(false);
        }
        notifyFilterListVisableChanged();
        notifyFilterPowerVisibleChanged();
    }

    /** Selects and stores a filter, clears its new mark and shows its power bar. */
    public void onClickFilter(FoodFilters.FilterType type) {
        // The model is set before notifyFilterChanged posts its task, so listeners run later and
        // read the new filter.
        model.setCurrentFilterType(type);
        CameraPreference.instance().setSelectedFilterType(type);
        // The stored new mark is cleared only for types flagged newMark; other types skip the
        // preference write.
        if (type.newMark) {
            CameraPreference.instance().removeFilterNewMark(type);
        }
        // Every selection, by click or swipe, shows the power bar.
        model.setFilterPowerVisiblity(true);
        notifyFilterChanged();
        notifyFilterPowerVisibleChanged();
    }

    public void onFilterSelectPrev() {
        // A locked swipe does nothing; onClickFilter itself does not check lockSwipe.
        if (model.lockSwipe) {
            return;
        }
        // Stepping back from the first filter wraps to the last.
        int ordinal = model.getCurrentFilterType().ordinal() - 1;
        // Example: with five types, say, ordinal 0 - 1 = -1, which wraps to 4.
        if (ordinal < 0) {
            ordinal = FoodFilters.FilterType.values().length - 1;
        }
        // Set before onClickFilter, so the direction is already in the model when the filter
        // notification is posted.
        model.swipeToLeft = false;
        onClickFilter(FoodFilters.FilterType.fromPosition(ordinal));
    }

    public void onFilterSelectNext() {
        if (model.lockSwipe) {
            return;
        }
        // Stepping past the last filter wraps to the first.
        int ordinal = model.getCurrentFilterType().ordinal() + 1;
        // Example: with five types, say, ordinal 4 + 1 = 5, which is not below 5, so it wraps to
        // 0.
        if (ordinal >= FoodFilters.FilterType.values().length) {
            ordinal = 0;
        }
        model.swipeToLeft = true;
        onClickFilter(FoodFilters.FilterType.fromPosition(ordinal));
    }

    //=================================================================================================
    // Notifications
    //=================================================================================================

    public void notifyInitialize() {
        // Posting puts the task on the main thread's queue, so listeners run after this returns,
        // even when it is called on the main thread.
        MainHandler.handler.post(new NotifyInitializeTask(this));
    }

    public void notifyAspectRatioChanged() {
        MainHandler.handler.post(new NotifyAspectRatioChangedTask(this));
    }

    public void notifyBlurModeChanged() {
        MainHandler.handler.post(new NotifyBlurModeChangedTask(this));
    }

    public void notifyFilterChanged() {
        MainHandler.handler.post(new NotifyFilterChangedTask(this));
    }

    public void notifyLampAnimation() {
        MainHandler.handler.post(new NotifyLampAnimationTask(this));
    }

    public void notifyPictureTaken() {
        MainHandler.handler.post(new NotifyPictureTakenTask(this));
    }

    public void notifyRecordEnd() {
        MainHandler.handler.post(new NotifyRecordEndTask(this));
    }

    public void notifyFilterListVisableChanged() {
        // Runs on the caller's thread. If a listener registers another listener during this loop,
        // the ArrayList iterator throws ConcurrentModificationException.
        for (CameraScreenEventListener l : listeners) {
            l.onNotifyFilterListVisiblity();
        }
    }

    public void notifyFilterPowerVisibleChanged() {
        for (CameraScreenEventListener l : listeners) {
            l.onNotifyFilterPowerVisiblity();
        }
    }

    public void notifyFlashTypeChanged() {
        for (CameraScreenEventListener l : listeners) {
            l.onNotifyFlashTypeChanged();
        }
    }

    public void notifyDeviceGroundParallel() {
        for (CameraScreenEventListener l : listeners) {
            l.onNotifyDeviceGroundParallel();
        }
    }

    public void notifyCameraOpen() {
        for (CameraScreenEventListener l : listeners) {
            l.onNotifyCameraOpen();
        }
    }

    public void notifyCameraClosing() {
        for (CameraScreenEventListener l : listeners) {
            l.onNotifyCameraClosing();
        }
    }

    public void notifyTakeTimerStart() {
        for (CameraScreenEventListener l : listeners) {
            l.onNotifyTakeTimerStart();
        }
    }

    /**
     * count is passed to each listener unchanged.
     */
    public void notifyTakeTimerProgress(int count) {
        for (CameraScreenEventListener l : listeners) {
            l.onNotifyTakeTimerProgress(count);
        }
    }

    public void notifyTakeTimerEnd() {
        for (CameraScreenEventListener l : listeners) {
            l.onNotifyTakeTimerEnd();
        }
    }

    public void notifyRecordStart() {
        for (CameraScreenEventListener l : listeners) {
            l.onNotifyRecordStart();
        }
    }

    /**
     * videoTime is passed unchanged; this method does no unit conversion.
     */
    public void notifyRecordProgress(long videoTime) {
        for (CameraScreenEventListener l : listeners) {
            l.onNotifyRecordProgress(videoTime);
        }
    }

    public void notifyVideoSaved() {
        for (CameraScreenEventListener l : listeners) {
            l.onNotifyVideoSaved();
        }
    }

    public void notifyOrientationChagned() {
        for (CameraScreenEventListener l : listeners) {
            l.onNotifyOrientationChanged();
        }
    }

    public void notifyBrightnessSeekbarShow() {
        for (CameraScreenEventListener l : listeners) {
            l.onNotifyBrightnessSeekbarShow();
        }
    }

    public void notifyAgreementOK() {
        for (CameraScreenEventListener l : listeners) {
            l.onNotifyAgreementOK();
        }
    }
}
