/*
 * Draws a watermark bitmap into the bottom-right corner of the view, scaled against a 720-pixel
 * reference width. setWatermark loads the bitmap and requests layout, and onLayout places the
 * target rectangle. onDraw either draws a fixed matrix or, while animating, asks the type for the
 * matrix at the elapsed time and redraws every 30 ms. The timer from setOnAnimationTimer and the
 * start point from setDuration must be in place before an animated frame is drawn.
 */
package com.linecorp.foodcam.android.camera.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.linecorp.foodcam.android.camera.record.model.WatermarkAnimationType;
import com.linecorp.foodcam.android.camera.record.video.encoder.ApplyVideoWatermark;

import unnamed.InfiniteAnimationTimer;

public class WatermarkAnimationView extends View {
    private final int refreshDelay = 30;

    private long startTime;
    private OnAnimationTimer animationTimer;

    private Bitmap watermarkBitmap;
    private RectF watermarkRect = new RectF();
    private Matrix watermarkMatrix;
    private Paint paint = new Paint();

    private boolean singleWatermark;
    private float scale = 1f;
    private WatermarkAnimationType watermarkType = WatermarkAnimationType.NONE;

    public WatermarkAnimationView(Context context) {
        super(context);

        initPaint();
    }

    public WatermarkAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public WatermarkAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initPaint();
    }

    private void initPaint() {
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Shows a placeholder in the layout editor, where no watermark is loaded.
        if (this.isInEditMode()) {
            Paint textPaint = new Paint();

            textPaint.setTextSize(30);
            textPaint.setColor(Color.BLACK);

            canvas.drawColor(Color.parseColor("#80FFFFFF"));
            canvas.drawText("Watermark Animation View", 15, 45, textPaint);
        }

        if (watermarkType != WatermarkAnimationType.NONE) {
            canvas.save();

            if (singleWatermark) {
                watermarkMatrix = watermarkType.getSingleWatermarkMatrix(scale);
            } else {
                // Elapsed time is measured from startTime on the timer's clock; before the start
                // point is reached, the frame only schedules another pass.
                long currentTime = animationTimer.onRefreshTime() - startTime;

                if (currentTime < 0) {
                    postInvalidateDelayed(refreshDelay);
                    canvas.restore();
                    return;
                }

                watermarkMatrix = watermarkType.getMatrixAtTime(currentTime, scale);
            }

            // Shifting by the rectangle's corner places the type's matrix inside watermarkRect,
            // and the clip below keeps the bitmap from drawing outside it.
            watermarkMatrix.postTranslate(watermarkRect.left, watermarkRect.top);

            canvas.clipRect(watermarkRect);
            canvas.drawBitmap(watermarkBitmap, watermarkMatrix, paint);

            if (! singleWatermark) {
                postInvalidateDelayed(refreshDelay);
            }

            canvas.restore();
        }
    }

    public void setDuration(long currentDuration) {
        // the watermark animation runs for the last 2000 ms
        long startAnimationTime = currentDuration - 2000L;

        // Example: a 5000 ms duration starts the animation at 3000 ms; a 1500 ms duration is too
        // short, so the fixed watermark is shown instead.
        if (startAnimationTime < 0) {
            singleWatermark = true;
        } else {
            startTime = currentDuration - 2000L;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (watermarkType != WatermarkAnimationType.NONE) {
            float computedWidth = watermarkType.getWidth() * scale;
            float computedHeight = watermarkType.getHeight() * scale;

            // These offsets set the rectangle flush with the right and bottom edges of the view.
            float dx = getWidth() - computedWidth;
            float dy = getHeight() - computedHeight;

            watermarkRect.set(dx, dy, dx + computedWidth, dy + computedHeight);
        }
    }

    public void setWatermark(WatermarkAnimationType watermarkType, float cameraWidth) {
        this.watermarkType = watermarkType;
        // A 1080-pixel camera width gives scale 1.5, which onLayout and the matrices apply to the
        // type's width and height.
        this.scale = (cameraWidth / 720f);
        this.watermarkBitmap = ApplyVideoWatermark.decodeWatermarkBitmap(watermarkType);

        requestLayout();
        invalidate();
    }

    public void setOnAnimationTimer(OnAnimationTimer animationTimer) {
        this.animationTimer = animationTimer;
    }

    public interface OnAnimationTimer {
        public static final OnAnimationTimer NULL = new InfiniteAnimationTimer();

        long onRefreshTime();
    }
}
