/*
 * Hosts the gallery screen and wires its model, controller and two view layers across the
 * lifecycle. onCreate builds the model and controller, onCreateView builds the top and view layers
 * around the inflated layout, and onActivityCreated links controller and layers both ways before
 * requesting the all-photos folder. A result from the photo end screen is stored in two fields and
 * handed to the view layer on the next onResume.
 */
package com.linecorp.foodcam.android.gallery.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.gallery.controller.GalleryController;
import com.linecorp.foodcam.android.gallery.model.GalleryModel;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;
import com.linecorp.foodcam.android.utils.permission.PermissionType;
import com.linecorp.foodcam.android.utils.permission.PermissionUtils;

public class GalleryFragment extends Fragment {
    private static final LogObject LOG = LogTag.LOG_GALLERY;

    /**
     * Shared top bar height; the top layer sizes itself from it and the multi-photo adapter shifts
     * thumbnail rects up by it.
     */
    public static int TOP_LAYER_HEIGHT_DIP = 50;

    public static int REQUEST_CODE_PHOTO_END_ACTIVITY = 1977;

    private GalleryModel model;
    private GalleryController controller;

    private GalleryTopLayer topLayer;
    private GalleryViewLayer viewLayer;

    private int pendingPhotoItemIndex = -1;
    private boolean needToRefreshPhotoItemList = false;

    public GalleryFragment() {
    }


    /**
     * onCreate assigns a new model and controller, so values passed here only remain if this is
     * called after onCreate.
     */
    public void setupMVC(GalleryModel model, GalleryController controller) {
        this.model = model;
        this.controller = controller;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = new GalleryModel();
        controller = new GalleryController(getActivity(), model);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        View rootView = inflater.inflate(R.layout.layout_gallery, container, false);
        topLayer = new GalleryTopLayer(activity, rootView.findViewById(R.id.top_layer), model);
        viewLayer = new GalleryViewLayer(activity, rootView.findViewById(R.id.view_layer), model);


        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Wiring happens here rather than in onCreate because the layers exist only after
        // onCreateView.
        controller.setViewLayer(viewLayer);
        controller.setTopLayer(topLayer);

        viewLayer.setController(controller);
        topLayer.setController(controller);

        controller.requestAllPhotosFolder();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityResult is delivered before onResume, so the stored index and flag reach the
        // view layer here and are then reset so each result is used once.
        controller.refreshGalleryPhotoItems();
        viewLayer.onResume(pendingPhotoItemIndex, needToRefreshPhotoItemList);
        pendingPhotoItemIndex = -1;
        needToRefreshPhotoItemList = false;

        // Storage permission is checked on every resume, with an alert while it is still not
        // granted.
        PermissionUtils.checkPermission(getActivity(), PermissionType.STORAGE);

        if(PermissionUtils.isNotGranted(getActivity(), PermissionType.STORAGE)){
            PermissionUtils.alertPermission(getActivity(), PermissionType.STORAGE);
        }
    }

    @Override
    public void onPause() {
        viewLayer.onPause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBundle("galleryFragmentSavedState", new Bundle());
        super.onSaveInstanceState(outState);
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
     * Returns true when the back press was consumed by closing the folder list, false to let the
     * caller handle it.
     */
    public boolean onBackPressed() {
        boolean result = false;
        if (model.isFolderListVisible()) {
            controller.hideFolderListView();
            result = true;
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 1977 is kept; missing extras fall back to -1 and
        // false, the same values onResume resets to.
        if (requestCode == REQUEST_CODE_PHOTO_END_ACTIVITY && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                pendingPhotoItemIndex = data.getIntExtra("returnPhotoItemIndex", -1);
                needToRefreshPhotoItemList = data.getBooleanExtra("needToRefreshPhotoItemList", false);
            }
        }
    }

}
