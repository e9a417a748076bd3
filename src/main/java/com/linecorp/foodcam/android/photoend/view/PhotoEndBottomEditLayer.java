/*
 * Drives the edit-mode bottom bar from PhotoEndModel. The constructor looks up each view, attaches
 * a listener object that gets this layer, and leaves the bar hidden. The static change methods are
 * called from outside to redraw the bar from the model's edit mode, edit type, blur type, lux
 * value and edit filter. A menu click goes through selectEditType, which writes the model and then
 * has the controller notify listeners, so the views change on that notification and not directly
 * on the click. setController must run before any menu click or back press, because both use the
 * controller field without a null check.
 */
package com.linecorp.foodcam.android.photoend.view;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.model.UIType;
import com.linecorp.foodcam.android.filter.oasis.BlurType;
import com.linecorp.foodcam.android.infra.model.Const;
import com.linecorp.foodcam.android.infra.widget.CenterSeekBar;
import com.linecorp.foodcam.android.infra.widget.hlistview.HListView;
import com.linecorp.foodcam.android.photoend.controller.PhotoEndController;
import com.linecorp.foodcam.android.photoend.model.PhotoEndModel;
import com.linecorp.foodcam.android.utils.device.ScreenSizeHelper;
import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;

import unnamed.BlurCircleClickListener;
import unnamed.BlurLinearClickListener;
import unnamed.BlurMenuClickListener;
import unnamed.BlurOffClickListener;
import unnamed.EditCancelClickListener;
import unnamed.EditSaveClickListener;
import unnamed.FilterItemClickListener;
import unnamed.FilterMenuClickListener;
import unnamed.LuxMenuClickListener;
import unnamed.LuxSeekBarListener;
import unnamed.PhotoEndEditEventListener;

/**
 * The bottom bar of the edit mode: cancel and save, the filter / lux / blur menu, and the body of
 * the chosen menu (the filter list, the lux bar or the blur buttons).
 */
public class PhotoEndBottomEditLayer {
    private final Activity activity;
    private final View rootView;
    private final PhotoEndModel model;
    /**
     * Set only by setController after construction, so it is null until then.
     */
    private PhotoEndController controller;
    private final View cancelButton;
    private final View saveButton;
    private final View loadingBar;
    private final View filterMenu;
    private final View luxMenu;
    private final View blurMenu;
    private final HListView filterListView;
    private final PhotoEndBottomFilterListAdapter filterListAdapter;
    private final CenterSeekBar luxSeekBar;
    private final View blurBody;
    private final View blurOffButton;
    private final View blurCircleButton;
    private final View blurLinearButton;

    // Accessors used by the listener classes outside this package
    public static PhotoEndController getController(PhotoEndBottomEditLayer layer) {
        return layer.controller;
    }

    public static PhotoEndModel getModel(PhotoEndBottomEditLayer layer) {
        return layer.model;
    }

    public static Activity getActivity(PhotoEndBottomEditLayer layer) {
        return layer.activity;
    }

    public static View getLoadingBar(PhotoEndBottomEditLayer layer) {
        return layer.loadingBar;
    }

    public static BaseAdapter getFilterListAdapter(PhotoEndBottomEditLayer layer) {
        return layer.filterListAdapter;
    }

    /**
     * false while saving: cancel and save are off and the loading bar shows; true restores them.
     */
    public static void changeWaitingStateSetEditSave(PhotoEndBottomEditLayer layer, View loadingBar, boolean enable) {
        layer.cancelButton.setEnabled(enable);
        layer.saveButton.setEnabled(enable);
        // Uses the loadingBar that is passed in, not the field. changeEditTypeMenuButton passes
        // the field.
        loadingBar.setVisibility(enable ? View.GONE : View.VISIBLE);
    }

    public static void onClickFilterMenu(PhotoEndBottomEditLayer layer) {
        layer.selectEditType(PhotoEndModel.EditType.FILTER_MODE);
    }

