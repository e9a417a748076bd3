package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.gallery.view.GalleryPhotoMultiListAdapter;

/**
 * Holds the views of one gallery grid cell so the adapter can bind thumbnails without repeating
 * lookups on every bind.
 */
public class GalleryPhotoViewHolder extends RecyclerView.ViewHolder {

    final GalleryPhotoMultiListAdapter adapter;
    public ImageView thumbnail;
    public View selectionOverlay;
    public ImageView typeIcon;
    public TextView durationLabel;

    public GalleryPhotoViewHolder(GalleryPhotoMultiListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // The four views are looked up once, when the holder is created. findViewById returns null
        // for an id missing from the layout, so a field can be null if the item layout lacks that
        // view.
        thumbnail = (ImageView) itemView.findViewById(R.id.classification_is_bg);
        selectionOverlay = itemView.findViewById(R.id.classification_is_fg);
        typeIcon = (ImageView) itemView.findViewById(R.id.gallery_type_view);
        durationLabel = (TextView) itemView.findViewById(R.id.gallery_duration_view);
    }
}
