/*
 * Draws the assigned bitmap cropped to a circle instead of using ImageView's normal drawing.
 * setImageBitmap and onSizeChanged both rebuild the shared imageMatrix from the current bitmap and
 * view size. onDraw paints a circle into an offscreen layer, then draws the bitmap through that
 * matrix with SRC_IN, so only the bitmap pixels inside the circle remain.
 */
package com.linecorp.foodcam.android.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;

public class CircleImageView extends ImageView {
    Paint maskPaint;
    Paint circlePaint;
    Rect viewRect = new Rect();
    RectF layerRect = new RectF();
    Matrix imageMatrix = new Matrix();
    Bitmap image;

    public CircleImageView(Context context) {
        super(context);
        initPaints();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        setScaleType(ScaleType.CENTER_CROP);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        maskPaint.setColor(Color.RED);
        // SRC_IN keeps the bitmap only where the layer already holds the circle drawn with
        // circlePaint, and that is what cuts the image to a disc.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewRect.right = w;
        viewRect.bottom = h;
        layerRect.right = w;
        layerRect.bottom = h;
        // The size can arrive before or after the bitmap, so the matrix is rebuilt here as well as
        // in setImageBitmap; with no bitmap yet it waits for setImageBitmap.
        if (image != null) {
            GraphicUtils.centerCropMatrix(imageMatrix, image, viewRect);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        this.image = bm;
        GraphicUtils.centerCropMatrix(imageMatrix, image, viewRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);

        // If we don't have a bitmap, we don't have any pixel data either
        // and therefore do nothing:
        final Bitmap image = this.image;
        if (image == null || image.isRecycled()) {
            return;
        }

        // The layer isolates the circle and bitmap, so SRC_IN combines only with the circle and
        // not with whatever the parent drew beneath this view.
        int saveLayer = canvas.saveLayer(layerRect, null, Canvas.ALL_SAVE_FLAG);
        // The centre and radius come from integer halves of the view size, and the radius follows
        // the width: a 100x80 view gives centre (50, 40) and radius 50, so the layer clips the
        // circle at top and bottom.
        canvas.drawCircle(viewRect.right / 2, viewRect.bottom / 2, viewRect.width() / 2, circlePaint);
        canvas.drawBitmap(image, imageMatrix, maskPaint);
        canvas.restoreToCount(saveLayer);
    }

}
