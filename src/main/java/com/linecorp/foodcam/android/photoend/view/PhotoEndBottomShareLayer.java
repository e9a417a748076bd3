/*
 * Shows the share-mode bottom bar while PhotoEndModel is in share mode and hides it otherwise,
 * refreshing the list of share targets each time the bar appears. The constructor attaches
 * listener objects that get this layer to the list and the close button, and leaves the bar
 * hidden. The registered share event listener and those listeners call the static methods. Closing
 * share mode writes the model and then has the controller notify listeners, instead of hiding the
 * bar directly. The other-apps sheet is a fragment added over the whole content view under
 * FRAGMENT_TAG, and Back finds it again by that tag.
 */
package com.linecorp.foodcam.android.photoend.view;

import android.app.Activity;
import android.view.View;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.gallery.model.GalleryItem;
import com.linecorp.foodcam.android.infra.widget.hlistview.HListView;
import com.linecorp.foodcam.android.photoend.controller.PhotoEndController;
import com.linecorp.foodcam.android.photoend.model.PhotoEndModel;

import unnamed.PhotoEndShareEventListener;
import unnamed.ShareItemClickListener;
import unnamed.ShareLayerClickListener;

/**
 * The bottom bar of the share mode: the strip of share targets and a close button. "Others"
 * opens PhotoEndShareEtcFragment over the screen.
 */
public class PhotoEndBottomShareLayer {
    private final Activity activity;
    private final View rootView;
    private final PhotoEndModel model;
    private PhotoEndController controller;
    private final PhotoEndBottomShareListAdapter adapter;

    // Accessors used by the listener classes outside this package
    public static PhotoEndModel getShareModel(PhotoEndBottomShareLayer layer) {
        // Returns the same model as getModel.
        return layer.model;
    }

    public static PhotoEndModel getModel(PhotoEndBottomShareLayer layer) {
        return layer.model;
    }

    public static Activity getActivity(PhotoEndBottomShareLayer layer) {
        return layer.activity;
    }

    public static PhotoEndController getController(PhotoEndBottomShareLayer layer) {
        return layer.controller;
    }

    public static void changeShareModeBottomView(PhotoEndBottomShareLayer layer) {
        if (layer.model.isShareMode()) {
            // The adapter is told its data changed before the bar shows, so the list is redrawn
            // from the current model.
            layer.adapter.notifyDataSetChanged();
            layer.rootView.setVisibility(View.VISIBLE);
        } else {
            layer.rootView.setVisibility(View.GONE);
        }
    }

    public static void closeShareMode(PhotoEndBottomShareLayer layer) {
        layer.model.setShareMode(false);
        layer.controller.notifyShareModeChanged();
    }

    public static void onShowShareEtcFragment(PhotoEndBottomShareLayer layer) {
        GalleryItem item = layer.model.getCurrentGalleryItem();
        // Reads the current item without a check, so a current gallery item must exist when this
        // runs.
        PhotoEndShareEtcFragment fragment = PhotoEndShareEtcFragment.createInstance(item.filePath, item.isVideo());
        // The sheet is added, not swapped in, on android.R.id.content so it covers the whole
        // screen. The tag lets onBackPressed find it later.
        layer.activity.getFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, PhotoEndShareEtcFragment.FRAGMENT_TAG)
                .commit();
    }

    public PhotoEndBottomShareLayer(Activity activity, View rootView, PhotoEndModel model) {
        this.activity = activity;
        this.rootView = rootView;
        this.model = model;

        adapter = new PhotoEndBottomShareListAdapter(activity, model);
        HListView listView = (HListView) rootView.findViewById(R.id.pe_share_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ShareItemClickListener(this));
        rootView.findViewById(R.id.pe_share_close_btn).setOnClickListener(new ShareLayerClickListener(this));

        rootView.setVisibility(View.GONE);
    }

    public void setController(PhotoEndController controller) {
        this.controller = controller;
        controller.registerEventListener(new PhotoEndShareEventListener(this));
    }

    public void restoreViewState() {
        // Only ever shows the bar. Outside share mode it leaves the visibility as it was, which is
        // GONE if nothing else has changed it since the constructor.
        if (model.isShareMode()) {
            adapter.notifyDataSetChanged();
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back closes the other-apps sheet first, then the share mode.
     */
    public boolean onBackPressed() {
        if (model.isShareEtcFragmentShow()) {
            // The flag is cleared before the lookup, so if no fragment is found, Back falls
            // through to closing share mode.
            model.setShareEtcFragmentShow(false);
            PhotoEndShareEtcFragment fragment = (PhotoEndShareEtcFragment) activity.getFragmentManager()
                    .findFragmentByTag(PhotoEndShareEtcFragment.FRAGMENT_TAG);
            if (fragment != null) {
                fragment.onBackPressed();
                return true;
            }
        }
        if (model.isShareMode()) {
            closeShareMode(this);
            return true;
        }
        return false;
    }
}