    public static void onClickLuxMenu(PhotoEndBottomEditLayer layer) {
        layer.selectEditType(PhotoEndModel.EditType.LUX_MODE);
    }

    public static void onClickBlurMenu(PhotoEndBottomEditLayer layer) {
        layer.selectEditType(PhotoEndModel.EditType.BLUR_MODE);
    }

    public static void changeEditTypeMenuButton(PhotoEndBottomEditLayer layer) {
        // Shows the bar only in edit mode. Every call also re-enables cancel and save and hides
        // the loading bar, which ends any waiting state, and then redraws the body of the chosen
        // menu.
        layer.rootView.setVisibility(layer.model.isEditMode() ? View.VISIBLE : View.GONE);
        changeWaitingStateSetEditSave(layer, layer.loadingBar, true);
        changeEditTypeBody(layer);
    }

    public static void changeEditTypeBody(PhotoEndBottomEditLayer layer) {
        // Each edit type marks its own menu as selected and shows its own body. Any other type,
        // null included, leaves all three menus unselected and all three bodies gone.
        PhotoEndModel.EditType type = layer.model.getEditType();
        layer.filterMenu.setSelected(type == PhotoEndModel.EditType.FILTER_MODE);
        layer.luxMenu.setSelected(type == PhotoEndModel.EditType.LUX_MODE);
        layer.blurMenu.setSelected(type == PhotoEndModel.EditType.BLUR_MODE);
        layer.filterListView.setVisibility(type == PhotoEndModel.EditType.FILTER_MODE ? View.VISIBLE : View.GONE);
        layer.luxSeekBar.setVisibility(type == PhotoEndModel.EditType.LUX_MODE ? View.VISIBLE : View.GONE);
        layer.blurBody.setVisibility(type == PhotoEndModel.EditType.BLUR_MODE ? View.VISIBLE : View.GONE);
        // The blur buttons are refreshed even while the blur body is hidden, so they are already
        // correct when it appears.
        changeViewByBlurType(layer);
    }

    public static void changeViewByBlurType(PhotoEndBottomEditLayer layer) {
        BlurType type = layer.model.getBlurParam().type;
        // Each button follows its own test on the blur type, so how many buttons are selected
        // depends on BlurType's isOff, isCircle and isLinear.
        layer.blurOffButton.setSelected(type.isOff());
        layer.blurCircleButton.setSelected(type.isCircle());
        layer.blurLinearButton.setSelected(type.isLinear());
    }

    /**
     * The layer keeps the height rule of the screen's UI type.
     */
    public static void changeViewSize(PhotoEndBottomEditLayer layer) {
        // The default height is a fixed dip value. For UI type A, the bar takes whatever screen
        // height is left below a 4:3 area as wide as the screen. Example: a 1080x1920 screen gives
        // 1920 - 1080*4/3 = 1920 - 1440 = 480 pixels.
        int height = GraphicUtils.dipsToPixels(Const.PHOTOEND_BOTTOM_HEIGHT_DIP);
        if (UIType.detectUIType() == UIType.TYPE_A) {
            height = ScreenSizeHelper.getScreenHeight() - ScreenSizeHelper.getScreenWidth() * 4 / 3;
        }
        // Layout is requested only when the height actually changes, so repeated calls cost no
        // extra layout pass.
        if (layer.rootView.getLayoutParams().height != height) {
            layer.rootView.getLayoutParams().height = height;
            layer.rootView.requestLayout();
        }
    }

    public static void changeOpenFilterList(PhotoEndBottomEditLayer layer, boolean open) {
        layer.filterListView.setVisibility(open ? View.VISIBLE : View.GONE);
        if (open) {
            // Uses the enum ordinal as the list position. This lines up with the adapter's rows
            // only where fromPosition(ordinal) returns that same type.
            layer.filterListView.smoothScrollToPositionFromLeft(layer.model.getEditFilterType().ordinal(), 0);
        }
    }

