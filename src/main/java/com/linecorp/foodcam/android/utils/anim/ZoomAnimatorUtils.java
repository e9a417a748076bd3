/*
 * Builds property-animator zoom transitions for an ImageView between two screen rectangles.
 * Callers first record the view rectangles with setSrcViewRect and setDstVeiwRect, and
 * initialThumbRect for zooming in. The set methods turn these into the bitmap's drawn bounds under
 * FIT_CENTER or CENTER_CROP. buildZoomInAnimator or buildZoomOutAnimator then gets padding ratios
 * from expandRectToAspect and passes start and end rectangles to createZoomAnimatorSet, which
 * moves, scales and pads the view in one AnimatorSet. The rectangles live on the instance between
 * calls, so the set calls must come before a build.
 */
package com.linecorp.foodcam.android.utils.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.model.Size;
import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;

import java.util.Arrays;

public class ZoomAnimatorUtils {
    
    /**
     * Instance logger, used for scale-type errors and to record each built animation's rectangles
     * and ratios.
     */
    private LogObject log = new LogObject("ZoomAnimatorUtils");

    /**
     * Start area for zooming in; buildZoomInAnimator reads it directly, so it must be assigned
     * first.
     */
    public Rect initialThumbRect;

    /**
     * Fits an image into the screen held in portrait: the shorter display side is the width and
     * the longer side the height, whatever the rotation. Images that fit are returned unchanged
     * and never enlarged; larger ones shrink with their aspect kept. For example, 4000x3000 on
     * 1080x1920 gives ratios 0.27 and 0.64, so 1080x810.
     */
    public Size adjustImageSizeByScreen(Activity activity, int imageWidth, int imageHeight) {
        final Display display = activity.getWindowManager().getDefaultDisplay();
        final int screenWidth = Math.min(display.getWidth(), display.getHeight());
        final int screenHeight = Math.max(display.getWidth(), display.getHeight());

        int imageSize[];

        // Both sides must fit; one oversized side is enough to send the image to scaling.
        if ((imageWidth <= screenWidth) && (imageHeight <= screenHeight)) {
            imageSize = new int[] { imageWidth, imageHeight };

        } else {
            imageSize = computeScaledSize(imageWidth, imageHeight, screenWidth, screenHeight);
        }
        
        return new Size(imageSize[0], imageSize[1]);
    }

    /**
     * Returns one AnimatorSet whose six animators share the duration and one decelerate
     * interpolator, so position, scale and padding move in step. paddingRatios holds the
     * horizontal start and end at indexes 0 and 1 and the vertical ones at 2 and 3. ObjectAnimator
     * drives paddingRatioH and paddingRatioV through matching setters on the view.
     */
    @NonNull
    private AnimatorSet createZoomAnimatorSet(ImageView imageView, Size imageSize, int startDelay,
            final int duration, boolean scaleByImageWidth, @android.support.annotation.Size(value = 4) float[] paddingRatios,
            Rect animStartRect, Rect animEndRect) {

        // The view is reset to scale 0 at the origin, so it draws nothing until the animators
        // apply their start values.
        imageView.setScaleX(0);
        imageView.setScaleY(0);
        imageView.setX(0);
        imageView.setY(0);

        AnimatorSet zoomAnimatorSet = new AnimatorSet();
        zoomAnimatorSet.setStartDelay(startDelay);

        DecelerateInterpolator interpolator = new DecelerateInterpolator();

        ObjectAnimator paddingRatioHAnimator = ObjectAnimator.ofFloat(imageView, "paddingRatioH",
                paddingRatios[0], paddingRatios[1]);
        paddingRatioHAnimator.setDuration(duration);
        paddingRatioHAnimator.setInterpolator(interpolator);

        ObjectAnimator paddingRatioVAnimator = ObjectAnimator.ofFloat(imageView, "paddingRatioV",
                paddingRatios[2], paddingRatios[3]);
        paddingRatioVAnimator.setDuration(duration);
        paddingRatioVAnimator.setInterpolator(interpolator);
        
        float startScaleX = 1.0f;
        float startScaleY = 1.0f;
        // By default the view is taken to be laid out at the start rectangle's size, so scale runs
        // from 1 to end over start; for example, 200 to 1000 wide gives 5.
        float endScaleX = (float)animEndRect.width() / animStartRect.width();
        float endScaleY = (float)animEndRect.height() / animStartRect.height();
        
        // Here the view is sized to the image instead, so each scale is the rectangle size over
        // the image size; for example, 200x150 to 1080x810 for a 1080x810 image runs from about
        // 0.185 to 1.
        if (scaleByImageWidth) {

            startScaleX = (float)animStartRect.width() / imageSize.width;
            startScaleY = (float)animStartRect.height() / imageSize.height;

            endScaleX = (float)animEndRect.width() / imageSize.width;
            endScaleY = (float)animEndRect.height() / imageSize.height;
        }
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", startScaleX, endScaleX);
        scaleXAnimator.setDuration(duration);
        scaleXAnimator.setInterpolator(interpolator); 
        // With both pivots at the top-left corner, scaling grows right and down from x and y, so
        // the x and y animators place that corner exactly at each rectangle's left and top.
        imageView.setPivotX(0.0f);
        
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", startScaleY, endScaleY);
        scaleYAnimator.setDuration(duration);
        scaleYAnimator.setInterpolator(interpolator);
        imageView.setPivotY(0.0f);
        
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(imageView, "x", animStartRect.left, animEndRect.left);
        animatorX.setDuration(duration);
        animatorX.setInterpolator(interpolator);
       
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(imageView, "y", animStartRect.top, animEndRect.top);
        animatorY.setDuration(duration);
        animatorY.setInterpolator(interpolator);

        // with() starts all six together once the set's start delay has passed.
        zoomAnimatorSet.play(animatorX).with(animatorY).with(scaleXAnimator).with(scaleYAnimator)
                .with(paddingRatioHAnimator).with(paddingRatioVAnimator);

        return zoomAnimatorSet;
    }
    
