/*
 * Runs the photo end screen: it builds a model either from the shared gallery list or from a
 * single item passed in a send or edit intent, then builds four layers over the inflated view and
 * wires all of them to one controller. onCreate sets up the model and controller. onCreateView
 * restores the saved position and modes, sizes the layers for the UI type, and may start a zoom-in
 * task that shows a separate image view in place of the pager. The static imageReady flag is set
 * by the Glide listener once the current item loads during that zoom, and endZoomAnimation swaps
 * the pager back in. onResume refreshes the gallery only when no zoom is pending and the screen
 * was not opened from an intent.
 */
package com.linecorp.foodcam.android.photoend.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.model.UIType;
import com.linecorp.foodcam.android.gallery.controller.GalleryDataLoader;
import com.linecorp.foodcam.android.gallery.model.GalleryItem;
import com.linecorp.foodcam.android.gallery.model.GalleryModel;
import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;
import com.linecorp.foodcam.android.infra.log.NDSAppClient;
import com.linecorp.foodcam.android.infra.model.Const;
import com.linecorp.foodcam.android.photoend.PhotoEndActivity;
import com.linecorp.foodcam.android.photoend.controller.PhotoEndController;
import com.linecorp.foodcam.android.photoend.model.PhotoEndModel;
import com.linecorp.foodcam.android.utils.anim.ZoomAnimatorUtils;
import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncTaskEx;
import com.linecorp.foodcam.android.utils.device.ScreenSizeHelper;
import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;
import com.linecorp.foodcam.android.utils.permission.PermissionType;
import com.linecorp.foodcam.android.utils.permission.PermissionUtils;

import java.util.ArrayList;

