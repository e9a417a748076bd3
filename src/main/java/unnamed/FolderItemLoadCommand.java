package unnamed;

import com.linecorp.foodcam.android.gallery.controller.GalleryDataLoader;
import com.linecorp.foodcam.android.gallery.model.GalleryContentType;
import com.linecorp.foodcam.android.gallery.model.GalleryFolderItem;
import com.linecorp.foodcam.android.gallery.model.GalleryModel;
import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncCommandEx;

import java.util.ArrayList;

/**
 * Builds the folder list for the gallery in two steps that must run in order:
 * executeExceptionSafely gathers the image folders with their counts and prepends a combined "All
 * Photos" entry, and onResult publishes that list to GalleryModel and notifies the loader's
 * listener. The folderItems field carries the result between the two steps.
 */
public class FolderItemLoadCommand implements HandyAsyncCommandEx {

    final GalleryDataLoader loader;

    ArrayList<GalleryFolderItem> folderItems;

    public FolderItemLoadCommand(GalleryDataLoader loader) {
        this.loader = loader;
        // Starting with an empty list means that if the load throws before reassigning it,
        // onResult still publishes a list rather than null.
        this.folderItems = new ArrayList<>();
    }

    public boolean executeExceptionSafely() {
        GalleryDataLoader.getProfiler(loader).tick();
        // Counts are filled in after the folders are read, and they must be present before the
        // totals below are added up.
        folderItems = GalleryDataLoader.getFolderItems(loader, GalleryContentType.IMAGE);
        GalleryDataLoader.updateImageCounts(loader, folderItems);
        GalleryFolderItem folderItem = new GalleryFolderItem();
        folderItem.bucketId = null;
        folderItem.bucketName = "All Photos";
        // For example, folders holding 3 and 5 images add 8 to the combined entry's imageCount.
        for(GalleryFolderItem one : folderItems) {
            folderItem.imageCount += one.imageCount;
        }
        // The combined entry goes to index 0 so it is listed first; its bucketId is null because
        // it spans every folder.
        folderItems.add(0, folderItem);
        return false;
    }

    public void onResult(boolean result, Exception e) {
        if (null != e) {
            GalleryDataLoader.getLog().error(e);
        }

        // The list is published even when an exception was reported, so the model may hold a
        // partial or empty list.
        GalleryModel.setFolderItemList(folderItems);
        if (null != GalleryDataLoader.getListener(loader)) {
            GalleryDataLoader.getListener(loader).onFolderItemLoaded();
        }
    }

}
