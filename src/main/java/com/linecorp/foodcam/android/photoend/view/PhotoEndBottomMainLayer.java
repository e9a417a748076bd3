/*
 * Keeps the viewer's bottom bar in step with PhotoEndModel and puts its three buttons behind the
 * buttonsEnabled flag. The constructor attaches a listener that gets this layer to each button and
 * starts with the buttons disabled. The registered event listener and the click listeners then
 * call the static methods to enable the buttons, redraw their visibility, or act on a click.
 * Delete disables the buttons while its confirmation dialog opens, and onFileDeleted enables them
 * again. setController must run before any enabled click, because each click calls the controller.
 */
package com.linecorp.foodcam.android.photoend.view;

import android.app.Activity;
import android.view.View;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.photoend.controller.PhotoEndController;
import com.linecorp.foodcam.android.photoend.model.PhotoEndModel;
import com.linecorp.foodcam.android.utils.CustomAlertDialog;

import unnamed.DeleteCancelListener;
import unnamed.DeleteConfirmListener;
import unnamed.DeleteMenuClickListener;
import unnamed.EditMenuClickListener;
import unnamed.PhotoEndMainEventListener;
import unnamed.ShareMenuClickListener;

/**
 * The bottom bar of the photo viewer: edit, share and delete. The buttons act only while
 * enabled, which starts at the end of the zoom-in (or at once for a send launch).
 */
public class PhotoEndBottomMainLayer {
    private final Activity activity;
    private final View rootView;
    private final PhotoEndModel model;
    private PhotoEndController controller;
    private final View editButton;
    private final View shareButton;
    private final View deleteButton;
    /**
     * Each click handler checks this flag as well as the buttons' enabled state, so a click that
     * still arrives while the buttons are disabled does nothing.
     */
    private boolean buttonsEnabled = false;

    // Accessors used by the listener classes outside this package
    public static PhotoEndModel getModel(PhotoEndBottomMainLayer layer) {
        return layer.model;
    }

    public static PhotoEndController getMainController(PhotoEndBottomMainLayer layer) {
        return layer.controller;
    }

    /**
     * Keeps the flag and the enabled state of the three views together. Change either one through
     * here rather than setting it alone.
     */
    public static void setButtonsEnabled(PhotoEndBottomMainLayer layer, boolean enabled) {
        layer.buttonsEnabled = enabled;
        layer.editButton.setEnabled(enabled);
        layer.shareButton.setEnabled(enabled);
        layer.deleteButton.setEnabled(enabled);
    }

    public static void changeViewShowed(PhotoEndBottomMainLayer layer) {
        layer.showButtons();
    }

    public static void onFileDeleted(PhotoEndBottomMainLayer layer) {
        setButtonsEnabled(layer, true);
        layer.showButtons();
    }

    public static void changeEditModeMenuButton(PhotoEndBottomMainLayer layer) {
        // Hidden in edit mode and visible otherwise. This method and changeShareModeMenuButton
        // each overwrite the other's result, so the last call wins.
        layer.rootView.setVisibility(layer.model.isEditMode() ? View.GONE : View.VISIBLE);
    }

    public static void changeShareModeMenuButton(PhotoEndBottomMainLayer layer) {
        layer.rootView.setVisibility(layer.model.isShareMode() ? View.GONE : View.VISIBLE);
    }

    public static void gotoEditScreen(PhotoEndBottomMainLayer layer) {
        if (layer.buttonsEnabled) {
            layer.controller.onClickEditBtn();
        }
    }

    public static void onClickShareFooterButton(PhotoEndBottomMainLayer layer) {
        if (layer.buttonsEnabled) {
            layer.controller.onClickShareBtn(true);
        }
    }

    public static void onClickDeleteButton(PhotoEndBottomMainLayer layer) {
        if (!layer.buttonsEnabled) {
            return;
        }
        // Buttons are disabled before the dialog shows, so a second tap cannot open a second
        // dialog. The dialog is not cancelable, so Back and outside touches cannot dismiss it;
        // only OK or Cancel close it.
        setButtonsEnabled(layer, false);
        new CustomAlertDialog.Builder(layer.activity)
                .setMessage(R.string.photoend_delete_confirm_message)
                .setPositiveButton(R.string.ok, new DeleteConfirmListener(layer))
                .setNegativeButton(R.string.cancel, new DeleteCancelListener(layer))
                .setCancelable(false)
                .show();
    }

    public PhotoEndBottomMainLayer(Activity activity, View rootView, PhotoEndModel model) {
        this.activity = activity;
        this.rootView = rootView;
        this.model = model;

        editButton = rootView.findViewById(R.id.pe_main_edit_btn);
        shareButton = rootView.findViewById(R.id.pe_main_share_btn);
        deleteButton = rootView.findViewById(R.id.pe_main_delete_btn);
        editButton.setOnClickListener(new EditMenuClickListener(this));
        shareButton.setOnClickListener(new ShareMenuClickListener(this));
        deleteButton.setOnClickListener(new DeleteMenuClickListener(this));
        // Starts disabled. The buttons act only after outside code calls setButtonsEnabled(layer,
        // true).
        setButtonsEnabled(this, false);
    }

    public void setController(PhotoEndController controller) {
        this.controller = controller;
        controller.registerEventListener(new PhotoEndMainEventListener(this));
    }

    public void onResume() {
        showButtons();
    }

    public boolean onBackPressed() {
        // Never consumes Back.
        return false;
    }

    /**
     * An empty list hides every button; a video cannot be edited.
     */
    private void showButtons() {
        // The list is checked first because getCurrentGalleryItem is read only when items exist.
        // INVISIBLE, not GONE, keeps each button's space, so the bar's layout does not shift.
        if (model.getGalleryItemList().isEmpty()) {
            editButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
            deleteButton.setVisibility(View.INVISIBLE);
            return;
        }
        boolean video = model.getCurrentGalleryItem().isVideo();
        editButton.setVisibility(video ? View.INVISIBLE : View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
    }
}
