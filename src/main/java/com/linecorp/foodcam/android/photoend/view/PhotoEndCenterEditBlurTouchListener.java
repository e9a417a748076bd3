/*
 * Edits blur on the centre image by touch: one finger moves the blur centre, and a two-finger
 * pinch changes the circle radius or the linear band. Every event also goes to a gesture detector
 * built around a BlurTouchGestureListener. Down turns on max blur power in the model, and up or
 * cancel turns it off and clears the cached-texture flag. The scrolling flag, set only while
 * exactly two pointers are down, chooses between pinching and moving the centre. setTouchRect must
 * be called before the first single-finger move, because centre updates divide by that rectangle's
 * size.
 */
package com.linecorp.foodcam.android.photoend.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.linecorp.foodcam.android.filter.oasis.BlurParam;
import com.linecorp.foodcam.android.filter.oasis.BlurType;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;
import com.linecorp.foodcam.android.infra.android.CustomGestureDetector;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;
import com.linecorp.foodcam.android.photoend.controller.PhotoEndController;
import com.linecorp.foodcam.android.photoend.model.PhotoEndModel;
import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;

import unnamed.BlurTouchGestureListener;

public class PhotoEndCenterEditBlurTouchListener implements View.OnTouchListener {
    protected static final LogObject LOG = LogTag.LOG_PhotoEnd;
    private Activity activity;
    private PhotoEndController controller;
    private PhotoEndModel model;
    private CustomGestureDetector  gestureDetector;
    private float previousPinchSpacing;
    private int moveCount = 0 ;
    private float [] pointerX = new float[2];
    private float [] pointerY = new float[2];
    /**
     * Ten dips converted to pixels once, when the class is loaded.
     */
    static final int swipeThreshold = GraphicUtils.dipsToPixels(10);
    private float downX;
    private float upX;
    GestureDetector.SimpleOnGestureListener gestureListener = new BlurTouchGestureListener(this);
    private boolean scrolling;
    /**
     * Its width and height turn touch pixels into 0–1 coordinates in updateBlurCenter.
     */
    private Rect touchRect;

    public PhotoEndCenterEditBlurTouchListener(Activity activity, PhotoEndController controller,PhotoEndModel model) {
        this.activity = activity;
        this.controller = controller;
        this.model = model;
        this.gestureDetector = new CustomGestureDetector(activity,gestureListener);
    }

    public void setTouchRect(Rect touchRect) {
        this.touchRect = touchRect;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int action = event.getActionMasked();
        BlurParam blurParam = model.getBlurParam();
        // The detector sees every event, whatever its action, before the switch below runs.
        gestureDetector.onTouchEvent(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:{
                scrolling=false;
                downX = event.getX();
                // Max blur power stays on while a finger is down; up and cancel both turn it off
                // again.
                blurParam.useMaxBlurPower = true;
                model.setBlurParam(blurParam);
                break;
            }
            case MotionEvent.ACTION_CANCEL:{
                scrolling=false;
                blurParam.useMaxBlurPower = false;
                blurParam.useCachecBlurTexture=false;
                model.setBlurParam(blurParam);
                break;
            }

            case MotionEvent.ACTION_UP: {
                upX = event.getX();
                float deltaX = upX - downX;
                if(scrolling == false && Math.abs(deltaX) > swipeThreshold){


                }
                blurParam.useMaxBlurPower = false;
                blurParam.useCachecBlurTexture=false;
                model.setBlurParam(blurParam);
                scrolling = false;
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                scrolling = true;
                // Pinch mode holds only while exactly two pointers are down; a third pointer
                // clears scrolling, so the next moves drive the centre instead.
                if(event.getPointerCount() == 2) {
                    previousPinchSpacing = pointerSpacing(event);
                } else {
                    scrolling = false;
                }

                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Lifting any one pointer ends the pinch, and the finger left down then moves the
                // blur centre.
                scrolling = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (scrolling) {
                    updateBlurRadius(event);
                } else {
                    // Each single-finger move clears the cached-texture flag in the model, even on
                    // moves that do not shift the centre.
                    blurParam.useCachecBlurTexture=false;
                    model.setBlurParam(blurParam);
                    moveCount++;
                    /* the blur center is only moved on every third move event */
                    if(moveCount > 2){

                        moveCount = 0;
                        // moveCount goes 1, 2, 3, so the centre moves on the third event and the
                        // counter starts again.
                        updateBlurCenter(event);
                    }
                }
                break;
            }
            default:
                break;
        }

        return true;
    }

