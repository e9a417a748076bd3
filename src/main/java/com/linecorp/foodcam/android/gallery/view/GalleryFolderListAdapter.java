/*
 * Feeds a RecyclerView with one row per gallery folder, showing its name and item count. The list
 * comes from setFolderItemList, rows are inflated in onCreateViewHolder and filled in
 * onBindViewHolder, and each row's click goes to a FolderItemClickListener built with this adapter
 * and the bound folder. The controller is set separately and read through the static accessor.
 */
package com.linecorp.foodcam.android.gallery.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.gallery.controller.GalleryController;
import com.linecorp.foodcam.android.gallery.model.GalleryFolderItem;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;
import com.linecorp.foodcam.android.utils.device.ScreenSizeHelper;
import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;

import java.util.ArrayList;

import unnamed.FolderItemClickListener;
import android.widget.TextView;

public class GalleryFolderListAdapter extends RecyclerView.Adapter<GalleryFolderListAdapter.ViewHolder> {
    protected static final LogObject LOG = LogTag.LOG_GALLERY;

    private ArrayList<GalleryFolderItem> folderItemList = new ArrayList<>();

    private Activity activity;
    private RecyclerView recyclerView;
    private GalleryController controller;

    // Accessor used by the item click listener
    public static GalleryController getController(GalleryFolderListAdapter adapter) {
        return adapter.controller;
    }

    public GalleryFolderListAdapter(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    public void setController(GalleryController controller) {
        this.controller = controller;
    }

    /**
     * Keeps the caller's list object rather than copying it; null is ignored so the previous list
     * stays. No change notification is sent here.
     */
    public void setFolderItemList(ArrayList<GalleryFolderItem> list) {
        if (list != null) {
            this.folderItemList = list;
        }
    }

    @Override
    public int getItemCount() {
        return folderItemList.size();
    }

    @Override
    public GalleryFolderListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_gallery_folder, parent, false);

        return new GalleryFolderListAdapter.ViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(GalleryFolderListAdapter.ViewHolder viewHolder, int position) {
        final GalleryFolderItem galleryFolderItem = folderItemList.get(position);

        // The "All Photos" bucket name, in any letter case, is shown as the localized all_photos
        // string instead of the raw name.
        if("All Photos".equalsIgnoreCase(galleryFolderItem.bucketName)){
            viewHolder.nameTextView.setText(activity.getString(R.string.all_photos));
        }else{
            viewHolder.nameTextView.setText(galleryFolderItem.bucketName);
        }

        viewHolder.countTextView.setText(String.format("%d", galleryFolderItem.imageCount));

        // Narrow the name by 10dp for every extra digit of the count (up to 5)
        int nameMaxFixedLength = ScreenSizeHelper.getScreenWidth() - GraphicUtils.dipsToPixels(40);
        // Worked example: a count of 1234 divides to 123, 12, 1 and stops, giving length 3, so the
        // name loses 30dp beyond the 40dp margin; counts under 10 give 0.
        int imageCount = galleryFolderItem.imageCount;
        int length = 0;
        // The loop runs at most five times, so every count of 100000 or more gives 5.
        for(int i = 0; i < 5; i++){
            if((imageCount /10) > 0){
                length++;
                imageCount = imageCount /10;
            }
        }

        viewHolder.nameTextView.setMaxWidth(nameMaxFixedLength - GraphicUtils.dipsToPixels(10 * length));
        // A new listener is made on every bind because recycled rows are rebound to different
        // folders.
        viewHolder.itemLayout.setOnClickListener(new FolderItemClickListener(this, galleryFolderItem));
    }

    /**
     * Caches the row's name and count views so binding avoids repeated lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        final GalleryFolderListAdapter folderListAdapter;
        public View itemLayout;

        public TextView nameTextView;
        public TextView countTextView;

        public ViewHolder(GalleryFolderListAdapter adapter, View itemView) {
            super(itemView);
            folderListAdapter = adapter;

            itemLayout = itemView;

            nameTextView = (TextView) itemView.findViewById(R.id.name);
            countTextView = (TextView) itemView.findViewById(R.id.count);
        }
    }
}