import unnamed.PhotoEndGalleryLoaderListener;
import unnamed.ZoomInLoadTask;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class PhotoEndFragment extends Fragment
{
    private static final LogObject log = LogTag.LOG_PhotoEnd;

    public static LogObject getLog() {
        return log;
    }

    public PhotoEndFragment() {
    }
    
    private PhotoEndModel model;
    /**
     * The static accessors let GlideRequestListener below, and other helpers, read private fields
     * of a given instance.
     */
    public static PhotoEndModel modelOf(PhotoEndFragment instance) { return instance.model; }
    public PhotoEndModel getModel() { return model; }
    
    private PhotoEndController controller;
    public static PhotoEndController controllerOf(PhotoEndFragment instance) { return instance.controller; }
    public PhotoEndController getController() { return controller; }
    
    private GalleryDataLoader dataLoader;
    /**
     * Static, so it is shared by every instance; it is set when any instance is created from saved
     * state, and nothing in this class sets it back to false.
     */
    static boolean restoredFromBundle = false;


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		model = new PhotoEndModel();
		// Seeds the model from static state, so GalleryModel and PhotoEndActivity must hold the
		// list, index and thumbnail rect before this fragment is created.
		model.setGalleryItemList(GalleryModel.getPhotoItemList());
        model.setCurrentGalleryItemPosition(PhotoEndActivity.photoItemIndex);
        model.setGalleryThumbRect(PhotoEndActivity.thumbGlobalRect);

		controller = new PhotoEndController(getActivity(), model);

        if (savedInstanceState != null) {
            restoredFromBundle = true;
        }

		//어플밖에서 들어온 것인가?
		Intent intent = getActivity().getIntent();
		// For a send intent the URI comes from EXTRA_STREAM, falling back to the intent data; if
		// both are null the activity finishes and the method returns before the run flags are set.
		if( Intent.ACTION_SEND.equals(intent.getAction()) ){
            NDSAppClient.sendClick("App", "Launch", "Send");

            // GalleryItem 자리를 대신해서 사용
            GalleryItem pi = new GalleryItem();
			pi.uri = (Uri)intent.getParcelableExtra(Intent.EXTRA_STREAM);
			if (pi.uri == null) {
				pi.uri = intent.getData();
			}
			if (pi.uri == null) {
				getActivity().finish();
				return;
			}
            // The URI's path component is used as the file path, and the intent's type as the MIME
            // type.
            pi.filePath = pi.uri.getPath();
            pi.mimeType = intent.getType();

            ArrayList<GalleryItem> foodItemList = new ArrayList<GalleryItem>();
            foodItemList.add(pi);

			// The model now holds a one-item list at position 0, and the zoom animation is turned
			// off for this external item.
			model.setGalleryItemList(foodItemList);
            model.setCurrentGalleryItemPosition(0);

			PhotoEndActivity.needToZoomAnimation = false;

            model.runFromSendAction = true;
            model.runFromEditAction = false;
        }
        else if( "android.intent.action.EDIT".equals(intent.getAction()) ){
            // GalleryItem 자리를 대신해서 사용
            GalleryItem pi = new GalleryItem();
            pi.uri = (Uri)intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (pi.uri == null) {
                pi.uri = intent.getData();
            }
            if (pi.uri == null) {
                getActivity().finish();
                return;
            }
            pi.filePath = pi.uri.getPath();
            pi.mimeType = intent.getType();

            ArrayList<GalleryItem> foodItemList = new ArrayList<GalleryItem>();
            foodItemList.add(pi);

            model.setGalleryItemList(foodItemList);
            model.setCurrentGalleryItemPosition(0);

            PhotoEndActivity.needToZoomAnimation = false;

            // Edit also sets runFromSendAction, so checks on that flag treat edit like send, and
            // onResume skips the gallery refresh for both.
            model.runFromSendAction = true;
            model.runFromEditAction = true;
        }
        else {
            model.runFromSendAction = false;
            model.runFromEditAction = false;
        }
	}
    private PhotoEndCenterLayer centerLayer;
    private PhotoEndBottomMainLayer bottomMainLayer;
    private PhotoEndBottomEditLayer bottomEditLayer;
    private PhotoEndBottomShareLayer bottomShareLayer;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Activity activity = getActivity();

        // Runs before the layers are built, so each layer is given a model that already holds the
        // restored position and modes.
        restoreState(savedInstanceState);

		View photoEndView = inflater.inflate(R.layout.photo_end_view, container, false);
		centerLayer = new PhotoEndCenterLayer(activity, photoEndView.findViewById(R.id.photo_end_center_layer), model);
		bottomMainLayer = new PhotoEndBottomMainLayer(activity, photoEndView.findViewById(R.id.photo_end_bottom_main_layer), model);
		bottomEditLayer = new PhotoEndBottomEditLayer(activity, photoEndView.findViewById(R.id.photo_end_bottom_edit_layer), model);
		bottomShareLayer = new PhotoEndBottomShareLayer(activity, photoEndView.findViewById(R.id.photo_end_bottom_share_layer), model);

		centerLayer.setController(controller);
		bottomMainLayer.setController(controller);
		bottomEditLayer.setController(controller);
		bottomShareLayer.setController(controller);
        controller.getEditController().setCenterLayer(centerLayer);

		layoutLayers(photoEndView);
		
		// Set after the center layer exists, because the listener is attached to that layer's
		// pager adapter.
		centerLayer.viewPagerAdapter.glideRequestListener = new PhotoEndFragment.GlideRequestListener(this);

		zoomImage = (ImageView)photoEndView.findViewById(R.id.photo_end_zoom_image_view);
        // The flag is static, so it is cleared for each new view; otherwise a value left by an
        // earlier instance would report the image as ready too soon.
        imageReady = false;

		if (PhotoEndActivity.needToZoomAnimation) {
			startZoomAnimation();
		}

		return photoEndView;
	}

    /**
     * Volatile so a write from the Glide callback is visible to readers on other threads.
     */
    static volatile boolean imageReady = false;
    public static boolean isImageReady() { return imageReady; }

	private ZoomAnimatorUtils zoomAnimator = new ZoomAnimatorUtils();
    public static ZoomAnimatorUtils zoomAnimatorOf(PhotoEndFragment instance) { return instance.zoomAnimator; }

	private void layoutLayers(View view) {

		View centerLayerView = view.findViewById(R.id.photo_end_center_layer);
		View bottomMainLayerView = view.findViewById(R.id.photo_end_bottom_main_layer);
		View bottomEditLayerView = view.findViewById(R.id.photo_end_bottom_edit_layer);
		View bottomShareLayerView = view.findViewById(R.id.photo_end_bottom_share_layer);
		
		// Sizes the layers for the detected UI type, with the center at a 4:3 height. For example,
		// on a 1080x1920 screen the center is 1080*4/3 = 1440 px; TYPE_A gives every bottom layer
		// 1920-1440 = 480 px, while TYPE_B gives that only to the main layer. Any other type keeps
		// the layout XML heights.
		UIType ui = UIType.detectUIType();
		if (ui == UIType.TYPE_A) {
			//4x3
			int centerLayerHeight = ScreenSizeHelper.getScreenWidth() * 4 / 3;
			int bottomHeight = ScreenSizeHelper.getScreenHeight() - centerLayerHeight;
			
			centerLayerView.getLayoutParams().height = centerLayerHeight;
			bottomMainLayerView.getLayoutParams().height = bottomHeight;
			bottomEditLayerView.getLayoutParams().height = bottomHeight;
			bottomShareLayerView.getLayoutParams().height = bottomHeight;
		}
		else if (ui == UIType.TYPE_B) {
			//4x3
			int centerLayerHeight = ScreenSizeHelper.getScreenWidth() * 4 / 3;
			int bottomHeight = ScreenSizeHelper.getScreenHeight() - centerLayerHeight;
			
			centerLayerView.getLayoutParams().height = centerLayerHeight;
			bottomMainLayerView.getLayoutParams().height = bottomHeight;
			bottomEditLayerView.getLayoutParams().height = GraphicUtils.dipsToPixels(Const.PHOTOEND_BOTTOM_HEIGHT_DIP);
			bottomShareLayerView.getLayoutParams().height = GraphicUtils.dipsToPixels(Const.PHOTOEND_BOTTOM_HEIGHT_DIP);
		}
		else if (ui == UIType.TYPE_C) {
			//4x3
			int centerLayerHeight = ScreenSizeHelper.getScreenWidth() * 4 / 3;
			// TYPE_C uses a fixed 70dp main bar with a translucent background instead of the
			// leftover height.
			int bottomHeight = GraphicUtils.dipsToPixels(70.0f);
			
			centerLayerView.getLayoutParams().height = centerLayerHeight;
			bottomMainLayerView.getLayoutParams().height = bottomHeight;
            bottomMainLayerView.setBackgroundColor(0x88FFFFFF);
			bottomEditLayerView.getLayoutParams().height = GraphicUtils.dipsToPixels(Const.PHOTOEND_BOTTOM_HEIGHT_DIP);
			bottomShareLayerView.getLayoutParams().height = GraphicUtils.dipsToPixels(Const.PHOTOEND_BOTTOM_HEIGHT_DIP);
		}
	}
    private ImageView zoomImage;
    public static ImageView zoomImageOf(PhotoEndFragment instance) { return instance.zoomImage; }
	
	private void startZoomAnimation() {
        if (AppConfig.isDebug()) {
            log.info("startZoomAnimation");
        }
		Activity activity = getActivity();
		
		// show the zoom image instead of the pager while the zoom task runs
        centerLayer.setVisibility(View.INVISIBLE);
        zoomImage.setVisibility(View.VISIBLE);
        new HandyAsyncTaskEx(new ZoomInLoadTask(this, activity)).execute();
	}

    /**
     * Both static entry points end in the same private endZoomAnimation.
     */
    public static void runEndZoomAnimation(PhotoEndFragment instance) { instance.endZoomAnimation(); }
    public static void endZoomAnimationFor(PhotoEndFragment instance) { runEndZoomAnimation(instance); }
	
	private void endZoomAnimation() {
        getLog().debug("run endZoomAnimation");
        // Clearing the flag lets later onResume calls refresh the gallery, and stops the Glide
        // listener from touching imageReady.
        PhotoEndActivity.needToZoomAnimation = false;
        zoomImage.setVisibility(View.GONE);
        centerLayer.setVisibility(View.VISIBLE);

        controller.notifyEndZoomAnimation();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// On recreation the controller and share layer restore their view state from the already
		// restored model; on a first start the controller is told to initialize instead.
		if (savedInstanceState != null) {
			controller.restoreViewState();
			bottomShareLayer.restoreViewState();
		}
		else {
			controller.notifyInitialize();
		}
		
	}

	@Override
    public void onResume() {
        super.onResume();

        // The gallery is refreshed only when no zoom animation is pending and the screen was not
        // launched by a send or edit intent. The loader is created once and reused on later
        // resumes.
        if (!PhotoEndActivity.needToZoomAnimation &&
                !model.runFromSendAction &&
                !model.runFromEditAction) {

            if (dataLoader == null) {
                dataLoader = new GalleryDataLoader(getActivity(), new PhotoEndGalleryLoaderListener(this));
            }
            dataLoader.refreshPhotoItems();
        }

		centerLayer.onResume();
		bottomMainLayer.onResume();

        //액티비티 돌아올때마다 권한체크해서 없으면 권한설정 페이지로 유도하자.
        PermissionUtils.checkPermission(getActivity(), PermissionType.STORAGE);
        if (PermissionUtils.isNotGranted(getActivity(), PermissionType.STORAGE)) {
            //permission dialog 보여주고 -> 설정 화면으로.
            PermissionUtils.alertPermission(getActivity(), PermissionType.STORAGE);
        }
	}
	
	@Override
    public void onPause() {
		super.onPause();
		
		centerLayer.onPause();
    }
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys must match the ones read in restoreState.
		outState.putInt("outState_currentPhotoPosition", model.getCurrentGalleryItemPosition());
		outState.putBoolean("outState_isShareMode", model.isShareMode());
		outState.putBoolean("outState_isEditMode", model.isEditMode());

		super.onSaveInstanceState(outState);
	}

    private void restoreState(Bundle savedInstanceState) {

        // restore the position and modes saved in onSaveInstanceState
        if (savedInstanceState != null) {
            // Missing keys fall back to position 0 with both modes off.
            int outState_currentPhotoPosition = savedInstanceState.getInt("outState_currentPhotoPosition", 0);
            boolean outState_isShareMode = savedInstanceState.getBoolean("outState_isShareMode", false);
            boolean outState_isEditMode = savedInstanceState.getBoolean("outState_isEditMode", false);

            model.setCurrentGalleryItemPosition(outState_currentPhotoPosition);
            model.setShareMode(outState_isShareMode);
            model.setEditMode(outState_isEditMode);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        centerLayer.onDestroyView();
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public boolean onBackPressed() {
		// Short-circuit order: the edit layer gets first chance, then share, then main. The first
		// one returning true consumes the press, and false from all three leaves it to the caller.
		return bottomEditLayer.onBackPressed() ||
		        bottomShareLayer.onBackPressed() ||
				bottomMainLayer.onBackPressed();
	}

    /**
     * Glide listener for the pager images; during a zoom it hides the item's loading animation and
     * marks imageReady once the current item has loaded.
     */
    public static class GlideRequestListener implements RequestListener {

        private View itemView;
        /**
         * Must be called before a load completes while zooming, since onResourceReady uses
         * itemView without a null check.
         */
        public void setItemView(View itemView) {
            this.itemView = itemView;
        }

        public GlideRequestListener(PhotoEndFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onException(Exception e, Object model, Target target,
                                   boolean isFirstResource) {
            // Returning false leaves error handling to Glide's normal path.
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target,
            boolean isFromMemoryCache, boolean isFirstResource) {
            if (PhotoEndActivity.needToZoomAnimation) {
                itemView.findViewById(R.id.photo_end_loading_animation).setVisibility(View.GONE);
                if ((model instanceof Uri)) {
                    Uri uri = (Uri)model;
                    // Paths are compared case-insensitively, so only the load of the model's
                    // current item sets imageReady; loads of other items are ignored.
                    if (PhotoEndFragment.modelOf(fragment).getCurrentGalleryItem().uri.getPath().equalsIgnoreCase(uri.getPath())) {
                        PhotoEndFragment.getLog().debug("zoomAnimation : viewPager image is onResourceReady");
                        PhotoEndFragment.imageReady = true;
                    }
                }
            }
            // Returning false lets Glide still deliver the resource to the target as usual.
            return false;
        }
        final PhotoEndFragment fragment;
    }
}
