/*
 * Handles a tap on a folder row: it sends an Album/AlbumList/Select click event with a short code
 * for the kind of folder, then asks the adapter's controller to load that folder's photo items.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.gallery.model.GalleryFolderItem;
import com.linecorp.foodcam.android.gallery.view.GalleryFolderListAdapter;
import com.linecorp.foodcam.android.infra.log.NDSAppClient;

public class FolderItemClickListener implements View.OnClickListener {

    final GalleryFolderListAdapter adapter;
    final GalleryFolderItem folderItem;

    public FolderItemClickListener(GalleryFolderListAdapter adapter, GalleryFolderItem folderItem) {
        this.adapter = adapter;
        this.folderItem = folderItem;
    }

    public void onClick(View v) {

        String bucket = folderItem.bucketName;
        String code;
        // Only these two names get their own code, for example "All Photos" gives "AL:a" and any
        // other name gives "AL:o"; bucketName must be non-null, since equals is called on it.
        if(bucket.equals("Foodie")) {
            code = "AL:f";
        } else if(bucket.equals("All Photos")) {
            code = "AL:a";
        } else {
            code = "AL:o";
        }
        NDSAppClient.sendClick("Album", "AlbumList", "Select", code);
        GalleryFolderListAdapter.getController(adapter).requestPhotoItems(folderItem);
    }
}
