package unnamed;

import com.linecorp.foodcam.android.gallery.controller.GalleryDataLoader;
import com.linecorp.foodcam.android.gallery.model.GalleryModel;
import com.linecorp.foodcam.android.photoend.view.PhotoEndFragment;

/**
 * Passes refreshed gallery items on to the photo end screen.
 */
public class PhotoEndGalleryLoaderListener implements GalleryDataLoader.GalleryLoaderListener {

    final PhotoEndFragment fragment;

    /**
     * Instantiates a new photo end gallery loader listener.
     *
     * @param photoEndFragment the photo end fragment
     */
    public PhotoEndGalleryLoaderListener(PhotoEndFragment photoEndFragment) {
        this.fragment = photoEndFragment;
    }

    @Override
    public void onPhotoItemRefreshed() {
        // The model takes the new photo list before the controller notifies, so refresh handlers
        // read the updated items.
        PhotoEndFragment.modelOf(fragment).setGalleryItemList(GalleryModel.getPhotoItemList());
        PhotoEndFragment.controllerOf(fragment).notifyGalleryRefreshed();
    }

    /**
     * Only refreshes matter here; load events are ignored.
     */
    @Override
    public void onPhotoItemLoaded() {
    }

    @Override
    public void onFolderItemLoaded() {
    }
}
