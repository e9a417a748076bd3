package com.linecorp.foodcam.android.infra.widget.autofit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Fits single-line text to a view's width by binary search on text size. The search runs between 0
 * and the first observed size, and the result is never below minTextSize.
 */
public class AutoFitTextHelper {
    /**
     * -2 means not yet computed. After the first call it holds the summed width, or 0 when there
     * is no side drawable.
     */
    private int drawableWidth = -2;
    /** Minimum text size for this text view */
    private float minTextSize;

    /** Maximum text size for this text view */
    private float maxTextSize;

    /** Paint for the text view */
    private Paint textPaint;

    /** Small density value to improve granularity for the kerning check */
    private float precision;

    /** Reference to attached text view object */
    private TextView textView;
    private boolean maxTextSizeSet;
    private int autoFitMaxWidth;

    public AutoFitTextHelper(TextView view) {
        textView = view;
        initialize();
    }

    public void setComponentDrawableWidth(Button button) {
        // Computed once, so later drawable or padding changes are ignored.
        if (drawableWidth > -2) {
            return;
        }
        drawableWidth = 0;
        int count = 0;
        Drawable[] drawables = button.getCompoundDrawables();
        for (int i = 0; i < drawables.length; i++) {
            Drawable drawable = drawables[i];
            // 0 = l, 1 = t, 2 = r, 3 = b
            if (drawable != null && i % 2 != 1) {
                int sizeDrawable = drawable.getIntrinsicWidth();
                if (sizeDrawable > 0) {
                    drawableWidth += sizeDrawable;
                    count++;
                }
            }
        }
        if (drawableWidth == -2) {
            drawableWidth = -1;
        } else if (count > 0) {
            // A drawable padding is added once. Without one, both compound paddings are added.
            if (button.getCompoundDrawablePadding() > 0) {
                drawableWidth += button.getCompoundDrawablePadding();
            } else {
                drawableWidth += button.getCompoundPaddingLeft();
                drawableWidth += button.getCompoundPaddingRight();
            }
        }
    }

    private void initialize() {
        // Fitting compares measureText of the whole string with the width, which holds only for
        // one line.
        textView.setSingleLine();
        textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        textView.setAllCaps(false);

        // Compared with px sizes, so 8 means 8 px.
        minTextSize = 8;
        precision = 0.5f;
        textPaint = new Paint();
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    public void setMinTextSize(int minTextSize) {
        this.minTextSize = minTextSize;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public void setMaxTextSize(int maxTextSize) {
        this.maxTextSize = maxTextSize;
        maxTextSizeSet = true;
    }

    public float getPrecision() {
        return precision;
    }

    public void setPrecision(float precision) {
        this.precision = precision;
    }

    /**
     * Capture original text size and max text size
     */
    private void captureMaxTextSize() {
        // Only the first size becomes the ceiling. Later fits set smaller sizes, and those must
        // not replace it.
        if (!maxTextSizeSet) {
            maxTextSize = textView.getTextSize();
            maxTextSizeSet = true;
        }
    }

    /**
     * Adjust text size of passed in text looking for the maximum size that can be used to fit the text in the
     * text view. The text view is then updated with the new text size.
     *
     * @param text The text to fit in the text view
     * @param testWidth The width of the text view
     */
    private void fitTextToWidth(String text, int testWidth) {
        // A non-zero autoFitMaxWidth replaces the width passed in.
        if (this.autoFitMaxWidth != 0) {
            testWidth = this.autoFitMaxWidth;
        }
        // A zero width (before layout, or an unspecified measure) leaves the size unchanged.
        if (0 < testWidth) {
            captureMaxTextSize();

            Context context = textView.getContext();
            Resources r = Resources.getSystem();
            int width = testWidth - textView.getPaddingLeft() - textView.getPaddingRight();
            if (drawableWidth > 0) {
                width -= drawableWidth;
            }
            // Each fit starts from the max so text can grow back when it gets shorter.
            float size = maxTextSize;
            float high = maxTextSize;
            if (context != null) {
                r = context.getResources();
            }

            // Store with original text size
            textPaint.set(textView.getPaint());
            textPaint.setTextSize(size);

            if (textPaint.measureText(text) > width) {
                size = findFittingTextSize(r, text, width, 0, high);
                if (size < minTextSize) {
                    size = minTextSize;
                }
            }

            // Use the new text size
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * Determine the text size that fits within the passed in width
     */
    private float findFittingTextSize(Resources resources, String text, float maxWidth, float low, float high) {
        float width;
        float testSize = (high + low) / 2.0f;
        // COMPLEX_UNIT_PX returns the value unchanged, so the paint gets testSize in px.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, testSize, resources
                .getDisplayMetrics()));
        width = textPaint.measureText(text);

        // low is always 0 or a size that fits. Example: with high 40 and precision 0.5, the range
        // halves 40, 20, …, 0.3125 over eight calls. If nothing fits, 0 comes back and the caller
        // clamps to minTextSize.
        if (high - low < precision) {
            return low;
        } else if (width > maxWidth) {
            return findFittingTextSize(resources, text, maxWidth, low, testSize);
        } else if (width < maxWidth) {
            return findFittingTextSize(resources, text, maxWidth, testSize, high);
        } else {
            return testSize;
        }

    }

    /**
     * Handle text changes
     *
     * @param text The new text
     * @param start The index of the start of the text (not used)
     * @param before The length of text being overwritten (not used)
     * @param after The length of the text changes (not used)
     */
    public void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        // getWidth() is 0 before layout, so the fit waits for a size or measure pass.
        fitTextToWidth(text.toString(), textView.getWidth());
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only width matters for a single-line fit.
        if (w != oldw) {
            fitTextToWidth(textView.getText().toString(), w);
        }
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        fitTextToWidth(this.textView.getText().toString(), parentWidth);
    }

    public void setAutoFitMaxWidth(int maxWidth) {
        this.autoFitMaxWidth = maxWidth;
    }

}
