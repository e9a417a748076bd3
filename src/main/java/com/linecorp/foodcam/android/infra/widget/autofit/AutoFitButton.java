/*
 * Button whose single-line text is shrunk to fit its width by AutoFitTextHelper, which each text,
 * size and measure callback feeds. Each callback first has the helper total the left and right
 * compound drawable widths plus padding; the helper works this out only once and subtracts it from
 * the width it fits to.
 */
package com.linecorp.foodcam.android.infra.widget.autofit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AutoFitButton extends Button {
    AutoFitTextHelper autoFitHelper;

    public AutoFitButton(Context context) {
        super(context);
        autoFitHelper = new AutoFitTextHelper(this);
    }

    public AutoFitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoFitHelper = new AutoFitTextHelper(this);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // TextView's constructor can call onTextChanged before the helper field is assigned, so
        // this check is needed here but not in the other callbacks.
        if (autoFitHelper != null) {
            autoFitHelper.setComponentDrawableWidth(this);
            autoFitHelper.onTextChanged(text, start, lengthBefore, lengthAfter);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        autoFitHelper.setComponentDrawableWidth(this);
        autoFitHelper.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        autoFitHelper.setComponentDrawableWidth(this);
        autoFitHelper.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