    private void updateBlurCenter(MotionEvent event) {
        BlurParam blurParam = model.getBlurParam();
        int width = touchRect.width();
        int height =touchRect.height();

        if(blurParam.type == BlurType.CIRCLE){
            float x = (event.getX()/width);
            // Y is flipped so 0 is the bottom edge. A touch at (540, 300) in a 1080×1200 rect
            // gives x 0.5 and y 0.75.
            float y = 1.0f - event.getY()/height;
            blurParam.circleCenter.x = x;
            blurParam.circleCenter.y = y;

        }else if(model.getBlurParam().type == BlurType.LINEAR){
            float x = event.getX()/width;
            float y = 1.0f - event.getY()/height;


            // The centre-to-top gap is read from FilterOasisParam.blurParam so the band keeps its
            // width. With a gap of 0.1 and y of 0.6, the top goes to 0.5, and x is fixed at 0.5,
            // so only vertical drags have an effect.
            float centerToTopGap = FilterOasisParam.blurParam.linearCenter.y - FilterOasisParam.blurParam.linearTop.y ;
            blurParam.linearTop.x = 0.5f;
            blurParam.linearTop.y = y -centerToTopGap ;
            blurParam.circleCenter.x = 0.5f;
            blurParam.circleCenter.y = y;
        }

        model.setBlurParam(blurParam);
    }

    private void updateBlurRadius(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        if(pointerCount == 2) {
            if(model.getBlurParam().type == BlurType.CIRCLE){
                float pinchSpacing = pointerSpacing(event);
                // The change in finger spacing is scaled by the original bitmap's width. Spacing
                // going from 200 to 300 px on a 1000 px wide bitmap adds 0.1 to the radius.
                float deltaD = (pinchSpacing - previousPinchSpacing)/model.getOriginalBitmap().getWidth();
                FilterOasisParam.blurParam.circleRadius += deltaD;
                previousPinchSpacing = pinchSpacing;

            }
            else if(model.getBlurParam().type == BlurType.LINEAR){
                float pinchSpacing = pointerSpacing(event);
                float deltaD = (pinchSpacing - previousPinchSpacing)/model.getOriginalBitmap().getWidth();
                // Together with the next two lines, linearTop.y rises by deltaD/2 in total and
                // circleCenter.y by deltaD/2. With deltaD 0.1, each goes up by 0.05.
                FilterOasisParam.blurParam.linearTop.y += deltaD;
                FilterOasisParam.blurParam.linearTop.y -= deltaD/2;
                FilterOasisParam.blurParam.circleCenter.y += deltaD/2;
                previousPinchSpacing = pinchSpacing;
            }

            // Runs after either shape's update, but only when two pointers are down.
            controller.getEditController().changeBlurParam(null);
        }
    }



    private float pointerSpacing(MotionEvent motionEvent) {
        int pCount = motionEvent.getPointerCount();
        // The count is capped at 2 because only two slots exist in pointerX and pointerY.
        if(pCount > 2 ){
            pCount =2;
        }
        for (int i = 0; i < pCount; i++) {
            pointerX[i] = motionEvent.getX(i);
            pointerY[i] = motionEvent.getY(i);
        }
        float diffX = pointerX[0] - pointerX[1];
        float diffY = pointerY[0] - pointerY[1];
        // Straight-line distance between the first two pointers. Points at (100, 100) and (400,
        // 500) are 500 px apart.
        return (float) Math.sqrt(diffX * diffX + diffY * diffY);
    }

}
