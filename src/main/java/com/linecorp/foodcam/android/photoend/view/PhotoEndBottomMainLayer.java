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
 * The bottom bar of the photo viewer: edit, share and delete. The buttons act only while the
 * layer is processing, which starts at the end of the zoom-in (or at once for a send launch).
 */
public class PhotoEndBottomMainLayer {
    private final Activity activity;
    private final View rootView;
    private final PhotoEndModel model;
    private PhotoEndController controller;
    private final View editButton;
    private final View shareButton;
    private final View deleteButton;
    private boolean processing = false;

    // Accessors used by the listener classes outside this package
    public static PhotoEndModel getModel(PhotoEndBottomMainLayer layer) {
        return layer.model;
    }

    public static PhotoEndController getMainController(PhotoEndBottomMainLayer layer) {
        return layer.controller;
    }

    public static void changeProcessingState(PhotoEndBottomMainLayer layer, boolean processing) {
        layer.processing = processing;
        layer.editButton.setEnabled(processing);
        layer.shareButton.setEnabled(processing);
        layer.deleteButton.setEnabled(processing);
    }

    public static void changeViewShowed(PhotoEndBottomMainLayer layer) {
        layer.showButtons();
    }

    public static void onFileDeleted(PhotoEndBottomMainLayer layer) {
        changeProcessingState(layer, true);
        layer.showButtons();
    }

    public static void changeEditModeMenuButton(PhotoEndBottomMainLayer layer) {
        layer.rootView.setVisibility(layer.model.isEditMode() ? View.GONE : View.VISIBLE);
    }

    public static void changeShareModeMenuButton(PhotoEndBottomMainLayer layer) {
        layer.rootView.setVisibility(layer.model.isShareMode() ? View.GONE : View.VISIBLE);
    }

    public static void gotoEditScreen(PhotoEndBottomMainLayer layer) {
        if (layer.processing) {
            layer.controller.onClickEditBtn();
        }
    }

    public static void onClickShareFooterButton(PhotoEndBottomMainLayer layer) {
        if (layer.processing) {
            layer.controller.onClickShareBtn(true);
        }
    }

    public static void onClickDeleteButton(PhotoEndBottomMainLayer layer) {
        if (!layer.processing) {
            return;
        }
        changeProcessingState(layer, false);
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
        changeProcessingState(this, false);
    }

    public void setController(PhotoEndController controller) {
        this.controller = controller;
        controller.registerEventListener(new PhotoEndMainEventListener(this));
    }

    public void onResume() {
        showButtons();
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * An empty list hides every button; a video cannot be edited.
     */
    private void showButtons() {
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
