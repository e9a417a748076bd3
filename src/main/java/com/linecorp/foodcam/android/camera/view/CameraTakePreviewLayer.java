/*
 * Manages the camera preview area inside one container: the GL renderer that draws the filtered
 * preview, the top and bottom overlays that mask a 4:3 preview down to a square, the exposure seek
 * bar, the filter name labels, the video progress bar, the blur view, the loading indicator and
 * the shutter flash. The constructor only finds and sizes views from the screen width.
 * setController later links the renderer to the controller, registers the PreviewEventListener and
 * installs the touch listener. Event listeners and runnables created with this layer call the
 * static accessors to reach its private state and methods. Most sizes follow from screen width: a
 * 4:3 height of width*4/3, and overlay margins of half the difference between that height and the
 * width.
 */
package com.linecorp.foodcam.android.camera.view;

import android.app.Activity;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.controller.CameraController;
import com.linecorp.foodcam.android.camera.controller.CameraScreenEventListener;
import com.linecorp.foodcam.android.camera.model.AspectRatioType;
import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.FlashType;
import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.camera.model.UIType;
import com.linecorp.foodcam.android.camera.record.video.VideoCtrl;
import com.linecorp.foodcam.android.camera.widget.CustomSeekBar;
import com.linecorp.foodcam.android.camera.widget.CustomSeekBarTolerantChangeListener;
import com.linecorp.foodcam.android.camera.widget.VideoProgress;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;
import com.linecorp.foodcam.android.infra.widget.rotatable.RotatableTextView;
import com.linecorp.foodcam.android.photoend.widget.BlurOutFocusView;
import com.linecorp.foodcam.android.utils.anim.TranslateAnimationUtils;
import com.linecorp.foodcam.android.utils.anim.TranslateAnimationUtils.DIRECTION;
import com.linecorp.foodcam.android.utils.device.ScreenSizeHelper;

import unnamed.PreviewEventListener;
import unnamed.ExposureSeekBarCallback;
import unnamed.LoadingAnimationRunnable;
import unnamed.HideSeekBarRunnable;
import unnamed.ShutterEffectRunnable;

public class CameraTakePreviewLayer {

    /**
     * The seek bar runs from 0 to 40 with neutral exposure at 20, and each exposure unit moves the
     * bar by 20 steps. For example, exposure 0.5 gives progress 30 and exposure -1.0 gives 0.
     */
    public static final int PROGRESS_CENTER_VALUE = 20;
    public static final int PROGRESS_MAX_VALUE = PROGRESS_CENTER_VALUE * 2;

    private static final LogObject logger = LogTag.LOG_CAMERA;

    private Activity activity;
    private CameraModel cameraModel;

    private CameraController cameraController;
    private CameraTakePreviewTouchListener touchListener;

    /**
     * Registered with the controller's event controller only in setController.
     */
    private CameraScreenEventListener eventListener = new PreviewEventListener(this);

    public ViewGroup thisLayout;
    public GLSurfaceRenderer renderer;

    public CustomSeekBar exposureSeekBar;
    public VideoProgress videoProgress;
    
    public View loadingView;
    public ImageView loadingIcon;
    /**
     * Posted 1000 ms after startLoadingAnimation and removed by stopLoadingAnimation.
     */
    private Runnable loadingRunnable = new LoadingAnimationRunnable(this);
    
    /**
     * Package-private so other classes in this package can reach the overlays and labels directly.
     */
    View topOverlay;
    View bottomOverlay;
    View filterLayout;
    TextView filterIconText;
    TextView filterNameText;

    public RotatableTextView rotatableText;
    BlurOutFocusView blurView;
    public View shutterEffectView;

    /**
     * Posted 3000 ms after a non-layout showSeekBar call and cancelled by every showSeekBar call.
     */
    Runnable hideSeekBarRunnable = new HideSeekBarRunnable(this);

