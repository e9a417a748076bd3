package com.linecorp.foodcam.android.utils.graphics;

import android.view.View;

import com.linecorp.foodcam.android.infra.widget.hlistview.HListView;

/**
 * Helpers for the horizontal lists.
 */
public class HListViewUtils {

    /** Scrolls the list so that the item at {@code position} sits in its middle. */
    public static void scrollToCenterPosition(HListView list, int position, boolean smooth) {
        View child = list.getChildAt(0);
        int itemWidth = child == null ? 0 : child.getWidth();
        int left = (list.getWidth() - itemWidth) / 2;
        if (smooth) {
            list.smoothScrollToPositionFromLeft(position, left);
        } else {
            list.setSelectionFromLeft(position, left);
        }
    }
}
