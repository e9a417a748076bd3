/*
 * Finds the bottom controls in rootView and lays them out by the detected UIType. Type A moves the
 * button group down, or back to centre, as the filter list shows or hides. Type B slides the list
 * while the group stays where it is, and any other type fades the list in place. CameraModel holds
 * the state this class reads: the list preference, the current filter, the recording flag, the
 * timer count, the device-flat state and the taken bitmap; this class keeps only filterListShown.
 * setController must be called before updateShutterState, which uses the controller without a null
 * check.
 */
package com.linecorp.foodcam.android.camera.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.controller.CameraController;
import com.linecorp.foodcam.android.camera.model.AspectRatioType;
import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.UIType;
import com.linecorp.foodcam.android.camera.widget.AlphaView;
import com.linecorp.foodcam.android.infra.android.CustomGestureDetector;
import com.linecorp.foodcam.android.infra.model.Const;
import com.linecorp.foodcam.android.infra.widget.hlistview.HListView;
import com.linecorp.foodcam.android.infra.widget.rotatable.RotatableImageView;
import com.linecorp.foodcam.android.utils.TouchHelper;
import com.linecorp.foodcam.android.utils.anim.AlphaAnimationUtils;
import com.linecorp.foodcam.android.utils.anim.TranslateAnimationUtils;

import unnamed.AlbumButtonClickListener;
import unnamed.BottomButtonsEventListener;
import unnamed.ButtonsCenterAnimListener;
import unnamed.FilterButtonClickListener;
import unnamed.FilterListItemClickListener;
import unnamed.FilterListLayoutAnimListener;
import unnamed.HideViewAnimListener;
import unnamed.ScrollToFilterTask;
import unnamed.ShutterGestureListener;
import unnamed.TouchConsumeListener;

/**
 * The bottom bar: the shutter (tap takes, long press records), the album and filter buttons, the
 * filter list and the taken-photo thumbnail. The event listener registered by setController calls
 * back into it through the static accessors.
 */
public class CameraBottomButtonsLayer {

    private final Activity activity;
    private final View rootView;
    private final CameraModel cameraModel;
    private final CameraTakeDebugLayer debugLayer;
    private CameraController cameraController;

    /**
     * Backdrop behind the buttons; its height and colour follow the UI type and the device-flat
     * state.
     */
    private final View controlsArea;
    /**
     * Holds the shutter, album and filter buttons; type A moves it vertically.
     */
    private final View bottomButtonGroup;
    private final RotatableImageView shutterButton;
    private final RotatableImageView leftButton;
    private final RotatableImageView rightButton;
    private final ImageView savedPhotoView;
    private final HListView filterList;
    private final CameraFilterListAdapter filterListAdapter;
    private final CustomGestureDetector shutterGestureDetector;
    /**
     * Stays null until setTouchLockView, and enableShutterButton skips it while it is null.
     */
    private View touchLockView;

    /**
     * Backdrop switched between see-through and solid together with controlsArea's colour.
     */
    public AlphaView alphaView;
    /**
     * Set when showing or hiding starts, before any animation ends; showFilterNewMark reads it.
     */
    public boolean filterListShown;

    /**
     * These static members only read fields or forward to the private methods so that the listener
     * classes can reach them; they add no logic.
     */
    public static CameraModel getCameraModel(CameraBottomButtonsLayer layer) {
        return layer.cameraModel;
    }

    public static CameraController getController(CameraBottomButtonsLayer layer) {
        return layer.cameraController;
    }

    public static View getRootView(CameraBottomButtonsLayer layer) {
        return layer.rootView;
    }

    public static View getControlsArea(CameraBottomButtonsLayer layer) {
        return layer.controlsArea;
    }

    public static View getBottomButtonGroup(CameraBottomButtonsLayer layer) {
        return layer.bottomButtonGroup;
    }

    public static RotatableImageView getShutterButton(CameraBottomButtonsLayer layer) {
        return layer.shutterButton;
    }

    public static RotatableImageView getLeftButton(CameraBottomButtonsLayer layer) {
        return layer.leftButton;
    }

    public static RotatableImageView getRightButton(CameraBottomButtonsLayer layer) {
        return layer.rightButton;
    }

    public static View getSavedPhotoView(CameraBottomButtonsLayer layer) {
        return layer.savedPhotoView;
    }

    public static HListView getFilterList(CameraBottomButtonsLayer layer) {
        return layer.filterList;
    }

    public static CameraFilterListAdapter getFilterListAdapter(CameraBottomButtonsLayer layer) {
        return layer.filterListAdapter;
    }

