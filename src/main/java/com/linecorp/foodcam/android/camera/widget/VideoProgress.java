/*
 * Replaces ProgressBar's drawing with a translucent white background and a red bar from the left
 * edge. The bar's width is the view width scaled by progress over max.
 */
package com.linecorp.foodcam.android.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VideoProgress extends ProgressBar {

    Paint progressPaint = new Paint();
    Rect  barBounds = new Rect();
    Rect  progressBounds = new Rect();

    public VideoProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public VideoProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public VideoProgress(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        progressPaint.setColor(Color.RED);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        barBounds.set(0, 0, (w * 3) / 30000, h);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        drawBackground(canvas);
        drawProgress(canvas);
    }

    private void drawProgress(Canvas canvas) {
        int max = getMax();
        int current = getProgress();
        // Multiplying before dividing keeps integer precision: progress 25 of max 100 on a 400 px
        // view gives 100 px.
        int left = current * getWidth() / max;
        // Only the bottom of barBounds, the view height set in onSizeChanged, is used for the
        // bar's height.
        progressBounds.set(0, 0, left, barBounds.bottom);
        canvas.drawRect(progressBounds, progressPaint);
    }

    private void drawBackground(Canvas canvas) {
        canvas.drawColor(0xAAFFFFFF);
    }
}
