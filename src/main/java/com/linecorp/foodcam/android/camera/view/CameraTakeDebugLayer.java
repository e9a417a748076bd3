/*
 * Builds a debug overlay on the camera screen. It finds its buttons, seek bars and text in the
 * given layout, attaches listener objects that receive this layer, and schedules a debug-text
 * update from DebugModel one second after construction. The constructor assigns its fields before
 * the bind methods run and calls startDebugUpdates last. Public fields and static forwarding
 * methods let those listener classes reach the controls, the model and the text, and the shown
 * flags record which panel is open. setController must be called separately to register this
 * layer's event listener with the controller.
 */
package com.linecorp.foodcam.android.camera.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.controller.CameraController;
import com.linecorp.foodcam.android.camera.controller.CameraScreenEventListener;
import com.linecorp.foodcam.android.camera.model.AspectRatioType;
import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.DebugModel;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;
import com.linecorp.foodcam.android.utils.device.ScreenSizeHelper;

import unnamed.DebugLayerEventListener;
import unnamed.SharpenSeekBarListener;
import unnamed.UnSharpenSeekBarListener;
import unnamed.DebugToggleClickListener;
import unnamed.DebugPanelToggleListener;
import unnamed.DebugSectionToggleListener;
import unnamed.DebugInfoUpdateRunnable;
import unnamed.LensBlurOnClickListener;
import unnamed.LensHalfBlurClickListener;
import unnamed.LensDisabledClickListener;
import unnamed.BlurPowerSeekBarListener;
import unnamed.BlurRadiusSeekBarListener;
import unnamed.BlurExcludeSizeSeekBarListener;
import unnamed.FilterIntensitySeekBarListener;

public class CameraTakeDebugLayer {
    private static final LogObject LOG = LogTag.LOG_CAMERA;

    private Activity activity;
    private CameraModel model;

    public View thisLayout;

    /**
     * Built on the same CameraModel, so the debug text describes the live camera state.
     */
    private DebugModel debugModel;
    private TextView debugText;
    private CameraController controller;
    /**
     * Created with the layer but registered only when setController is called.
     */
    private CameraScreenEventListener eventListener = new DebugLayerEventListener(this);


    public Button intensityToggleButton, sharpenToggleButton, blurToggleButton, lensBlurOnButton, lensHalfBlurButton, lensBlurOffButton;
    public SeekBar blurPowerSeekBar, blurRadiusSeekBar, blurExcludeSizeSeekBar, filterIntensitySeekBar, sharpenSeekBar, unSharpenSeekBar;

    public Runnable updateRunnable = new DebugInfoUpdateRunnable(this);

    /**
     * All three flags start false; nothing in this class writes them afterwards.
     */
    public boolean intensityBarShown = false;
    public boolean sharpenBarsShown = false;
    public boolean blurControlsShown = false;

    public CameraTakeDebugLayer(Activity activity, View thisLayout, CameraModel model) {
        this.activity = activity;
        this.model = model;

        this.thisLayout = thisLayout;
        debugModel = new DebugModel(model);
        // The overlay is made visible as soon as the layer is constructed.
        this.thisLayout.setVisibility(View.VISIBLE);

        debugText = (TextView)this.thisLayout.findViewById(R.id.camera_ui_take_debug_text);

        // Every bind method looks views up through thisLayout, so it must be assigned before these
        // calls.
        bindButtons();
        bindProgressSeekBar();
        bindFilterSeekBars();
        bindColorButtons();

        // Posts updateRunnable once, 1000 ms after construction, on debugText's message queue.
        startDebugUpdates();
    }

    public void updateDebugInfo() {
        // The text is rebuilt from DebugModel on every call.
        debugText.setText(debugModel.getDebugInfo());
    }

    private void startDebugUpdates() {
        debugText.postDelayed(updateRunnable, 1000);
    }

    public static CameraModel getModel(CameraTakeDebugLayer layer) {
        return layer.model;
    }

    public static TextView getDebugText(CameraTakeDebugLayer layer) {
        return layer.debugText;
    }

    private void applyAspectRatio(AspectRatioType aspectRatioType) {
        if (aspectRatioType == AspectRatioType.ONE_TO_ONE) {
            // Integer math, multiplied before dividing: a 1080 px width gives 1440 - 200 = 1240
            // for both 1:1 and 3:4, and 1920 for FULL. Other types leave the height unchanged but
            // still request a layout.
            thisLayout.getLayoutParams().height = (ScreenSizeHelper.getScreenWidth() * 4) / 3 - 200;
        } else if (aspectRatioType == AspectRatioType.TREE_TO_FOUR) {
            thisLayout.getLayoutParams().height = (ScreenSizeHelper.getScreenWidth() * 4) / 3 - 200;
        } else if (aspectRatioType == AspectRatioType.FULL) {
            thisLayout.getLayoutParams().height = (ScreenSizeHelper.getScreenWidth() * 16) / 9;
        }

        thisLayout.requestLayout();
    }

    public static void applyAspectRatioFor(CameraTakeDebugLayer layer, AspectRatioType aspectRatioType) {
        layer.applyAspectRatio(aspectRatioType);
    }

    public void setController(CameraController controller) {
        this.controller = controller;
        // controller must be non-null here, because it is dereferenced to reach the event
        // controller.
        controller.getEventController().registerEventListener(eventListener);
    }


