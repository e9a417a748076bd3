/*
 * Gives each cell of a grid RecyclerView offsets so that every column gets the same width and the
 * gaps between cells are even. Each cell's column is its adapter position modulo spanCount. With
 * includeEdge, the outer edges and the top row also get spacing; without it, only the gaps between
 * cells do, and each row after the first gets half the spacing above it.
 */
package com.linecorp.foodcam.android.gallery.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;


    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        if (includeEdge) {
            // With spanCount 3 and spacing 6, the columns get left offsets 6, 4, 2 and right
            // offsets 2, 4, 6. Each cell loses 8 px in total, and each inner gap, such as 2 + 4,
            // is 6.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // With spanCount 3 and spacing 6, the columns get left offsets 0, 2, 4 and right
            // offsets 4, 2, 0. Each cell loses 4 px and each inner gap is 4 + 2 = 6. Integer
            // division rounds these down when spacing is not a multiple of spanCount.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)

            if (position >= spanCount) {
                outRect.top = spacing / 2; // item top
            }
        }
    }


}
