package com.linecorp.foodcam.android.camera.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached child views of one filter row, kept in the row view's tag by
 * CameraFilterListAdapter.getView.
 */
public class CameraFilterListAdapter$ViewHolder {

        public View itemView;
        public TextView txtView;
        public ImageView imageView;
        public ImageView newMarkView;
        final CameraFilterListAdapter adapter;

        public CameraFilterListAdapter$ViewHolder(CameraFilterListAdapter adapter) {
            this.adapter = adapter;
        }

    }