    /**
     * Binds the lens-blur controls: the three lens buttons and the three blur seek bars, each
     * ranging 0..100.
     */
    private void bindButtons() {
        lensBlurOnButton = (Button) thisLayout.findViewById(R.id.camera_ui_take_debug_btn_4);
        lensBlurOnButton.setOnClickListener(new LensBlurOnClickListener(this));

        lensHalfBlurButton = (Button)thisLayout.findViewById(R.id.camera_ui_take_debug_btn_5);
        lensHalfBlurButton.setOnClickListener(new LensHalfBlurClickListener(this));

        lensBlurOffButton = (Button)thisLayout.findViewById(R.id.camera_ui_take_debug_btn_6);
        lensBlurOffButton.setOnClickListener(new LensDisabledClickListener(this));

        blurPowerSeekBar = (SeekBar)thisLayout.findViewById(R.id.camera_ui_take_debug_seekbar_1);
        // Each blur bar ranges from 0 to 100.
        blurPowerSeekBar.setMax(100);
        blurPowerSeekBar.setOnSeekBarChangeListener(new BlurPowerSeekBarListener(this));
        blurRadiusSeekBar = (SeekBar)thisLayout.findViewById(R.id.camera_ui_take_debug_seekbar_2);
        blurRadiusSeekBar.setMax(100);
        blurRadiusSeekBar.setOnSeekBarChangeListener(new BlurRadiusSeekBarListener(this));
        blurExcludeSizeSeekBar = (SeekBar)thisLayout.findViewById(R.id.camera_ui_take_debug_seekbar_3);
        blurExcludeSizeSeekBar.setMax(100);
        blurExcludeSizeSeekBar.setOnSeekBarChangeListener(new BlurExcludeSizeSeekBarListener(this));
    }

    private void bindProgressSeekBar() {
        filterIntensitySeekBar = (SeekBar)thisLayout.findViewById(R.id.camera_ui_take_debug_seekbar_4);
        filterIntensitySeekBar.setMax(100);
        // Intensity starts at the top of its 0..100 range.
        filterIntensitySeekBar.setProgress(100);
        filterIntensitySeekBar.setOnSeekBarChangeListener(new FilterIntensitySeekBarListener(this));
    }

    private void bindFilterSeekBars() {
        // The shared static sharpen values are zeroed here, while both bars start at half their
        // range (100 of 200 and 400 of 800).
        FilterOasisParam.sharpen = 0.0f;
        FilterOasisParam.unSharpen = 0.0f;

        sharpenSeekBar = (SeekBar)thisLayout.findViewById(R.id.camera_ui_take_debug_seekbar_5);
        sharpenSeekBar.setMax(200);
        sharpenSeekBar.setProgress(100);
        sharpenSeekBar.setOnSeekBarChangeListener(new SharpenSeekBarListener(this));

        unSharpenSeekBar = (SeekBar)thisLayout.findViewById(R.id.camera_ui_take_debug_seekbar_6);
        unSharpenSeekBar.setMax(800);
        unSharpenSeekBar.setProgress(400);
        unSharpenSeekBar.setOnSeekBarChangeListener(new UnSharpenSeekBarListener(this));
    }

    /**
     * Binds the three toggle buttons. Their highlights are cleared together through
     * resetButtonBackgroundsFor.
     */
    private void bindColorButtons() {
        intensityToggleButton = (Button)thisLayout.findViewById(R.id.camera_ui_take_debug_btn_1);
        intensityToggleButton.setOnClickListener(new DebugToggleClickListener(this));

        sharpenToggleButton = (Button)thisLayout.findViewById(R.id.camera_ui_take_debug_btn_2);
        sharpenToggleButton.setOnClickListener(new DebugPanelToggleListener(this));


        blurToggleButton = (Button)thisLayout.findViewById(R.id.camera_ui_take_debug_btn_3);
        blurToggleButton.setOnClickListener(new DebugSectionToggleListener(this));
    }

    /**
     * Clears the highlight on all three toggle buttons together.
     */
    private void resetButtonBackgrounds() {
        intensityToggleButton.setBackgroundColor(Color.TRANSPARENT);
        sharpenToggleButton.setBackgroundColor(Color.TRANSPARENT);
        blurToggleButton.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Hides the nine lens, blur, intensity and sharpen controls; the three toggle buttons stay
     * visible.
     */
    private void hideControls() {
        setViewVisibility(lensBlurOnButton, View.GONE);
        setViewVisibility(lensHalfBlurButton, View.GONE);
        setViewVisibility(lensBlurOffButton, View.GONE);

        setViewVisibility(blurPowerSeekBar, View.GONE);
        setViewVisibility(blurRadiusSeekBar, View.GONE);
        setViewVisibility(blurExcludeSizeSeekBar, View.GONE);
        setViewVisibility(filterIntensitySeekBar, View.GONE);
        setViewVisibility(sharpenSeekBar, View.GONE);
        setViewVisibility(unSharpenSeekBar, View.GONE);
    }

    /**
     * The null check lets hideControls run even before every control has been bound.
     */
    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Static forwarder that gives the listener classes access to the private hideControls.
     */
    public static void hideControlsFor(CameraTakeDebugLayer layer) {
        layer.hideControls();
    }

    public static void resetButtonBackgroundsFor(CameraTakeDebugLayer layer) {
        layer.resetButtonBackgrounds();
    }

}
