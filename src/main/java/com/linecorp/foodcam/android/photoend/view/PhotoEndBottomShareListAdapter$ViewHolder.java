package com.linecorp.foodcam.android.photoend.view;

import android.widget.ImageView;

/**
 * Holds the icon view of one share row; stored as that row's view tag.
 */
public class PhotoEndBottomShareListAdapter$ViewHolder {
		public ImageView imageView;
		final PhotoEndBottomShareListAdapter adapter;

		public PhotoEndBottomShareListAdapter$ViewHolder(PhotoEndBottomShareListAdapter adapter) {
			this.adapter = adapter;
		}
	}