    Rect srcRect;   // fitCenter, centerCrop 적용된 Rect
    /**
     * The bitmap's drawn bounds inside the destination view, used as the end rectangle in both
     * zoom directions.
     */
    Rect dstRect;
    
    Rect srcOriginalRect = new Rect();  // srcView's Rect
    Rect dstOriginalRect = new Rect();  // dstView's Rect
    
    /**
     * Stores the thumbnail view's rectangle and the part the bitmap covers under the preview scale
     * type, computed by GraphicUtils; other scale types log an error and use the view rectangle
     * itself.
     */
    public void setSrcViewRect(Bitmap bitmap, Rect thumbViewRect, ScaleType previewScaleType) {
        srcOriginalRect.set(thumbViewRect);
        
        if (previewScaleType == ScaleType.FIT_CENTER) {
            srcRect = GraphicUtils.fitCenterRect(bitmap, thumbViewRect);
        } else if (previewScaleType == ScaleType.CENTER_CROP) {
            srcRect = GraphicUtils.centerCropRect(bitmap, thumbViewRect);  
        } else {    // not supported ScaleType
            log.error("not supported scaleType");
            srcRect = thumbViewRect;
        }
    }
    
    /**
     * Works like setSrcViewRect, for the destination view and its own scale type.
     */
    public void setDstVeiwRect(Bitmap bitmap, Rect dstViewRect, ScaleType photoScaleType) {
        dstOriginalRect.set(dstViewRect);
        
        if (photoScaleType == ScaleType.FIT_CENTER) {
            dstRect = GraphicUtils.fitCenterRect(bitmap, dstViewRect);
        } else if (photoScaleType == ScaleType.CENTER_CROP) {
            dstRect = GraphicUtils.centerCropRect(bitmap, dstViewRect);
        } else {    // not supported ScaleType
            log.error("not supported scaleType");
            dstRect = dstViewRect;
        }
    }

    /**
     * Animates from srcRect to dstRect over a fixed 300 ms. Padding grows from 0 to the ratio that
     * expandRectToAspect fills for the image's orientation; the ratio for the other axis stays 0.
     */
    public AnimatorSet buildZoomOutAnimator(Activity activity, ImageView animImageView, Size imageSize, int startDelay,
            boolean scaleByImageWidth) {
        float[] paddingRatios = new float[2];

        Rect animStartRect = computeScreenRect(activity, imageSize);
        // Padding ratios are measured against the whole destination view rectangle, not the drawn
        // bounds.
        Rect animEndRect = expandRectToAspect(dstOriginalRect, imageSize, paddingRatios);
        
        // The animated bounds are copied from srcRect and dstRect, so Rect.set throws
        // NullPointerException if either set method has not run.
        animStartRect.set(srcRect);
        animEndRect.set(dstRect);
        
        log.info(String.format("ZoomOut: %s, %s, %s", animStartRect, animEndRect, Arrays.toString(paddingRatios)));
        
        return createZoomAnimatorSet(animImageView, imageSize, startDelay, 300, scaleByImageWidth,
                new float[] { 0, paddingRatios[0], 0, paddingRatios[1] }, animStartRect, animEndRect);

    }

