/*
 * Draws a bitmap through a matrix and animates it from a source rectangle to a destination
 * rectangle. setSrcRect must come before setBitmap, which builds the base matrix from
 * GraphicUtils.centerCropMatrix and moves it to the source's top-left. setDstRect must come before
 * startAnimation. On each frame TranslateScaleAnimation applies an interpolated scale and
 * translation after the base matrix and hands the result to a callback, which copies it into
 * drawMatrix and redraws the view, and onDraw paints with drawMatrix.
 */
package com.linecorp.foodcam.android.photoend.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;

public class PhotoEndZoomAnimationView extends View {

    static final LogObject LOG = new LogObject("animView");

    private Rect srcRect;
    private Rect dstRect;

    public PhotoEndZoomAnimationView(Context context) {
        super(context);
    }

    public PhotoEndZoomAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoEndZoomAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    Paint paint = new Paint();
    Matrix matrix = new Matrix();
    public Matrix drawMatrix = new Matrix();

    public void setSrcRect(Rect srcRect) {
        // Stores a copy, so the caller can reuse or change its Rect without moving the animation.
        this.srcRect = new Rect(srcRect);
    }

    public void setDstRect(Rect dstRect) {
        this.dstRect = new Rect(dstRect);
    }

    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // srcRect is read here, so calling this before setSrcRect throws a NullPointerException.
        GraphicUtils.centerCropMatrix(matrix, bitmap, srcRect);
        matrix.postTranslate(srcRect.left, srcRect.top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        if (bitmap != null) {
            // drawMatrix stays the identity until the first animation frame copies a matrix into
            // it.
            canvas.drawBitmap(bitmap, drawMatrix, paint);
        }
    }

    public void startAnimation(Animation.AnimationListener animationListener) {

        final TranslateScaleAnimation frameAnim = new TranslateScaleAnimation(matrix, new TranslateScaleAnimation.animationUpdateListener() {
            @Override
            public void onAnimationUpdate(Matrix matrix) {
                drawMatrix.set(matrix);
                invalidate();
            }
        });

        float srcScale = 1.0f * srcRect.width() / bitmap.getWidth();

        // Only the widths are compared, and the same factor scales the height. Worked example: a
        // 200 px source width and a 1000 px destination width give a scale of 5.
        float scale = 1.0f * dstRect.width() / srcRect.width();
        float x = dstRect.left - srcRect.left * scale;
        // Same reasoning as x, on the vertical axis.
        float y = dstRect.top - srcRect.top * scale;

        frameAnim.setScale(1.0f, scale);
        // Translation is applied after scaling about the origin, which puts the left edge at scale *
        // src.left, so the translation moves it to dst.left. For example, src.left 100, dst.left 0
        // and scale 5 give 0 - 500 = -500, and 500 - 500 = 0.
        frameAnim.setTranslation(0, x, 0, y);
        // The animation runs for 1000 ms, and the caller's listener is told when it starts and
        // ends.
        frameAnim.setDuration(1000);
        frameAnim.setAnimationListener(animationListener);
        startAnimation(frameAnim);
    }

    public static class TranslateScaleAnimation extends Animation {

        public interface animationUpdateListener {
            void onAnimationUpdate(Matrix matrix);
        }

        private Matrix initialMatrix;
        private Matrix animMatrix;

        private float fromX;
        private float fromY;
        private float fromScale;

        private float toX;
        private float toY;
        private float toScale;

        private animationUpdateListener updateListener;

        public TranslateScaleAnimation(Matrix matrix, animationUpdateListener updateListener) {
            // The base matrix is copied, so later changes to the view's matrix do not affect a
            // running animation. animMatrix is reused on every frame, so the callback has to copy
            // it, as drawMatrix.set does.
            initialMatrix = new Matrix(matrix);
            animMatrix = new Matrix(matrix);
            this.updateListener = updateListener;
        }

        public void setTranslation(float xFromDelta, float xToDelta,
                float yFromDelta, float yToDelta) {
            this.fromX = xFromDelta;
            this.toX = xToDelta;
            this.fromY = yFromDelta;
            this.toY = yToDelta;
            LOG.error(String.format("fromX:%.2f toX:%.2f fromY:%.2f toY:%.2f", xFromDelta, xToDelta, yFromDelta, yToDelta));
        }

        public void setScale(float fromScale, float toScale) {
            this.fromScale = fromScale;
            this.toScale = toScale;
            LOG.error(String.format("fromScale:%.2f toScale:%.2f", fromScale, toScale));
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Each value is interpolated linearly from its start to its end. For example, at time
            // 0.5 a scale of 1 to 5 gives 3, and a translation of 0 to -500 gives -250.
            float dx = fromX;
            float dy = fromY;
            float scale = fromScale;
            if (fromX != toX) {
                dx = fromX + ((toX - fromX) * interpolatedTime);
            }
            if (fromY != toY) {
                dy = fromY + ((toY - fromY) * interpolatedTime);
            }
            if (fromScale != toScale) {
                scale = fromScale + (toScale - fromScale) * interpolatedTime;
            }
            // The matrix is reset to the base on every frame so that scale and translation do not
            // pile up across frames. Scaling is about the origin and happens before the
            // translation, which matches how startAnimation computes x and y.
            animMatrix.set(initialMatrix);
            animMatrix.postScale(scale, scale);
            animMatrix.postTranslate(dx, dy);
            LOG.error(String.format("interpolatedTime:%.2f scale:%.2f dx:%.2f dy:%.2f", interpolatedTime, scale, dx, dy));
            if (updateListener != null) {
                updateListener.onAnimationUpdate(animMatrix);
            }
        }

    }


}
