/*
 * TextView whose single-line text is shrunk to fit its width by forwarding text, size and measure
 * callbacks to AutoFitTextHelper, without the compound drawable accounting the button version
 * does.
 */
package com.linecorp.foodcam.android.infra.widget.autofit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoFitTextView extends TextView {
    AutoFitTextHelper autoFitHelper;

    public AutoFitTextView(Context context) {
        super(context);
        autoFitHelper = new AutoFitTextHelper(this);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoFitHelper = new AutoFitTextHelper(this);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // TextView's constructor can call this before the helper is assigned.
        if (autoFitHelper != null) {
            autoFitHelper.onTextChanged(text, start, lengthBefore, lengthAfter);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        autoFitHelper.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        autoFitHelper.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAutoFitMaxWidth(int maxWidth) {
        // A nonzero width replaces the measured width in every fit; zero goes back to using the
        // measured width.
        autoFitHelper.setAutoFitMaxWidth(maxWidth);
    }
}
