/*
 * Acts as the hub of the photo detail screen. User actions arrive as onClick methods, update the
 * shared PhotoEndModel, and then fan out through notify methods to every registered listener in
 * registration order. Edit work goes to a PhotoEndEditController created in the constructor with
 * the same activity and model and a reference back to this controller. Static accessors expose the
 * private activity, model and listener list to helper classes outside the package. Two notify
 * methods are posted through runOnUiThread instead of looping here directly.
 */
package com.linecorp.foodcam.android.photoend.controller;

import android.app.Activity;
import android.content.Intent;

import com.linecorp.foodcam.android.filter.oasis.BlurType;
import com.linecorp.foodcam.android.gallery.model.GalleryItem;
import com.linecorp.foodcam.android.gallery.model.GalleryModel;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;
import com.linecorp.foodcam.android.photoend.model.PhotoEndModel;
import com.linecorp.foodcam.android.photoend.model.PhotoEndModel.EditType;
import com.linecorp.foodcam.android.photoend.model.ShareType;
import com.linecorp.foodcam.android.photoend.model.ShareTypeOrder;
import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncTaskEx;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeletePhotoCommand;
import unnamed.EditFilterParamChangeStartNotifier;
import unnamed.EditFilterParamChangeEndNotifier;

public class PhotoEndController {
	public static final LogObject LOG = LogTag.LOG_PhotoEnd;
	
	private Activity activity;
	
	private PhotoEndModel model;
	private PhotoEndEditController editController;
	/**
	 * Iterated by every notify method; registering a listener from inside a callback would make
	 * the ArrayList iterator throw ConcurrentModificationException.
	 */
	private List<PhotoEndScreenEventListener> listeners;
	
	// Accessors used by the helper classes outside this package
	public static PhotoEndModel accessModel(PhotoEndController controller) {
		return controller.model;
	}
	
	public static Activity accessActivity(PhotoEndController controller) {
		return controller.activity;
	}
	
	public static List<PhotoEndScreenEventListener> accessListeners(PhotoEndController controller) {
		return controller.listeners;
	}
	
	/**
	 * Second names for the access methods above, with the same results.
	 */
	public static PhotoEndModel getModel(PhotoEndController c) { return accessModel(c); }
	public static Activity getActivity(PhotoEndController c) { return accessActivity(c); }
	public static List<PhotoEndScreenEventListener> getListeners(PhotoEndController c) { return accessListeners(c); }

	public PhotoEndController(Activity activity, PhotoEndModel model) {
		
		this.listeners = new ArrayList<PhotoEndScreenEventListener>();
		
		this.activity = activity;
		this.model = model;
		
		// Passes this controller so the edit side can raise notifications through it.
		this.editController = new PhotoEndEditController(this.activity, this.model, this); 
	}
	
	public void registerEventListener(PhotoEndScreenEventListener listener) {
		// Null listeners are dropped, but duplicates are not checked, so a listener registered
		// twice gets each event twice.
		if (listener != null) {
			this.listeners.add(listener);
		}
	}
	
	public PhotoEndEditController getEditController() {
		return this.editController;
	}
	
	public void restoreViewState() {
		// Rebuilds the share list without notifying listeners when the model still says share
		// mode.
		if (this.model.isShareMode()) {
			onClickShareBtn(false);
		}
	}
	
	public void onClickEditBtn() {
		this.editController.startEdit();
	}
	
	public void onClickDeleteBtn() {
        // Listeners are told first, with false, and the delete command then runs asynchronously
        // through HandyAsyncTaskEx.
        notifyDeleteFile(false);

        new HandyAsyncTaskEx(new DeletePhotoCommand(this)).execute();
	}
	
	public void onAddFile(GalleryItem item) {
		// The list is copied so that the new item can be inserted at the front without touching
		// the list the model holds.
		ArrayList<GalleryItem> list = new ArrayList<GalleryItem>(model.getGalleryItemList()); 
		list.add(0, item);
		
		// Position 0 is the item just inserted. The refresh flag makes finish report
		// needToRefreshPhotoItemList as true. Turning the zoom animation off makes finish omit
		// returnPhotoItemIndex.
		model.setCurrentGalleryItemPosition(0);
		model.setNeedToRefreshPhotoItemlist(true);
		model.setGallerZoomAnimation(false);
    	// The same new list object is handed to both the model and GalleryModel.
    	model.setGalleryItemList(list);
    	
    	// update gallery list in memory
    	GalleryModel.setPhotoItemList(list);
        
    	notifyAddFile();
	}
	
