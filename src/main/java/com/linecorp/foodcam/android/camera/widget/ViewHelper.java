/*
 * Static view helpers: choosing a layer type by API level, hit-testing a screen point against a
 * view, and setting enabled or clickable on every descendant of a group.
 */
package com.linecorp.foodcam.android.camera.widget;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public class ViewHelper {
    @SuppressLint("NewApi")
    public static void setLayerTypeToSoftware(View view) {
        // setLayerType exists only from Honeycomb on, so older devices are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public static boolean contains(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE)
            return false;

        int[] location = new int[2];
        // This uses screen coordinates, so x and y must be raw screen positions, not view-local
        // ones.
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];

        int w = view.getWidth();
        int h = view.getHeight();

        // Bounds are inclusive on all sides: a 100 px wide view at left 10 accepts x from 10 to
        // 110.
        if (x < left || x > (left + w) || y < top || y > (top + h))
            return false;

        return true;
    }

    public static boolean contains(View view, float x, float y) {
        // The cast truncates toward zero, so 10.9 is tested as 10.
        return contains(view, (int) x, (int) y);
    }

    public static void setEnabledWithTraversal(boolean enabled, ViewGroup group) {

        // Recursion reaches every descendant, while the group passed in keeps its own enabled
        // state.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);

            child.setEnabled(enabled);

            if (child instanceof ViewGroup) {
                setEnabledWithTraversal(enabled, (ViewGroup)child);
            }
        }
    }

    public static void setClickableWithTraversal(boolean clickable, ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);

            child.setClickable(clickable);

            if (child instanceof ViewGroup ) {
                setClickableWithTraversal(clickable, (ViewGroup)child);
            }
        }
    }

    public static void setLayerTypeToSoftwareEx(View view) {
        setLayerTypeToSoftware(view);
        view.setDrawingCacheEnabled(true);
    }

    /**
     * In pre-honeycomb devices, drawingCache is still used.
     */
    @SuppressLint("NewApi")
    public static void setLayerTypeToHardware(View view)
    {
        // Below Honeycomb, the drawing cache stands in for a hardware layer.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        else
        {
            view.setDrawingCacheEnabled(true);
        }
    }
}
