/*
 * Builds the camera-taking screen: onCreate creates one CameraModel, a VideoCtrl and a
 * CameraController that share that model, and records whether another app launched the screen to
 * capture a picture. onCreateView restores saved state into the model, inflates the layout and
 * builds the preview, focus, button, agreement and optional debug layers around it.
 * onActivityCreated then gives the controller to every layer and registers this fragment's event
 * listener before the initialize event is sent. onResume and onPause open and release the camera,
 * and the static accessors let the listener objects created with this fragment read and write its
 * private fields.
 */
package com.linecorp.foodcam.android.camera.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.IOException;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.controller.CameraController;
import com.linecorp.foodcam.android.camera.controller.CameraScreenEventListener;
import com.linecorp.foodcam.android.camera.model.AspectRatioType;
import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.camera.model.UIType;
import com.linecorp.foodcam.android.camera.record.video.VideoCtrl;
import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.infra.log.NDSAppClient;
import com.linecorp.foodcam.android.infra.preference.AppInfoPreference;
import com.linecorp.foodcam.android.infra.preference.SettingDebugPreference;
import com.linecorp.foodcam.android.infra.preference.TooltipPreference;
import com.linecorp.foodcam.android.infra.widget.PopupSeekBar;
import com.linecorp.foodcam.android.utils.device.ScreenSizeHelper;
import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;
import com.linecorp.foodcam.android.utils.permission.PermissionType;
import com.linecorp.foodcam.android.utils.permission.PermissionUtils;

import unnamed.TakeFragmentEventListener;
import unnamed.DisableLongPressTooltipListener;
import unnamed.FilterSwipeTouchListener;
import unnamed.FilterPowerPopupListener;

public class CameraTakeFragment extends Fragment {

    /**
     * Twenty density-independent pixels, converted to pixels once when the class is initialized.
     */
    public static final int MARGIN_20DP = GraphicUtils.dipsToPixels(20.0f);

    private CameraModel cameraModel;
    private CameraController cameraController;
    private VideoCtrl videoCtrl;

    private View rootView;
    
    private CameraTakePreviewLayer previewLayer;
    private CameraFocusLayer focusLayer;
    private CameraTopButtonsLayer topButtonsLayer;
    private CameraBottomButtonsLayer bottomButtonsLayer;
    private CameraAgreementLayer agreementLayer;
    private CameraTakeDebugLayer debugLayer;

	private PopupSeekBar popupSeekBar;
    private View swipeView;

    private View longPressView;

    /**
     * Gesture coordinates kept on the fragment but written and read only through the static
     * accessors, so listener objects holding this fragment can remember where a touch started and
     * ended.
     */
    private float downX;
    private float upX;
    private float downY;
    private float upY;

    /**
     * Created together with the fragment but only registered with the controller's event
     * controller in onActivityCreated.
     */
    private CameraScreenEventListener eventListener = new TakeFragmentEventListener(this);

    // Accessors used by the listener classes
    public static float setDownX(CameraTakeFragment fragment, float downX) {
        fragment.downX = downX;
        return downX;
    }

    public static PopupSeekBar getPopupSeekBar(CameraTakeFragment fragment) {
        return fragment.popupSeekBar;
    }

    public static float setDownY(CameraTakeFragment fragment, float downY) {
        fragment.downY = downY;
        return downY;
    }

    public static CameraModel getCameraModel(CameraTakeFragment fragment) {
        return fragment.cameraModel;
    }

    public static float setUpX(CameraTakeFragment fragment, float upX) {
        fragment.upX = upX;
        return upX;
    }

    public static void refreshSeekBarStyle(CameraTakeFragment fragment) {
        fragment.refreshSeekBarStyle();
    }

    public static float setUpY(CameraTakeFragment fragment, float upY) {
        fragment.upY = upY;
        return upY;
    }

    public static void setupSwipeTooltip(CameraTakeFragment fragment) {
        fragment.setupSwipeTooltip();
    }

    public static void setupLongPressTooltip(CameraTakeFragment fragment) {
        fragment.setupLongPressTooltip();
    }