    public static void changePreviousLuxValue(PhotoEndBottomEditLayer layer) {
        // Sets the bar from the model's lux value, on the same scale whose maximum the constructor
        // set to LUX_MAX_VALUE.
        layer.luxSeekBar.setEffectiveProgress(layer.model.getLuxValue());
    }

    public PhotoEndBottomEditLayer(Activity activity, View rootView, PhotoEndModel model) {
        this.activity = activity;
        this.rootView = rootView;
        this.model = model;

        cancelButton = rootView.findViewById(R.id.pe_edit_cancel_btn);
        saveButton = rootView.findViewById(R.id.pe_edit_save_btn);
        loadingBar = rootView.findViewById(R.id.pe_edit_loading_bar);
        // Each listener gets this layer and reaches its private state through the static accessors
        // above.
        cancelButton.setOnClickListener(new EditCancelClickListener(this));
        saveButton.setOnClickListener(new EditSaveClickListener(this));

        filterMenu = rootView.findViewById(R.id.pe_edit_menu_filter);
        luxMenu = rootView.findViewById(R.id.pe_edit_menu_lux);
        blurMenu = rootView.findViewById(R.id.pe_edit_menu_blur);
        filterMenu.setOnClickListener(new FilterMenuClickListener(this));
        luxMenu.setOnClickListener(new LuxMenuClickListener(this));
        blurMenu.setOnClickListener(new BlurMenuClickListener(this));

        filterListView = (HListView) rootView.findViewById(R.id.pe_edit_filter_list);
        filterListAdapter = new PhotoEndBottomFilterListAdapter(activity, model);
        filterListView.setAdapter(filterListAdapter);
        filterListView.setOnItemClickListener(new FilterItemClickListener(this));

        luxSeekBar = (CenterSeekBar) rootView.findViewById(R.id.pe_edit_lux_seekbar);
        // Sets the bar's maximum to the model's lux maximum, so progress and lux value share one
        // scale.
        luxSeekBar.setMax(PhotoEndModel.LUX_MAX_VALUE);
        luxSeekBar.setOnSeekBarChangeListener(new LuxSeekBarListener(this));

        blurBody = rootView.findViewById(R.id.pe_edit_blur_body);
        blurOffButton = rootView.findViewById(R.id.pe_edit_blur_off);
        blurCircleButton = rootView.findViewById(R.id.pe_edit_blur_circle);
        blurLinearButton = rootView.findViewById(R.id.pe_edit_blur_linear);
        blurOffButton.setOnClickListener(new BlurOffClickListener(this));
        blurCircleButton.setOnClickListener(new BlurCircleClickListener(this));
        blurLinearButton.setOnClickListener(new BlurLinearClickListener(this));

        // Starts hidden. changeEditTypeMenuButton shows the bar once the model is in edit mode.
        rootView.setVisibility(View.GONE);
    }

    public void setController(PhotoEndController controller) {
        this.controller = controller;
        // The event listener is registered here, so the layer reacts to controller notifications
        // only after this call has run.
        controller.registerEventListener(new PhotoEndEditEventListener(this));
    }

    /**
     * In edit mode Back asks to leave the edit (and does nothing while saving).
     */
    public boolean onBackPressed() {
        // Outside edit mode this returns false so Back goes to other handlers. Inside edit mode
        // Back is always consumed.
        if (!model.isEditMode()) {
            return false;
        }
        // A disabled save button means a save is running (see changeWaitingStateSetEditSave). In
        // that case Back is swallowed without asking to leave the edit.
        if (saveButton.isEnabled()) {
            controller.getEditController().checkModifiedAndExitEdit();
        }
        return true;
    }

    /**
     * The filter power bar belongs to the filter menu only.
     */
    private void selectEditType(PhotoEndModel.EditType type) {
        model.setEditType(type);
        model.setFilterPowerVisiblity(type == PhotoEndModel.EditType.FILTER_MODE);
        // Both model values are written before either notification, so each listener sees both
        // changes.
        controller.notifyEditDetailTypeChanged();
        controller.notifyFilterPowerVisibleChanged();
    }
}