    public static void applyAspectRatio(CameraBottomButtonsLayer layer, AspectRatioType type) {
        layer.applyAspectRatio(type);
    }

    public static void refreshFilterList(CameraBottomButtonsLayer layer, boolean animate) {
        layer.refreshFilterList(animate);
    }

    public static void showFilterList(CameraBottomButtonsLayer layer, boolean animate) {
        layer.showFilterList(animate);
    }

    public static void hideFilterList(CameraBottomButtonsLayer layer, boolean animate) {
        layer.hideFilterList(animate);
    }

    public static void showFilterNewMark(CameraBottomButtonsLayer layer) {
        layer.showFilterNewMark();
    }

    public static void updateShutterState(CameraBottomButtonsLayer layer) {
        layer.updateShutterState();
    }

    public static void enableShutterButton(CameraBottomButtonsLayer layer, boolean enabled) {
        layer.enableShutterButton(enabled);
    }

    public static void animateTakenPhoto(CameraBottomButtonsLayer layer) {
        layer.animateTakenPhoto();
    }

    public static void hideTakenPhoto(CameraBottomButtonsLayer layer) {
        layer.hideTakenPhoto();
    }

    public CameraBottomButtonsLayer(Activity activity, View rootView, CameraModel cameraModel, CameraTakeDebugLayer debugLayer) {
        this.activity = activity;
        this.rootView = rootView;
        this.cameraModel = cameraModel;
        this.debugLayer = debugLayer;

        controlsArea = rootView.findViewById(R.id.take_controls_area);
        bottomButtonGroup = rootView.findViewById(R.id.take_bottom_button_group);
        alphaView = (AlphaView) rootView.findViewById(R.id.take_bottom_alpha);
        savedPhotoView = (ImageView) rootView.findViewById(R.id.take_saved_photo);

        // The detector gets every shutter touch and tells a tap from a long press for the
        // listener.
        shutterGestureDetector = new CustomGestureDetector(activity, new ShutterGestureListener(this));
        shutterButton = (RotatableImageView) rootView.findViewById(R.id.take_btn_shutter);
        shutterButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                shutterGestureDetector.onTouchEvent(event);
                return true;
            }
        });

        leftButton = (RotatableImageView) rootView.findViewById(R.id.take_btn_album);
        // Shared touch listener for the pressed look; the click listener does the action.
        leftButton.setOnTouchListener(TouchHelper.pressedDim50TouchListener);
        leftButton.setOnClickListener(new AlbumButtonClickListener(this));

        rightButton = (RotatableImageView) rootView.findViewById(R.id.take_btn_filter);
        rightButton.setOnTouchListener(TouchHelper.pressedDim50TouchListener);
        rightButton.setOnClickListener(new FilterButtonClickListener(this));

        filterList = (HListView) rootView.findViewById(R.id.take_filter_list);
        // The adapter is built on the same CameraModel this layer reads.
        filterListAdapter = new CameraFilterListAdapter(activity, cameraModel);
        filterList.setAdapter(filterListAdapter);
        filterList.setOnItemClickListener(new FilterListItemClickListener(this));
    }

    /** The view that swallows every touch while a shot is being taken. */
    public void setTouchLockView(View view) {
        this.touchLockView = view;
        // The listener is set on the given view, so call this once the view exists and before
        // enableShutterButton is expected to lock touches.
        view.setOnTouchListener(new TouchConsumeListener(this));
    }

    public void setController(CameraController controller) {
        this.cameraController = controller;
        controller.getEventController().registerEventListener(new BottomButtonsEventListener(this));
    }

    public void onResume() {
        // Another screen may have cleared new marks, so the list is drawn again.
        filterListAdapter.notifyDataSetChanged();
    }

    public void onPause() {
        // Stops a running pop-in or fade so the thumbnail is gone at once while the screen is
        // paused.
        savedPhotoView.clearAnimation();
        savedPhotoView.setVisibility(View.GONE);
    }

    /** Sizes the filter list and the button group from the screen's UI type. */
    private void applyAspectRatio(AspectRatioType type) {
        // Heights come from the detected UI type; the type argument is not read here.
        UIType uiType = UIType.detectUIType();
        int listHeight = uiType.getFilterListHeight();
        int groupHeight = uiType.getBtnGroupLayoutHeight();

        // filterList, controlsArea and rootView have their params changed in place, which is why
        // requestLayout runs at the end.
        filterList.getLayoutParams().height = listHeight;
        controlsArea.getLayoutParams().height = groupHeight;
        FrameLayout.LayoutParams groupParams = (FrameLayout.LayoutParams) bottomButtonGroup.getLayoutParams();
        groupParams.height = groupHeight;
        groupParams.gravity = uiType.getBtnGroupLayoutGravity();
        // Clears any top margin so that only the gravity places the group.
        groupParams.topMargin = 0;
        bottomButtonGroup.setLayoutParams(groupParams);
        // Example: a list height of 100 and a group height of 200 make the root 300 tall.
        rootView.getLayoutParams().height = listHeight + groupHeight;
        // Type C gets the see-through colour and alpha; every other type is solid.
        controlsArea.setBackgroundColor(uiType == UIType.TYPE_C ? Const.COLOR_CAMERA_BOTTOM_BG_WHITE_ALPHA : Const.COLOR_CAMERA_BOTTOM_BG_WHITE);
        alphaView.enableAlpha(uiType == UIType.TYPE_C);
        rootView.requestLayout();
    }

    private void refreshFilterList(boolean animate) {
        // The saved preference, not filterListShown, decides which way to go.
        if (cameraModel.isFilterListVisiblity()) {
            showFilterList(animate);
        } else {
            hideFilterList(animate);
        }
    }

    private void showFilterList(boolean animate) {
        filterListShown = true;
        UIType uiType = UIType.detectUIType();
        if (uiType == UIType.TYPE_A) {
            // Type A: the list slides up into view and the group moves so that its top lines up
            // with the list height.
            TranslateAnimationUtils.startDirection(filterList, View.VISIBLE, animate, TranslateAnimationUtils.DIRECTION.TO_UP, null);
            FilterListLayoutAnimListener moveDown = new FilterListLayoutAnimListener(this, uiType, 0);
            if (animate) {
                // Example: a list height of 120 and a group top of 60 give an offset of 60, a 60
                // px move down.
                int offset = uiType.getFilterListHeight() - bottomButtonGroup.getTop();
                TranslateAnimationUtils.startVerticalOffset(bottomButtonGroup, 0, offset, moveDown);
            } else {
                // Without animation the end listener is called directly with null, so the group
                // takes its final place at once; the listener must accept a null animation.
                moveDown.onAnimationEnd(null);
            }
        } else if (uiType == UIType.TYPE_B) {
            // Raises the backdrop and then the group in the parent's drawing order, the group last
            // so it sits above the backdrop.
            controlsArea.bringToFront();
            bottomButtonGroup.bringToFront();
            TranslateAnimationUtils.startDirection(filterList, View.VISIBLE, animate, TranslateAnimationUtils.DIRECTION.TO_UP, null);
        } else {
            AlphaAnimationUtils.start(filterList, View.VISIBLE, animate);
        }
        // Posted to run on a later pass of the main loop, after this visibility change is applied,
        // to scroll to the current filter.
        filterList.post(new ScrollToFilterTask(this, cameraModel.getCurrentFilterType()));
    }

    private void hideFilterList(boolean animate) {
        // Cleared at once, so showFilterNewMark stops refreshing even while the list is still
        // sliding away.
        filterListShown = false;
        UIType uiType = UIType.detectUIType();
        if (uiType == UIType.TYPE_A) {
            TranslateAnimationUtils.startDirection(filterList, View.INVISIBLE, animate, TranslateAnimationUtils.DIRECTION.TO_DOWN, null);
            ButtonsCenterAnimListener center = new ButtonsCenterAnimListener(this);
            if (animate) {
                // Centres the group in the root: a root of 300, a group of 200 and a top of 120
                // give (300 - 200) / 2 - 120 = -70, a 70 px move up.
                int offset = (rootView.getHeight() - bottomButtonGroup.getHeight()) / 2 - bottomButtonGroup.getTop();
                TranslateAnimationUtils.startVerticalOffset(bottomButtonGroup, 0, offset, center);
            } else {
                center.onAnimationEnd(null);
            }
        } else if (uiType == UIType.TYPE_B) {
            // Type B leaves the group where it is; only the list slides down.
            TranslateAnimationUtils.startDirection(filterList, View.INVISIBLE, animate, TranslateAnimationUtils.DIRECTION.TO_DOWN, null);
        } else {
            AlphaAnimationUtils.start(filterList, View.INVISIBLE, animate);
        }
    }

    /** Draws the list again once it is laid out, so each row's new mark sits on its row. */
    private void showFilterNewMark() {
        // Skipped while the list is hidden; onResume refreshes the adapter anyway.
        if (filterListShown) {
            filterList.post(new Runnable() {
                @Override
                public void run() {
                    filterListAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /** The shutter and the bar follow the device lying flat (top-view shutter, yellow bar). */
    private void updateShutterState() {
        boolean parallel = cameraModel.isDeviceGroundParallel();
        int shutterResId;
        // Recording is checked first, so the pause image wins over a running timer.
        if (cameraModel.isVideoRecording) {
            shutterResId = parallel ? R.drawable.take_btn_video_pause_top : R.drawable.take_btn_video_pause;
        } else if (cameraModel.takeTimerCount > 0) {
            shutterResId = parallel ? R.drawable.take_btn_timer_stop_top : R.drawable.take_btn_timer_stop;
        } else {
            shutterResId = parallel ? R.drawable.take_btn_shoot_top : R.drawable.take_btn_shoot;
        }
        shutterButton.setImageResource(shutterResId);

        // Busy means recording or counting down; the album and filter buttons and the list are
        // then left as they are.
        boolean busy = cameraModel.isVideoRecording || cameraModel.takeTimerCount > 0;
        int backgroundColor = parallel ? Const.COLOR_CAMERA_BOTTOM_BG_PARALLEL : Const.COLOR_CAMERA_BOTTOM_BG_WHITE;
        // Type C swaps in the see-through version of whichever colour was picked.
        if (UIType.detectUIType() == UIType.TYPE_C) {
            backgroundColor = parallel ? Const.COLOR_CAMERA_BOTTOM_BG_PARALLEL_ALPHA : Const.COLOR_CAMERA_BOTTOM_BG_WHITE_ALPHA;
        }
        controlsArea.setBackgroundColor(backgroundColor);
        // Alpha here follows only the flat state, not the UI type.
        alphaView.enableAlpha(!parallel);
        if (!busy) {
            // Lying flat hides both side buttons and the list without animation. Upright shows the
            // buttons and brings the list back only when the preference wants it; otherwise the
            // list is left alone.
            int visibility = parallel ? View.GONE : View.VISIBLE;
            AlphaAnimationUtils.start(leftButton, visibility, false);
            AlphaAnimationUtils.start(rightButton, visibility, false);
            if (parallel) {
                hideFilterList(false);
            } else if (cameraModel.isFilterListVisiblity()) {
                showFilterList(false);
            }
        }
        // Sent on every call, whether or not anything changed; the controller must already be set.
        cameraController.getEventController().notifyFilterPowerVisibleChanged();
    }

    /**
     * While the shutter is off for a shot, the touch-lock view swallows every touch on the screen;
     * without a running preview no shot follows, so nothing is locked.
     */
    private void enableShutterButton(boolean enabled) {
        shutterButton.setEnabled(enabled);
        if (touchLockView != null) {
            // Example: disabled, with a controller and a ready preview, gives VISIBLE; enabled, or
            // no ready preview, gives GONE.
            boolean lock = !enabled && cameraController != null && cameraController.isPreviewReady();
            touchLockView.setVisibility(lock ? View.VISIBLE : View.GONE);
        }
    }

    /** The taken picture pops up as a thumbnail over the album button. */
    private void animateTakenPhoto() {
        // Nothing to show when no bitmap was taken or when it has been recycled.
        if (cameraModel.getTakenBitmap() == null || cameraModel.getTakenBitmap().isRecycled()) {
            return;
        }
        // Cancels a fade left running by hideTakenPhoto before the pop restarts.
        savedPhotoView.clearAnimation();
        savedPhotoView.setImageBitmap(cameraModel.getTakenBitmap());
        savedPhotoView.setVisibility(View.VISIBLE);
        // Grows from zero to full size about the view's centre, since both pivots are 0.5 relative
        // to the view itself.
        ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(300);
        savedPhotoView.startAnimation(scale);
    }

    /** The thumbnail fades once the picture is saved. */
    private void hideTakenPhoto() {
        // Skips when nothing is showing, such as after onPause or when animateTakenPhoto returned
        // early.
        if (savedPhotoView.getVisibility() != View.VISIBLE) {
            return;
        }
        AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
        fade.setDuration(500);
        // The thumbnail holds for 500 ms, then fades over 500 ms, about 1 s in all; without
        // fill-after, its end state rests on the end listener.
        fade.setStartOffset(500);
        fade.setAnimationListener(new HideViewAnimListener(this));
        savedPhotoView.startAnimation(fade);
    }
}