    public static float getUpX(CameraTakeFragment fragment) {
        return fragment.upX;
    }

    public static float getDownX(CameraTakeFragment fragment) {
        return fragment.downX;
    }

    public static float getUpY(CameraTakeFragment fragment) {
        return fragment.upY;
    }

    public static float getDownY(CameraTakeFragment fragment) {
        return fragment.downY;
    }

    public static View getSwipeView(CameraTakeFragment fragment) {
        return fragment.swipeView;
    }

    public static CameraController getCameraController(CameraTakeFragment fragment) {
        return fragment.cameraController;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The model is created and loaded first because the controller and every layer built later
        // receive this same instance and share its state.
        cameraModel = new CameraModel();
        cameraModel.loadPreference();
        videoCtrl = new VideoCtrl();
        cameraController = new CameraController(getActivity(), cameraModel,videoCtrl);

        final Intent intent = getActivity().getIntent();
        final String action = intent.getAction();
        // Launches from another app's capture or still-camera intent set runFromOtherApps. If
        // EXTRA_OUTPUT is absent or inside this app's data directory,
        // takeFilePathForOtherApps keeps whatever value CameraModel already holds.
        if(MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA.equals(action)){
        	NDSAppClient.sendClick("App", "Launch", "Camera");
        	cameraModel.runFromOtherApps = true;
        	// getParcelableExtra returns null when the launching intent carries no EXTRA_OUTPUT,
        	// which the null check below handles.
        	final Uri targetPath = (Uri)intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        	if(targetPath != null && isAllowedOutputPath(targetPath)) {
        		cameraModel.takeFilePathForOtherApps = targetPath.getPath();
        	}
        }else{
        	cameraModel.runFromOtherApps = false;
        }
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links, so a path that only reaches the app's
     * data directory indirectly is still caught. For example, with dataDir /data/user/0/app, the
     * path /data/user/0/app/files/a.jpg is rejected, while /data/user/0/app2/a.jpg is accepted.
     * That second result holds because the separator is appended before the prefix test.
     */
    private boolean isAllowedOutputPath(Uri uri) {
        if (uri.getPath() == null) {
            return false;
        }
        try {
            String path = new File(uri.getPath()).getCanonicalPath();
            String dataDir = new File(getActivity().getApplicationInfo().dataDir).getCanonicalPath();
            return !path.equals(dataDir) && !path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Activity activity = getActivity();

        // Restoring has to happen before the layers are built, because constructors such as the
        // preview layer's exposure seek bar read cameraModel.exposure immediately.
        restoreState(savedInstanceState);

        rootView = inflater.inflate(R.layout.camera_take_fragment, container, false);
        View touchLockView = rootView.findViewById(R.id.take_wrapper);

        // The debug layer exists only in debug builds with the preference switched on. Otherwise
        // it stays null, is passed as null to the bottom layer, and onActivityCreated skips it.
        if (AppConfig.isDebug() && SettingDebugPreference.instance().isShowCameraFilterCtrl()) {
            debugLayer =  new CameraTakeDebugLayer(activity, rootView.findViewById(R.id.take_debug_ctrl), cameraModel);
        }

        // The preview and focus layers are both built on the same surface container.
        previewLayer = new CameraTakePreviewLayer(activity, (ViewGroup) rootView.findViewById(R.id.take_replay_surface_container), cameraModel);
        focusLayer = new CameraFocusLayer(activity, rootView.findViewById(R.id.take_replay_surface_container), cameraModel);
        topButtonsLayer = new CameraTopButtonsLayer(activity, rootView.findViewById(R.id.top_button_background), cameraModel);
        bottomButtonsLayer = new CameraBottomButtonsLayer(activity, rootView.findViewById(R.id.bottombar_wrapper), cameraModel, debugLayer);
        bottomButtonsLayer.setTouchLockView(touchLockView);
        agreementLayer = new CameraAgreementLayer(activity, rootView.findViewById(R.id.popup_agreement), cameraModel);

        setupPopupSeekBar(rootView);

        // Each tooltip appears only when its own preference flag is set and the agreement has been
        // accepted. Otherwise its view keeps its layout visibility and its field stays null.
        setupSwipeTooltip();
        setupLongPressTooltip();

        return rootView;
    }

    /**
     * The bottom margin equals the space left below a 4:3 preview. For example, a 1080x1920 screen
     * gives a preview height of 1440 and a margin of 480.
     */
    private void setupLongPressTooltip() {
        if (VideoCtrl.isVideoRecordSupported()
                && TooltipPreference.instance().getTakeVideoLongPress()
                && AppInfoPreference.instance().getAgreement()) {

            longPressView = rootView.findViewById(R.id.take_longpress_tootip);
            int width = ScreenSizeHelper.getScreenWidth();
            int previewHeight = width * 4 / 3;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) longPressView.getLayoutParams();
            params.bottomMargin = ScreenSizeHelper.getScreenHeight() - previewHeight;
            longPressView.setVisibility(View.VISIBLE);
            longPressView.setOnClickListener(new DisableLongPressTooltipListener(this));

            TooltipPreference.instance().setTakeVideoLongPressUI(longPressView);
        }
    }

	/**
	 * The swipe overlay is sized to the 4:3 preview area, for example 1440 pixels high on a
	 * 1080-pixel-wide screen. Its touch listener gets this fragment so it can use the coordinate
	 * accessors above.
	 */
	private void setupSwipeTooltip() {
        if (TooltipPreference.instance().getTakeSwipeShow()
                && AppInfoPreference.instance().getAgreement()) {

            swipeView = rootView.findViewById(R.id.take_swipe_tootip);
            int screenWidth = ScreenSizeHelper.getScreenWidth();
            int screenHeight = screenWidth * 4 / 3;
            swipeView.getLayoutParams().height = screenHeight;
            swipeView.setVisibility(View.VISIBLE);
			swipeView.setOnTouchListener(new FilterSwipeTouchListener(this));
        }
	}

	/**
	 * The filter-strength bar runs from 0 to 100 and starts at full strength. Its change listener
	 * receives this fragment to reach the bar and the model.
	 */
	private void setupPopupSeekBar(View rootView) {
		popupSeekBar = (PopupSeekBar)rootView.findViewById(R.id.PopupSeekBar);
		popupSeekBar.setMax(100);
		popupSeekBar.setProgress(100);

		popupSeekBar.setOnSeekBarChangeListener(new FilterPowerPopupListener(this));
	}

    /**
     * The black thumb and progress with semi-transparent black popup text are used only for the
     * 1:1 ratio on a TYPE_A layout. Every other combination gets the green style with
     * semi-transparent white text.
     */
    private void refreshSeekBarStyle() {
        if (cameraModel.getAspectRatio() == AspectRatioType.ONE_TO_ONE && UIType.detectUIType() == UIType.TYPE_A) {
            Drawable thumb = getActivity().getResources().getDrawable(R.drawable.seekbar_thumb_black);
            popupSeekBar.setThumb(thumb);

            popupSeekBar.setPopupTextColor(0xbb000000);

            Drawable progressDrawable = getActivity().getResources().getDrawable(R.drawable.seekbar_progress_black);
            popupSeekBar.setProgressDrawable(progressDrawable);
        } else {
            Drawable thumb = getActivity().getResources().getDrawable(R.drawable.seekbar_thumb_green);
            popupSeekBar.setThumb(thumb);

            popupSeekBar.setPopupTextColor(0xbbffffff);

            Drawable progressDrawable = getActivity().getResources().getDrawable(R.drawable.seekbar_progress_green);
            popupSeekBar.setProgressDrawable(progressDrawable);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This order is required. The controller gets the preview and focus layers before init,
        // and each layer then receives the initialized controller. The preview layer's
        // setController also registers its listener and installs the touch listener, so it depends
        // on onCreateView having built the layers. The fragment's listener is registered just
        // before notifyInitialize so it is in place when that event is sent.
        cameraController.setTakeLayer(previewLayer);
        cameraController.setFocusLayer(focusLayer);
        cameraController.init();

        previewLayer.setController(cameraController);
        previewLayer.setVideoController(videoCtrl);
        topButtonsLayer.setController(cameraController);
        bottomButtonsLayer.setController(cameraController);
        agreementLayer.setController(cameraController);
        if (debugLayer != null) {
            debugLayer.setController(cameraController);
        }

        cameraController.getEventController().registerEventListener(eventListener);
        cameraController.getEventController().notifyInitialize();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Filter parameters are reset before the preview layer and controller resume.
        cameraModel.resetFilterParam();

        previewLayer.onResume();
        bottomButtonsLayer.onResume();
        cameraController.onResume();        

        // The camera is opened only after the CAMERA permission type is marked inited. If
        // permission is missing, an alert is shown instead, and onPause is cleared only after a
        // successful openCamera call.
        if (PermissionType.CAMERA.inited) {
        	if (PermissionUtils.isNotGranted(getActivity(), PermissionType.CAMERA)) {
        		PermissionUtils.alertPermission(getActivity(), PermissionType.CAMERA);
        	} else {
        		cameraController.openCamera(cameraModel.getCurrentCameraId());
        		cameraModel.onPause = false;
        	}
        }
    }

    @Override
    public void onPause() {
        // The pause flag is raised first, then the controller and layers are paused, and the
        // camera is released before the framework's onPause runs.
        cameraModel.onPause = true;
        cameraController.onPause();
        previewLayer.onPause();
        bottomButtonsLayer.onPause();
        cameraController.releaseCamera();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These three keys must match the ones restoreState reads: filter id, filter list
        // visibility and exposure.
        outState.putInt("outState_filterIndex", cameraModel.getCurrentFilterType().id);
        outState.putBoolean("outState_filterListVisibility", cameraModel.isFilterListVisiblity());
        outState.putFloat("outState_brightnessValue", cameraModel.exposure);
        super.onSaveInstanceState(outState);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // When a key is missing, the defaults are the no-filter id and a hidden filter list.
            // getFloat without a default returns 0.0f, which is neutral exposure on the seek bar.
            int filterIndex = savedInstanceState.getInt("outState_filterIndex", FoodFilters.FilterType._FILTER_no_filter.id);
            boolean filterListVisibility = savedInstanceState.getBoolean("outState_filterListVisibility", false);
            float brightnessValue = savedInstanceState.getFloat("outState_brightnessValue");
            cameraModel.setCurrentFilterType(FoodFilters.FilterType.fromId(filterIndex));
            cameraModel.setFilterListVisiblity(filterListVisibility);
            cameraModel.exposure = brightnessValue;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

	/**
	 * Each press handles only the first matching state in this order: video recording, running
	 * timer, filter power popup, filter list. It returns false only when none is active, so the
	 * caller can apply its default back behaviour. For example, while recording with the filter
	 * list open, the first press cancels recording and the second hides the list.
	 */
	public boolean onBackPressed() {
		boolean handle = true;
		if(cameraModel.isVideoRecording) {
			cameraController.cancelVideoRecord();
		} else if(cameraModel.takeTimerCount > 0) {
			cameraController.cancelTakePictureTimer();
		} else if (cameraModel.isFilterPowerVisiblity()) {
			cameraModel.setFilterPowerVisiblity(false);
			cameraController.getEventController().notifyFilterPowerVisibleChanged();
		} else if (cameraModel.isFilterListVisiblity()) {
			cameraModel.setFilterListVisiblity(false);
			cameraController.getEventController().notifyFilterListVisableChanged();
		} else {
			handle = false;
		}
		return handle;
	}
    
    /**
     * Volume-key presses are ignored during video recording. Otherwise the press is logged and
     * goes to the controller's picture-timer check.
     */
    public void onKeyDown() {
    	if(cameraModel.isVideoRecording == false) {
    		NDSAppClient.sendClick("Camera", "Menu", "Volume");
    		cameraController.takePictureTimerCheck();
    	}
    }

    public CameraController getController() {
        return cameraController;
    }
}
