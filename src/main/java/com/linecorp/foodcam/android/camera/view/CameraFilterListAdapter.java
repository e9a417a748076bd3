/*
 * Supplies one row view per filter type to a list widget, reusing inflated rows through a
 * ViewHolder kept in each view's tag. getView maps the position to a filter type and sets its
 * label and button background. It then overlays the selection highlight, the edge arrows and the
 * new-mark badge, recomputing each on every bind because a recycled row still carries the state of
 * the row it last showed. The selected filter is read from the shared CameraModel at bind time, so
 * rows reflect a changed selection only when the list is redrawn.
 */
package com.linecorp.foodcam.android.camera.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;
import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;

/**
 * Adapter for the filter strip. There is one row per FoodFilters.FilterType constant, and
 * fromPosition maps each row index to its type.
 */
public class CameraFilterListAdapter extends BaseAdapter {
    protected static final LogObject LOG = LogTag.LOG_CAMERA;
    private Context context;
    private CameraModel cameraModel;

    public CameraFilterListAdapter(Context context, CameraModel cameraModel) {
        this.context = context;
        this.cameraModel = cameraModel;
    }

    @Override
    public int getCount() {
        // The row count equals the number of FilterType constants, so fromPosition is called with
        // positions 0 through count - 1.
        return FoodFilters.FilterType.values().length;
    }

    @Override
    public Object getItem(int position) {
        FoodFilters.FilterType.fromPosition(position);

        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CameraFilterListAdapter.ViewHolder holder;

        // A null view means there is no row to reuse: a new one is inflated and its child lookups
        // are cached in a holder stored as the tag, so reused rows in the else branch skip
        // findViewById.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.list_row_filter, null);
            holder = new CameraFilterListAdapter.ViewHolder(this);
            holder.itemView = view.findViewById(R.id.filter_item_root);
            holder.txtView = (TextView) view.findViewById(R.id.filter_txt_label);
            holder.imageView = (ImageView) view.findViewById(R.id.filter_img);
            holder.newMarkView = (ImageView) view.findViewById(R.id.filter_new_mark);
            view.setTag(holder);
        } else {
            holder = (CameraFilterListAdapter.ViewHolder) view.getTag();
        }

        FoodFilters.FilterType type = FoodFilters.FilterType.fromPosition(position);

        // The label comes from the type's string resource and the button art is set as the
        // background, which leaves the image layer free for the selection highlight drawn by
        // updateSelectedIcon.
        holder.txtView.setText(context.getString(type.iconNameId));
        holder.imageView.setBackgroundResource(type.resourceBtnId);

        // Each of the three helpers sets its views in both branches, which clears any highlight,
        // arrow or badge left over from a reused row.
        updateSelectedIcon(position, type, holder);
        updateArrowVisibility(position, view);
        updateNewMark(position, type, holder);
        return view;
    }

    /**
     * The left arrow appears only on row 0 and the right arrow only on the last row; with a single
     * filter type both show on the same row.
     */
    private void updateArrowVisibility(int position, View view) {
        boolean isFirst = (position == 0);
        boolean isLast = (position == getCount() - 1);

        View leftArrow = view.findViewById(R.id.filter_arrow_left);
        View rightArrow = view.findViewById(R.id.filter_arrow_right);

        leftArrow.setVisibility(isFirst ? View.VISIBLE : View.GONE);
        rightArrow.setVisibility(isLast ? View.VISIBLE : View.GONE);
    }

    private void updateSelectedIcon(int position, FoodFilters.FilterType type, CameraFilterListAdapter.ViewHolder holder) {
        // Enum constants are compared by identity; row 0 gets a left-edge variant of the active
        // drawable, and resource 0 clears the image on unselected rows.
        if (type == cameraModel.getCurrentFilterType() ) {
            if (position == 0) {
                holder.imageView.setImageResource(R.drawable.filter_item_active_left);
            } else {
                holder.imageView.setImageResource(R.drawable.filter_item_active);
            }
        } else {
            holder.imageView.setImageResource(0);
        }
    }

    private void updateNewMark(int position, FoodFilters.FilterType type, CameraFilterListAdapter.ViewHolder holder) {
        if (type.newMark) {
            holder.newMarkView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.newMarkView.getLayoutParams();
            // The badge is lifted 4 dp above the item root's top edge, measured from the root's
            // current getTop(); for example, a root at top 10 px on a density-2 screen gives a
            // margin of 10 - 8 = 2 px.
            params.topMargin = holder.itemView.getTop() - GraphicUtils.dipsToPixels(4);
            holder.newMarkView.setLayoutParams(params);
        } else {
            holder.newMarkView.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the row's child views; getView fills the fields once at inflation and reads them back
     * from the view's tag afterwards.
     */
    public static class ViewHolder {

            public View itemView;
            public TextView txtView;
            public ImageView imageView;
            public ImageView newMarkView;
            final CameraFilterListAdapter adapter;

            public ViewHolder(CameraFilterListAdapter adapter) {
                this.adapter = adapter;
            }

        }
}
