/*
 * Opens the full-screen photo view for the tapped grid position, and logs the position on each
 * click.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.linecorp.foodcam.android.gallery.view.GalleryFragment;
import com.linecorp.foodcam.android.gallery.view.GalleryPhotoMultiListAdapter;
import com.linecorp.foodcam.android.photoend.PhotoEndActivity;

public class PhotoItemClickListener implements View.OnClickListener {

    final GalleryPhotoMultiListAdapter adapter;
    final int position;

    public PhotoItemClickListener(GalleryPhotoMultiListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View itemView) {

        GalleryPhotoMultiListAdapter.LOG.error("setOnClickListener:" + position);
        // clickLocked stops a second tap from launching another activity while one is opening. It
        // stays set until it is cleared on the adapter.
        if (!adapter.clickLocked) {
            adapter.clickLocked = true;
            // The item rects are refreshed before the tapped view's rect is taken, so the rect
            // passed to the new activity matches the current on-screen layout.
            GalleryPhotoMultiListAdapter.updateImageViewRects(adapter);
            Rect rect = GalleryPhotoMultiListAdapter.getViewRect(adapter, itemView);
            PhotoEndActivity.startActivityForResult(GalleryPhotoMultiListAdapter.getActivity(adapter), GalleryFragment.REQUEST_CODE_PHOTO_END_ACTIVITY, position, rect);
            // Passing 0 for both animations disables the default activity transition, so the new
            // screen can use the rect for its own transition.
            GalleryPhotoMultiListAdapter.getActivity(adapter).overridePendingTransition(0, 0);
        }
    }
}
