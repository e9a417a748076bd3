/*
 * A text view that stays upright against the device orientation by reusing
 * RotatableImageView.rotate, so text and images turn the same way and take the same time.
 */
package com.linecorp.foodcam.android.infra.widget.rotatable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotatableTextView extends TextView implements Rotatable {

    public RotatableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOrientation(int orientation, boolean animation) {
        RotatableImageView.rotate(this, orientation, animation);
    }
}