    // Accessors used by the listener and runnable classes
    public static CameraModel getCameraModel(CameraTakePreviewLayer layer) {
        return layer.cameraModel;
    }

    public static void applyAspectRatio(CameraTakePreviewLayer layer, AspectRatioType aspectRatioType, boolean isAnimation) {
        layer.applyAspectRatio(aspectRatioType, isAnimation);
    }

    public static void showSeekBar(CameraTakePreviewLayer layer, boolean onlyLayout) {
        layer.showSeekBar(onlyLayout);
    }

    public static CameraController getCameraController(CameraTakePreviewLayer layer) {
        return layer.cameraController;
    }

    public static void applyFilter(CameraTakePreviewLayer layer) {
        layer.applyFilter();
    }

    public static void updateFilterLabels(CameraTakePreviewLayer layer) {
        layer.updateFilterLabels();
    }

    public static void updateBlurView(CameraTakePreviewLayer layer) {
        layer.updateBlurView();
    }

    public static void updateBackgroundColor(CameraTakePreviewLayer layer) {
        layer.updateBackgroundColor();
    }

    public static Activity getActivity(CameraTakePreviewLayer layer) {
        return layer.activity;
    }

    /**
     * The constructor only binds and sizes views from the layout. Nothing here uses the
     * controller, which arrives later through setController.
     */
    public CameraTakePreviewLayer(Activity activity, ViewGroup thisLayout, CameraModel cameraModel) {

        this.activity = activity;
        this.cameraModel = cameraModel;
        this.thisLayout = thisLayout;

        initLoadingViews(thisLayout);
        initRenderer(thisLayout);
        initOverlayViews(thisLayout);
        initExposureSeekBar(thisLayout);
        initFilterViews(thisLayout);
        initVideoProgress(thisLayout);
        
        initRotatableText(thisLayout);
        
        blurView = (BlurOutFocusView) thisLayout.findViewById(R.id.blurview);

        shutterEffectView = thisLayout.findViewById(R.id.shutter_effect);
    }

    private void initVideoProgress(View thisLayout) {
    	videoProgress = (VideoProgress)thisLayout.findViewById(R.id.video_record_progress);
    	videoProgress.setMax(30000);
	}
    
    private void initLoadingViews(View thisLayout) {
         
        loadingView = thisLayout.findViewById(R.id.take_preview_loading);
        loadingIcon = (ImageView)thisLayout.findViewById(R.id.camera_preview_loading_icon);
    }
    
    private void initOverlayViews(View thisLayout) {
        topOverlay = thisLayout.findViewById(R.id.take_preview_top_overlay);
        bottomOverlay = thisLayout.findViewById(R.id.take_preview_bottom_overlay);

        int screenWidth = ScreenSizeHelper.getScreenWidth();
        // This margin is half the gap between a 4:3 height and a square, for example (1440 - 1080)
        // / 2 = 180 on a 1080-pixel-wide screen. TYPE_C puts the whole 360 below the square, while
        // other layouts split it 180 above and 180 below.
        int margin = (screenWidth * 4 / 3 - screenWidth) / 2;

        if (UIType.detectUIType() == UIType.TYPE_C) {
            topOverlay.getLayoutParams().height = 0;
            bottomOverlay.getLayoutParams().height = margin * 2;
        } else {
            topOverlay.getLayoutParams().height = margin;
            bottomOverlay.getLayoutParams().height = margin;
        }
    }

