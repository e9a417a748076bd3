/*
 * Shrinks a wrapping TextView's text until its rendered height is at most five lines of 13sp,
 * measuring trial sizes with an off-screen StaticLayout. Text changes restore the original size
 * and flag a resize, size changes flag one, and onLayout does the resize before laying out.
 * originalTextSize records sizes set through the public setTextSize overrides, while resizing goes
 * through super.setTextSize so the original is kept.
 */
package com.linecorp.foodcam.android.infra.widget.autofit;

import android.content.Context;
import android.content.res.Resources;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoFitLinesTextView extends TextView {

    /**
     * Floor for the shrink loop, in pixels.
     */
    private float minTextSize = 1f;
    /**
     * Copied from setLineSpacing so measureTextHeight wraps text with the same spacing the view
     * draws.
     */
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingAdd = 0.0f;

    private boolean needsResize = false;
    /**
     * Size in pixels, as returned by getTextSize; each text change starts from it again.
     */
    private float originalTextSize;

    public AutoFitLinesTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        originalTextSize = getTextSize();

    }

    public AutoFitLinesTextView(Context context) {
        this(context, null);
    }

    public AutoFitLinesTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
            final int before, final int after) {
        needsResize = true;
        // Restoring first means new text is fitted from the original size, not from a size shrunk
        // for earlier text.
        resetTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            needsResize = true;
        }
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        originalTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        originalTextSize = getTextSize();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        lineSpacingMultiplier = mult;
        lineSpacingAdd = add;
    }

    public void resetTextSize() {
        if (originalTextSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || needsResize) {
            // Limits exclude compound padding, so they match the area the text is laid out in.
            int widthLimit = (right - left) - getCompoundPaddingLeft()
                    - getCompoundPaddingRight();
            int heightLimit = (bottom - top) - getCompoundPaddingBottom()
                    - getCompoundPaddingTop();
            resizeText(widthLimit, heightLimit);
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    public void resizeText(int width, int height) {
        CharSequence text = getText();
        // Do not resize if the view does not have dimensions or there is no text
        if (text == null || text.length() == 0 || height <= 0
                || width <= 0 || originalTextSize == 0) {
            return;
        }

        TextPaint textPaint = getPaint();
        float textSize = originalTextSize;

        int textHeight = measureTextHeight(text, textPaint, width, textSize);

        // 13sp x 5줄까지만 수용
        float LIMIT_HEIGHT = spToPx(13) * 5;

        // Each step cuts 0.1px and re-measures. At a font scale giving 1.5px per sp, 13sp is
        // 19.5px, truncated to 19, so the limit is 95px; the passed height is only checked to be
        // positive.
        while (textHeight > LIMIT_HEIGHT && textSize > minTextSize) {
            // Clamping lands the last step exactly on minTextSize, which ends the loop.
            textSize = Math.max((float) (textSize - 0.1), minTextSize);
            textHeight = measureTextHeight(text, textPaint, width, textSize);
        }

        // Calling super skips the override, leaving originalTextSize unchanged.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setLineSpacing(lineSpacingAdd, lineSpacingMultiplier);
        needsResize = false;
    }

    /**
     * 단위를 sp -> px로 바꿈.
     */
    private int spToPx(int sp) {
        Resources r = getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
    }

    /**
     * Set the text size of the text paint object and use a static layout to render text off screen
     * before measuring
     */
    private int measureTextHeight(CharSequence text, TextPaint textPaint, int targetWidth, float textSize) {

        // A copy keeps the view's own paint at its current size during the trials.
        TextPaint paintCopy = new TextPaint(textPaint);
        paintCopy.setTextSize(textSize);
        StaticLayout staticLayout =
                new StaticLayout(text, paintCopy, targetWidth, Layout.Alignment.ALIGN_NORMAL,
                        lineSpacingMultiplier, lineSpacingAdd, true);
        return staticLayout.getHeight();
    }
}
