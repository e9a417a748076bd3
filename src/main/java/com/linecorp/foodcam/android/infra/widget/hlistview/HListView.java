package com.linecorp.foodcam.android.infra.widget.hlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The horizontal list: items from a ListAdapter laid out left to right, scrolled by dragging or
 * flinging, with item clicks.
 */
public class HListView extends AbsHListView {

    public HListView(Context context) {
        super(context);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Puts the item at {@code position} {@code left} pixels from the list's left edge. */
    public void setSelectionFromLeft(int position, int left) {
        if (mAdapter == null) {
            return;
        }
        scroller.abortAnimation();
        mFirstPosition = position;
        mFirstLeft = left;
        mSelectedPosition = position;
        requestLayout();
        layoutChildren();
    }
}
