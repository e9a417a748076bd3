/*
 * Deletes the current gallery photo through the content resolver, then stores a shortened item
 * list and an adjusted position in the model and in GalleryModel. In onResult the controller is
 * told the file was deleted.
 */
package unnamed;

import android.content.ContentResolver;

import com.linecorp.foodcam.android.gallery.model.GalleryItem;
import com.linecorp.foodcam.android.gallery.model.GalleryModel;
import com.linecorp.foodcam.android.photoend.controller.PhotoEndController;
import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncCommandEx;

import java.util.ArrayList;

public class DeletePhotoCommand implements HandyAsyncCommandEx {
    final PhotoEndController controller;

    public DeletePhotoCommand(PhotoEndController controller) {
        this.controller = controller;
    }

    @Override
    public boolean executeExceptionSafely() {
        // Copies the list so the model's own list is replaced, not changed in place, when
        // setGalleryItemList runs.
        ArrayList<GalleryItem> galleryItems = new ArrayList<>(PhotoEndController.getModel(controller).getGalleryItemList());
        int curIndex = PhotoEndController.getModel(controller).getCurrentGalleryItemPosition();
        GalleryItem curItem = PhotoEndController.getModel(controller).getCurrentGalleryItem();

        try {
            ContentResolver resolver = PhotoEndController.getActivity(controller).getContentResolver();
            resolver.delete(curItem.uri, null, null);
        } catch (Exception e) {
            PhotoEndController.LOG.warn(e);
        }

        galleryItems.remove(curIndex);

        // Clamps to the new last index: deleting index 4 of 5 leaves 4 items, so the position
        // becomes 3; removing the only item gives -1.
        if (curIndex >= galleryItems.size()) {
            curIndex = galleryItems.size() - 1;
        }

        PhotoEndController.getModel(controller).setCurrentGalleryItemPosition(curIndex);

        PhotoEndController.getModel(controller).setNeedToRefreshPhotoItemlist(true);
        PhotoEndController.getModel(controller).setGalleryItemList(galleryItems);
        GalleryModel.setPhotoItemList(galleryItems);

        // onResult ignores this flag and reports the delete as done in every case.
        return false;
    }

    @Override
    public void onResult(boolean success, Exception ex) {
        if (ex != null) {
            PhotoEndController.LOG.error(ex);
        }

        controller.notifyDeleteFile(true);
    }
}
