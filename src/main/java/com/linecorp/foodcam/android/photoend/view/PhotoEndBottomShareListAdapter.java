/*
 * Shows one icon cell per entry of the model's sharable list, reading the list fresh on every
 * count and view request. getView inflates a cell only when no recycled view is passed in, and
 * stores a holder in the view's tag so reused cells skip the lookup. Each bound cell gets its
 * share type's icon as background, then has its edge separators switched so that only the list's
 * ends show them.
 */
package com.linecorp.foodcam.android.photoend.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;
import com.linecorp.foodcam.android.photoend.model.PhotoEndModel;
import com.linecorp.foodcam.android.photoend.model.ShareType;

public class PhotoEndBottomShareListAdapter extends BaseAdapter {
	protected static final LogObject LOG = LogTag.LOG_PhotoEnd;
	private Context context;
	private PhotoEndModel model;

	public PhotoEndBottomShareListAdapter(Context context, PhotoEndModel model) {
		this.context = context;
		this.model = model;
	}

	@Override
	public int getCount() {
		// getView indexes the same list, so the count and the bound positions agree as long as the
		// model's list does not change between the two calls.
		return model.getSharableList().size();
	}

	@Override
	public Object getItem(int position) {
		// No item object or stable id is given out; getView reads the ShareType straight from the
		// model by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoEndBottomShareListAdapter.ViewHolder holder;
		// A null convertView means nothing can be recycled, so the layout is inflated and its
		// image view is cached once in a holder set as the view's tag.
		if (convertView == null) {
			LayoutInflater li = LayoutInflater.from(parent.getContext());
			convertView = li.inflate(R.layout.photo_end_bottom_share_list_item_layout, null);

			holder = new PhotoEndBottomShareListAdapter.ViewHolder(this);
			holder.imageView = (ImageView) convertView.findViewById(R.id.share_list_item_imageview);

			convertView.setTag(holder);

		} else {
			holder = (PhotoEndBottomShareListAdapter.ViewHolder) convertView.getTag();
		}

		ShareType shareable = model.getSharableList().get(position);
		holder.imageView.setBackgroundResource(shareable.iconResId);

		bindHolder(shareable, holder);
		// Separators are reset on every bind because a recycled cell may come from the first or
		// last position and still carry that visibility.
		updateSeparators(position, convertView);
		return convertView;
	}

	// only the first item shows the left separator and only the last one the right separator
	private void updateSeparators(int position, View convertView) {
		boolean isFirst = position == 0;
		// With a count of 1, position 0 is both first and last, so that single cell shows both
		// separators.
		boolean isLast = position == this.getCount() - 1;
		if (isFirst) {
			convertView.findViewById(R.id.share_list_item_left_separator).setVisibility(View.VISIBLE);
		} else {
			convertView.findViewById(R.id.share_list_item_left_separator).setVisibility(View.GONE);
		}

		if (isLast) {
			convertView.findViewById(R.id.share_list_item_right_separator).setVisibility(View.VISIBLE);
		} else {
			convertView.findViewById(R.id.share_list_item_right_separator).setVisibility(View.GONE);
		}
	}

	private void bindHolder(ShareType shareable, PhotoEndBottomShareListAdapter.ViewHolder holder) {
	}

	/**
	 * Caches the cell's image view so rebinding needs no view lookup, and keeps the adapter it was
	 * created for.
	 */
	public static class ViewHolder {
			public ImageView imageView;
			final PhotoEndBottomShareListAdapter adapter;

			public ViewHolder(PhotoEndBottomShareListAdapter adapter) {
				this.adapter = adapter;
			}
		}
}
