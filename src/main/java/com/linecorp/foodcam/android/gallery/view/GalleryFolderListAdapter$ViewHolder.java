package com.linecorp.foodcam.android.gallery.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.linecorp.foodcam.android.R;

/**
 * Looks up the row's views once, when the holder is created, so each bind only sets text and
 * listeners.
 */
public class GalleryFolderListAdapter$ViewHolder extends RecyclerView.ViewHolder {

    final GalleryFolderListAdapter folderListAdapter;
    public View itemLayout;

    public TextView nameTextView;
    public TextView countTextView;

    public GalleryFolderListAdapter$ViewHolder(GalleryFolderListAdapter adapter, View itemView) {
        super(itemView);
        folderListAdapter = adapter;

        itemLayout = itemView;

        nameTextView = (TextView) itemView.findViewById(R.id.name);
        countTextView = (TextView) itemView.findViewById(R.id.count);
    }
}
