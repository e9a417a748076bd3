/*
 * Animates a wedge that fills a disc and then empties it. After start, each frame computes a sweep
 * from the elapsed time, draws it, and calls invalidate to schedule the next frame until clear
 * stops the loop. In each two-second cycle, the first second fills a white wedge clockwise from
 * the top. The second second erases it from the top with a DST_OUT arc.
 */
package com.linecorp.foodcam.android.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.linecorp.foodcam.android.infra.widget.rotatable.Rotatable;

public class SaveProgress extends View implements Rotatable {

    RectF outerRect;
    RectF innerRect;
    long startTime;
    boolean running;

    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    public SaveProgress(Context context) {
        super(context);
        initPaints();
    }

    public SaveProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public SaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setAlpha(220);

        clearPaint.setStyle(Paint.Style.FILL);
        // DST_OUT removes pixels that are already drawn wherever this paint draws.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        outerRect = new RectF(0, 0, 0, 0);
        innerRect = new RectF(0, 0, 0, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        outerRect.right = w;
        outerRect.bottom = h;
        innerRect.set(outerRect);
        // The negative inset enlarges the erasing oval by 1 px on each side, so it also wipes the
        // anti-aliased edge of the white arc.
        innerRect.inset(-1, -1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        if (!running) {
            canvas.drawColor(Color.TRANSPARENT);
        } else {
            long elapsed = currentTime - startTime;
            // 1 sec, 360 degree
            float totalSweep = (elapsed * 360f / 1000f) % 720f;

            // The layer confines DST_OUT to the wedge, so content behind this view is not erased.
            int saveLayer = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);

            canvas.drawArc(outerRect, 270, totalSweep, true, ringPaint);
            if (totalSweep >= 360) {
                canvas.drawArc(innerRect, 270, totalSweep % 360f, true, clearPaint);
            }

            canvas.restoreToCount(saveLayer);
            // Invalidating from onDraw keeps the animation running; clear sets running to false,
            // so the next draw ends the loop.
            invalidate();
        }

    }

    public void start() {
        running = true;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        invalidate();
    }

    public void clear() {
        running = false;
        invalidate();
    }

    @Override
    public void setOrientation(int orientation, boolean animation) {

    }
}
