/*
 * TextView that switches to left gravity at draw time when forced by setLeftAlign or when its text
 * wraps to more than one line. Nothing here restores the gravity, so once switched it stays
 * left-aligned even if the text later fits on one line.
 */
package com.linecorp.foodcam.android.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class LeftAlignIfMultilineTextView extends TextView {
    private boolean leftAlign = false;

    public LeftAlignIfMultilineTextView(Context context) {
        super(context);
    }

    public LeftAlignIfMultilineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The line count is only known after layout, which is why the check happens in onDraw
        // rather than when the text is set.
        if(leftAlign || getLineCount() > 1) {
            setGravity(Gravity.LEFT);
        }
        super.onDraw(canvas);
    }

    public void setLeftAlign(boolean leftAlign) {
        this.leftAlign = leftAlign;
    }
}