    private void initExposureSeekBar(ViewGroup thisLayout) {
        exposureSeekBar = (CustomSeekBar) thisLayout.findViewById(R.id.exposure_seek_bar);
        exposureSeekBar.setMax(PROGRESS_MAX_VALUE);
        // The cast truncates, so exposure 0.33 gives 6.6, then 6, then progress 26. The highlight
        // colour is turned on only when the bar is away from the centre.
        int progress = PROGRESS_CENTER_VALUE + (int) (cameraModel.exposure * 10.0f * 2);
        exposureSeekBar.setProgress(progress, false);
        if (progress == PROGRESS_CENTER_VALUE) {
            exposureSeekBar.enableHighlightColor(false);
        } else {
            exposureSeekBar.enableHighlightColor(true);
        }

        CustomSeekBarTolerantChangeListener listener = new CustomSeekBarTolerantChangeListener(new ExposureSeekBarCallback(this));
        // Snapping is set at the centre value 20, the same neutral position the highlight check
        // above uses.
        listener.setSnapping(PROGRESS_CENTER_VALUE, 1);
        exposureSeekBar.setOnSeekBarChangeListener(listener);
    }

    private void initFilterViews(ViewGroup thisLayout) {
        filterLayout = thisLayout.findViewById(R.id.take_preview_filter_name_layout);
        filterIconText = (TextView) thisLayout.findViewById(R.id.take_preview_filter_name_icon);
        filterNameText = (TextView) thisLayout.findViewById(R.id.take_preview_filter_name_desc);

        // Outside TYPE_C, the filter label sits bottom-centred with a bottom margin of a quarter
        // of the screen width, 270 for a width of 1080. On TYPE_C it is centred in the container.
        if (UIType.detectUIType() != UIType.TYPE_C) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) filterLayout.getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
            params.bottomMargin = (int) (ScreenSizeHelper.getScreenWidth() * 0.25f);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) filterLayout.getLayoutParams();
            params.gravity = Gravity.CENTER;
        }
    }

    private void initRotatableText(ViewGroup thisLayout) {
    	rotatableText = (RotatableTextView)thisLayout.findViewById(R.id.camera_take_display_size);
    	rotatableText.setVisibility(View.GONE);
    }

    /**
     * The renderer may be null if the layout lacks the surface, so it is checked. The touch
     * listener is created here rather than in the constructor because it needs the controller.
     */
    public void setController(CameraController controller) {
        this.cameraController = controller;
        if (renderer != null) {
            renderer.setController(controller);
        }
        controller.getEventController().registerEventListener(eventListener);

        initTouchListener();
    }

    public void setVideoController(VideoCtrl video) {
        if (renderer != null) {
            renderer.setVideoCtrl(video);
        }
    }

    private void initRenderer(View thisLayout) {
        renderer = (GLSurfaceRenderer) thisLayout.findViewById(R.id.take_replay_surface);
        // The debug flags make GLSurfaceView log each GL call and check for GL errors after it.
        // With RENDERMODE_WHEN_DIRTY a frame is drawn only on requestRender, so one is requested
        // here for the first frame.
        renderer.setDebugFlags(GLSurfaceView.DEBUG_LOG_GL_CALLS | GLSurfaceView.DEBUG_CHECK_GL_ERROR);
        renderer.setVisibility(View.VISIBLE);
        renderer.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        renderer.requestRender();
    }

	private void initTouchListener() {
        touchListener = new CameraTakePreviewTouchListener(activity, cameraModel, cameraController, this);
        thisLayout.setOnTouchListener(touchListener);
	}

    /**
     * The model's blur parameter is set again to its current value before the renderer resumes.
     */
    public void onResume() {
        cameraModel.setBlufParam(cameraModel.getBlurParam());
        renderer.onResume();
    }

    /**
     * Pausing always turns the flash off and sends the flash-type event, so listeners see OFF
     * after the app returns.
     */
    public void onPause() {
        renderer.onPause();
        cameraModel.setFlashType(FlashType.OFF);
        cameraController.getEventController().notifyFlashTypeChanged();
    }

    public void pausePreview() {
        renderer.pausePreview();
    }

    public void resumePreview() {
        renderer.resumePreview();
    }

    /**
     * Example for a 1080-pixel-wide screen. ONE_TO_ONE keeps a 1440 container and shows the
     * overlays. The video progress bar sits 180 above the bottom, or 360 on TYPE_C. THREE_TO_FOUR
     * hides the overlays, with progress margin 0 and a 1440-high flash. FULL sets the container to
     * 1920 and leaves the progress and flash settings unchanged. The layout params are edited in
     * place, so requestLayout at the end applies the new container height.
     */
    private void applyAspectRatio(AspectRatioType aspectRatioType, boolean isAnimation) {
        if (aspectRatioType == AspectRatioType.ONE_TO_ONE) {
            int screenWidth = ScreenSizeHelper.getScreenWidth();
            thisLayout.getLayoutParams().height = screenWidth * 4 / 3;
            animateOverlays(View.VISIBLE, isAnimation);
            
            int width = ScreenSizeHelper.getScreenWidth();
            int margin = (width * 4 / 3 - width) / 2;
            int bottom = margin;
            
            if(UIType.detectUIType() == UIType.TYPE_C) {
            	bottom = margin * 2;
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)videoProgress.getLayoutParams();
        	params.bottomMargin = bottom;
        	videoProgress.setLayoutParams(params);

        	FrameLayout.LayoutParams shutParams = (FrameLayout.LayoutParams)shutterEffectView.getLayoutParams();
        	// The flash covers only the square: top 180 (0 on TYPE_C) and height 1080 for width 1080.
        	shutParams.topMargin = UIType.detectUIType() == UIType.TYPE_C ? 0 : margin;
        	shutParams.height = ScreenSizeHelper.getScreenWidth();
        	shutterEffectView.setLayoutParams(shutParams);
        	
        } else if (aspectRatioType == AspectRatioType.TREE_TO_FOUR) {
            int screenWidth = ScreenSizeHelper.getScreenWidth();
            thisLayout.getLayoutParams().height = screenWidth * 4 / 3;
            animateOverlays(View.GONE, isAnimation);
            
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)videoProgress.getLayoutParams();
        	params.bottomMargin = 0;
        	videoProgress.setLayoutParams(params);

        	FrameLayout.LayoutParams shutParams = (FrameLayout.LayoutParams)shutterEffectView.getLayoutParams();
        	shutParams.topMargin = 0;
        	shutParams.height = ScreenSizeHelper.getScreenWidth() * 4 / 3;
        	shutterEffectView.setLayoutParams(shutParams);
        	
        } else if (aspectRatioType == AspectRatioType.FULL) {
            int screenWidth = ScreenSizeHelper.getScreenWidth();
            thisLayout.getLayoutParams().height = screenWidth * 16 / 9;
            animateOverlays(View.GONE, isAnimation);
        }

        thisLayout.requestLayout();
    }

    /**
     * Showing slides the top overlay down and the bottom overlay up into place, and hiding slides
     * each back the way it came.
     */
    private void animateOverlays(int visibility, boolean isAnimation) {
        if (visibility == View.VISIBLE) {
            TranslateAnimationUtils.startDirection(topOverlay, visibility, isAnimation,
                    TranslateAnimationUtils.DIRECTION.TO_DOWN, null);

            TranslateAnimationUtils.startDirection(bottomOverlay, visibility, isAnimation,
                    TranslateAnimationUtils.DIRECTION.TO_UP, null);
        } else {
            TranslateAnimationUtils.startDirection(topOverlay, visibility, isAnimation,
                    TranslateAnimationUtils.DIRECTION.TO_UP, null);
            
            TranslateAnimationUtils.startDirection(bottomOverlay, visibility, isAnimation,
                    TranslateAnimationUtils.DIRECTION.TO_DOWN, null);
        }
    }

    /**
     * With blur off, the view is disabled and its parameter cleared. Otherwise it gets the model's
     * current parameter and plays its hide animation.
     */
    private void updateBlurView() {
        if (cameraModel.getBlurParam().type.isOff()) {
            blurView.enable(false, false);
            blurView.setBlurParam(null);
        } else {
            blurView.enable(false, true);
            blurView.setBlurParam(cameraModel.getBlurParam());
            blurView.hideAnimation();
        }
    }

    /**
     * The loading runnable is delayed by one second. If stopLoadingAnimation runs before then, it
     * removes the pending runnable, so the runnable never runs for that call.
     */
    public void startLoadingAnimation() {
        cameraModel.showLoadingAnimation = true;
        loadingView.postDelayed(loadingRunnable, 1000);
    }

    public void stopLoadingAnimation() {
        cameraModel.showLoadingAnimation = false;
        loadingView.removeCallbacks(loadingRunnable);
        loadingView.setVisibility(View.GONE);
    }

    public GLSurfaceRenderer getGlSurfaceRenderer() {
        return renderer;
    }

    /**
     * With no filter, the icon text shows the display name and the name text is cleared. Every
     * other filter shows its icon name and its display name.
     */
    private void updateFilterLabels() {
        FoodFilters.FilterType filterType = cameraModel.getCurrentFilterType();
        if(filterType == FoodFilters.FilterType._FILTER_no_filter) {
        	filterIconText.setText(activity.getString(filterType.displayNameId));
        	filterNameText.setText("");
        } else {
        	filterIconText.setText(activity.getString(filterType.iconNameId));
        	filterNameText.setText(activity.getString(filterType.displayNameId));
        }

        // The animation resource is chosen by swipe direction.
        int animResId = cameraModel.swipeToLeft ? R.anim.filtername_fade_in : R.anim.filtername_fade_out;

        filterLayout.startAnimation(AnimationUtils.loadAnimation(activity, animResId));
    }

	/**
	 * The renderer is told which camera faces the user before it receives the filter.
	 */
	private void applyFilter() {
		FoodFilters.FilterType filterType = cameraModel.getCurrentFilterType();
		if (renderer != null) {
			renderer.setFrontCamera(cameraModel.isFrontCamera());
            renderer.setFilter(activity, filterType);
		}
	}

    /**
     * The overlays turn yellow while the model reports the device parallel to the ground, and
     * white otherwise.
     */
    private void updateBackgroundColor() {
        if (cameraModel.isDeviceGroundParallel()) {
            topOverlay.setBackgroundColor(0xFFFFE13E);
            bottomOverlay.setBackgroundColor(0xFFFFE13E);
        } else {
            topOverlay.setBackgroundColor(Color.WHITE);
            bottomOverlay.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Pending hide callbacks are always removed first, so repeated calls never stack. With
     * onlyLayout the bar stays visible with no timer. Otherwise each call restarts the 3-second
     * hide timer.
     */
    private void showSeekBar(boolean onlyLayout) {
        exposureSeekBar.setVisibility(View.VISIBLE);
        if (onlyLayout) {
            exposureSeekBar.removeCallbacks(hideSeekBarRunnable);
        } else {
            exposureSeekBar.removeCallbacks(hideSeekBarRunnable);
            exposureSeekBar.postDelayed(hideSeekBarRunnable, 3000);
        }
    }

    /**
     * This returns true for touches above the top overlay's bottom edge or below the bottom
     * overlay's top edge. For example, with 180-pixel overlays in a 1440 container, the boundaries
     * are 180 and 1260. y = 100 returns true, y = 700 returns false, and a touch exactly on a
     * boundary returns false.
     */
    public boolean isOneToOneHideRect(MotionEvent e) {
        int top = topOverlay.getBottom();
        int bottom = bottomOverlay.getTop();
        float y = e.getY();
        boolean isHideRect = false;
        if (y < top || y > bottom) {
            isHideRect = true;
        }
        return isHideRect;
    }

    /**
     * The flash view is made visible at once, and a ShutterEffectRunnable holding this layer is
     * posted to run 150 ms later.
     */
    public void showShutterEffectView() {
        shutterEffectView.setVisibility(View.VISIBLE);
        shutterEffectView.postDelayed(new ShutterEffectRunnable(this), 150);
    }
}