	public void onClickShareBtn(boolean notify) {
		ArrayList<ShareType> resultShareTypeList = new ArrayList<ShareType>();
        ShareTypeOrder shareTypeOrder = new ShareTypeOrder();
        
        // Entries with showWhenInstalled false are always kept. Other entries are kept only when
        // their app is installed, and for a video item only when a send intent for that package
        // resolves.
        for (ShareType e : shareTypeOrder.getOrderedShareTypeList()) {
            if (!e.showWhenInstalled) {
            	resultShareTypeList.add(e);
            }
            else if(e.appType.isInstalledApp(activity)) {
            	
                // Check if an app to share is installed.                
                GalleryItem photoItem = model.getCurrentGalleryItem();
                boolean isVideoItem = photoItem.isVideo();

                // Need valid Intent to load share application, so check it before adding list
                if (isVideoItem) {
                    // Photo items skip this intent check; only video items need the built send
                    // intent to be resolvable.
                    Intent intent = SharingUtils.ShareAppType.buildSendIntent(e.appType.packageName,
                            photoItem.uri, true, activity.getResources(), 0);
                    if (SharingUtils.isIntentSafe(activity, intent)) {
                    	resultShareTypeList.add(e);
                    }
                } else {
                	resultShareTypeList.add(e);
                }
            }
        }
		
		// Share mode is switched on even when the resulting list is empty.
		model.setShareMode(true);
		model.setSharableList(resultShareTypeList);
		
		// restoreViewState passes false, so only user clicks notify listeners.
		if (notify) {
			notifyShareModeChanged();
		}
	}
	
	public void showShareEtcFragment() {
		// The flag is set before notifying so that listeners reading the model see it.
		this.model.setShareEtcFragmentShow(true);
		notifyShareEtcFragmentShow();
	}
	
	public void notifyInitialize() {
		for (PhotoEndScreenEventListener l : this.listeners) {
			l.onNotifyInitialized();
		}
	}
	
	public void notifyEditModeChanged() {
		for (PhotoEndScreenEventListener l : this.listeners) {
			l.onNotifyEditModeChanged();
		}
	}
	
	/**
	 * The exist value is passed through unchanged; onClickDeleteBtn sends false.
	 */
	public void notifyDeleteFile(boolean exist) {
		for (PhotoEndScreenEventListener l : this.listeners) {
			l.onNotifyDeleteFile(exist);
		}
	}
	
	public void notifyAddFile() {
		for (PhotoEndScreenEventListener l : this.listeners) {
			l.onNotifyAddFile();
		}
	}
	
	public void notifyShareModeChanged() {
		for (PhotoEndScreenEventListener l : this.listeners) {
			l.onNotifyShareModeChanged();
		}
	}
	
	private void notifyShareEtcFragmentShow() {
		for (PhotoEndScreenEventListener l : this.listeners) {
			l.onNotifyShareEtcFragmentShow();
		}
	}
	
	
	/**
	 * The notification is wrapped in a runnable for runOnUiThread, which runs it at once on the UI
	 * thread and queues it from any other thread.
	 */
	public void notifyEditFilterParamChangeStart(final EditType type) {
		activity.runOnUiThread(new EditFilterParamChangeStartNotifier(this, type));
	}
	
	/**
	 * Posted to the UI thread in the same way as the start notification.
	 */
	public void notifyEditFilterParamChangeEnd() {
		activity.runOnUiThread(new EditFilterParamChangeEndNotifier(this));
	}

	public void notifyEditDetailTypeChanged() {
		for (PhotoEndScreenEventListener l : this.listeners) {
			l.onNotifyEditDetailTypeChanged();
		}
	}
	
	public void notifyEndZoomAnimation() {
		for (PhotoEndScreenEventListener l : this.listeners) {
			l.onNotifyEndZoomAnimation();
		}
	}
	
	/**
	 * Both the old and the new type are passed, because changeBlurType overwrites the model's type
	 * before notifying.
	 */
	public void notifyChangeBlurType(BlurType oldType, BlurType newType) {
		for (PhotoEndScreenEventListener l : this.listeners) {
			l.onNotifyChangeBlurType(oldType, newType);
		}
	}
	
	public void notifyGalleryRefreshed() {
		for (PhotoEndScreenEventListener l : this.listeners) {
			l.onNotifyGalleryRefreshed();
		}
	}
	
	public void notifyFilterPowerVisibleChanged() {
		for (PhotoEndScreenEventListener l : this.listeners) {
			l.onNotifyFilterPowerVisibleChanged();
		}
	}
	
	public void notifyViewPagerSelected() {
		for (PhotoEndScreenEventListener l : this.listeners) {
			l.onNotifyViewPagerSelected();
		}
	}
	
	public void notifyPauseMovie() {
		for (PhotoEndScreenEventListener l : this.listeners) {
			l.onNotifyPauseMovie();
		}
	}
}
