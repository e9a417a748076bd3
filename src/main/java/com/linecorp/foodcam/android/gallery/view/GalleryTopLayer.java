/*
 * Builds the gallery's top bar: it sizes the bar to the shared top bar height, finds its buttons
 * and title, and gives each control its own listener class built with this layer. The controller
 * arrives later through setController, which also registers this layer's event listener with it;
 * the static accessors let those listener classes reach the controller, activity and title.
 */
package com.linecorp.foodcam.android.gallery.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.gallery.controller.GalleryController;
import com.linecorp.foodcam.android.gallery.controller.GalleryScreenEventListener;
import com.linecorp.foodcam.android.gallery.model.GalleryModel;
import com.linecorp.foodcam.android.utils.TouchHelper;
import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;

import unnamed.BackClickListener;
import unnamed.FolderListClickListener;
import unnamed.GalleryTopLayerEventListener;
import unnamed.ModeChangeClickListener;
import unnamed.SettingsClickListener;

public class GalleryTopLayer {
    private Activity activity;
    private View rootView;
    public TextView titleTextView;
    /**
     * Created with the field so it already exists when setController registers it.
     */
    GalleryScreenEventListener eventListener = new GalleryTopLayerEventListener(this);
    View moreButton;
    View closeButton;
    View viewModeButton;
    private GalleryController controller;

    // Accessors used by the listener classes
    public static GalleryController getController(GalleryTopLayer layer) {
        return layer.controller;
    }

    public static void updateTitle(GalleryTopLayer layer, String title) {
        layer.applyTitle(title);
    }

    public static Activity getActivity(GalleryTopLayer layer) {
        return layer.activity;
    }

    public GalleryTopLayer(Activity activity, View rootView, GalleryModel galleryModel) {
        this.activity = activity;
        this.rootView = rootView;
        applyLayoutHeight();
        bindViews(rootView);
    }

    /**
     * Calling this again registers the same listener with the new controller; nothing here
     * unregisters it from the old one.
     */
    public void setController(GalleryController controller) {
        this.controller = controller;
        controller.registerEventListener(eventListener);
    }

    private void applyLayoutHeight() {
        // Converts the shared dip height to pixels; the root view must already have layout params,
        // which an inflated layout supplies.
        rootView.getLayoutParams().height = GraphicUtils.dipsToPixels(GalleryFragment.TOP_LAYER_HEIGHT_DIP);
    }

    private void bindViews(View rootView) {
        viewModeButton = rootView.findViewById(R.id.back);
        viewModeButton.setOnClickListener(new ModeChangeClickListener(this));

        closeButton = rootView.findViewById(R.id.menu);
        // The close, more and title controls dim while pressed through the shared touch listener;
        // the view mode control gets only a click listener.
        closeButton.setOnTouchListener(TouchHelper.pressedDim50TouchListener);
        closeButton.setOnClickListener(new BackClickListener(this));

        moreButton = rootView.findViewById(R.id.more);
        moreButton.setOnTouchListener(TouchHelper.pressedDim50TouchListener);
        moreButton.setOnClickListener(new SettingsClickListener(this));
        titleTextView = (TextView) rootView.findViewById(R.id.folderName);
        titleTextView.setOnTouchListener(TouchHelper.pressedDim50TouchListener);
        titleTextView.setOnClickListener(new FolderListClickListener(this));
    }

    private void applyTitle(String title) {
        // Same rule as the folder list: the "All Photos" bucket name, in any letter case, is shown
        // as the localized string.
        if("All Photos".equalsIgnoreCase(title)){
            titleTextView.setText(activity.getString(R.string.all_photos));
        }else{
            titleTextView.setText(title);
        }
    }
}
