/*
 * Supplies the edit filter list with one row per FilterType value, mapping each position through
 * fromPosition. The row whose type equals the model's edit filter type gets the active overlay.
 * Rows are reused when the list passes back an old view, so every field is set again on each call,
 * including clearing the overlay.
 */
package com.linecorp.foodcam.android.photoend.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.photoend.model.PhotoEndModel;

/**
 * The edit mode's filter list: one row per filter type in fromPosition order, the model's edit
 * filter highlighted.
 */
public class PhotoEndBottomFilterListAdapter extends BaseAdapter {
    private final Context context;
    private final PhotoEndModel model;

    public PhotoEndBottomFilterListAdapter(Context context, PhotoEndModel model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public int getCount() {
        // The count is the number of FilterType values, so every position from 0 to count-1 is
        // passed to fromPosition.
        return FoodFilters.FilterType.values().length;
    }

    @Override
    public Object getItem(int position) {
        return FoodFilters.FilterType.fromPosition(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated without a parent, so the layout params of the row's root element are not
            // applied at inflation.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_filter, null);
        }
        FoodFilters.FilterType type = FoodFilters.FilterType.fromPosition(position);
        ((TextView) view.findViewById(R.id.filter_txt_label)).setText(context.getString(type.iconNameId));
        ImageView imageView = (ImageView) view.findViewById(R.id.filter_img);
        imageView.setBackgroundResource(type.resourceBtnId);
        // Resource 0 clears the overlay on a reused row that was active before.
        imageView.setImageResource(type == model.getEditFilterType() ? R.drawable.filter_item_active : 0);
        return view;
    }
}