    /**
     * Animates from initialThumbRect, extended to the image aspect, to dstRect over 300 ms, with
     * the padding ratio falling from its computed value to 0.
     */
    public AnimatorSet buildZoomInAnimator(Activity activity, ImageView animImageView, Size imageSize, int startDelay,
            boolean scaleByImageWidth) {
        float[] paddingRatios = new float[2];

        // Keeps the thumbnail's center but extends it to the image aspect; the padding ratio tells
        // how much of the result lies outside the thumbnail.
        Rect animStartRect = expandRectToAspect(initialThumbRect, imageSize, paddingRatios);
        Rect animEndRect = computeScreenRect(activity, imageSize);
        
        // The end rectangle is dstRect, so setDstVeiwRect must have been called first.
        animEndRect.set(dstRect);
        
        log.info(String.format("ZoomIn: %s, %s, %s", animStartRect, animEndRect, Arrays.toString(paddingRatios)));
        
        return createZoomAnimatorSet(animImageView, imageSize, startDelay, 300, scaleByImageWidth,
                new float[] { paddingRatios[0], 0, paddingRatios[1], 0 }, animStartRect, animEndRect);
    }
    
    /**
     * 이미지 비율에 맞춰 주어진 rect를 변경시킵니다.
     * 
     * @param origin             변경시킬 rect (이미지뷰에 맞춰진 사각 영역이여야함)
     * @param imageSize          이미지 원본 사이즈
     * @param outPaddingRatios   사각 영역을 이미지 영역과 맞추기 위해 상하(좌우)에 들어가는 패딩의 비율값
     */
    private Rect expandRectToAspect(Rect origin, Size imageSize, float[] outPaddingRatios) {
        // Extends only the axis of the image's longer side, evenly about the center. For example,
        // a 0,0,100,100 origin with a 400x300 image: the aspect is 1.333 and deltaX is 16.7. The
        // int fields truncate to left -16 and right 116, so the rect is 132 wide and the ratio is
        // about 0.126. Square images take the vertical branch with delta 0. A delta turns negative
        // when the origin is already wider than the aspect, which narrows the rect.
        Rect dstRect = new Rect(origin);

        if (imageSize.width > imageSize.height) {
            float imageAspect = (imageSize.width * 1.0f) / imageSize.height;
            float deltaX = (imageAspect * origin.height() - origin.width()) / 2;
            
            dstRect.left -= deltaX;
            dstRect.right += deltaX;
            
            // Only one slot is written; the other keeps the caller's value, which is 0 in the
            // arrays both build methods create.
            outPaddingRatios[0] = deltaX / dstRect.width();

        } else {
            float imageAspect = (imageSize.height * 1.0f) / imageSize.width;
            float deltaY = (imageAspect * origin.width() - origin.height()) / 2;
            
            dstRect.top -= deltaY;
            dstRect.bottom += deltaY;
            
            outPaddingRatios[1] = deltaY / dstRect.height();
        }
        
        return dstRect;
    }

    /**
     * Centers the image, fitted by computeScaledSize, on the portrait-held screen. Unlike
     * adjustImageSizeByScreen, small images are enlarged here. For example, 1080x810 on 1080x1920
     * gives top 960 - 405 = 555 and the rect 0,555,1080,1365.
     */
    private Rect computeScreenRect(Activity activity, Size imageSize) {
        final Display display = activity.getWindowManager().getDefaultDisplay();
        final int screenWidth = Math.min(display.getWidth(), display.getHeight());
        final int screenHeight = Math.max(display.getWidth(), display.getHeight());

        int[] imageSizeForScreen = computeScaledSize(imageSize.width, imageSize.height, screenWidth, screenHeight);

        final int imageLeft = (screenWidth / 2) - (imageSizeForScreen[0] / 2);
        final int imageTop = (screenHeight / 2) - (imageSizeForScreen[1] / 2);

        return new Rect(imageLeft, imageTop, imageLeft + imageSizeForScreen[0], imageTop
                + imageSizeForScreen[1]);
    }

    /**
     * Uses the smaller of the two ratios so both sides fit with the aspect kept, truncating toward
     * zero; it enlarges as well as shrinks.
     */
    private int[] computeScaledSize(int width, int height, int maxWidth, int maxHeight) {

        final float ratioX = ((float) maxWidth / (float) width);
        final float ratioY = ((float) maxHeight / (float) height);
        final float ratio = Math.min(ratioX, ratioY);

        int newWidth = (int) (width * ratio);
        int newHeight = (int) (height * ratio);

        return new int[] { newWidth, newHeight };
    }
}
