package com.linecorp.foodcam.android.infra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The seek bar the app's seek bars build on.
 */
public class SeekBarCompat extends SeekBar {

    public SeekBarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
