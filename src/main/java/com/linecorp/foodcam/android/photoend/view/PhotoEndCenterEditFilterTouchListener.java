/*
 * Handles touches on the edit image in filter and lux modes. A mostly horizontal swipe longer than
 * 20 dp selects the previous or next filter through the edit controller. In lux mode a touch shows
 * the original image at once. In filter mode a FilterTouchShowRunnable is posted to run after 300
 * ms. Moving more than 8 dp, lifting or cancelling removes that pending runnable, and up or cancel
 * hide the original image again. setOriginalImageView must be called before touches arrive, since
 * up, move and cancel all use that view.
 */
package com.linecorp.foodcam.android.photoend.view;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.linecorp.foodcam.android.infra.android.CustomGestureDetector;
import com.linecorp.foodcam.android.photoend.controller.PhotoEndController;
import com.linecorp.foodcam.android.photoend.model.PhotoEndModel;
import com.linecorp.foodcam.android.photoend.model.PhotoEndModel.EditType;
import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;

import unnamed.FilterTouchGestureListener;
import unnamed.FilterTouchShowRunnable;

public class PhotoEndCenterEditFilterTouchListener implements View.OnTouchListener {
    private Activity activity;
    private PhotoEndController controller;
    private PhotoEndModel model;
    /**
     * Posted on and removed from originalImageView, so only that view's queue holds it.
     */
    private Runnable longPressRunnable = new FilterTouchShowRunnable(this);

    GestureDetector.SimpleOnGestureListener gestureListener = new FilterTouchGestureListener(this);
    View originalImageView;

    private CustomGestureDetector gestureDetector;
    static final int swipeThreshold = GraphicUtils.dipsToPixels(20);

    private static final float moveSlop = GraphicUtils.dipsToPixels(8);

    private float downX;
    private float upX;

    private float downY;
    private float upY;

    public PhotoEndCenterEditFilterTouchListener(Activity activity, PhotoEndController controller,PhotoEndModel model) {
        this.activity = activity;
        this.controller = controller;
        this.model = model;
        this.gestureDetector = new CustomGestureDetector(activity,gestureListener);
    }

    public void setOriginalImageView(ImageView originalImageView) {
        this.originalImageView = originalImageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        // Every event reaches the gesture detector first, whatever the switch does with it.
        gestureDetector.onTouchEvent(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                if(model.getEditType() == PhotoEndModel.EditType.LUX_MODE){
                    applyImageVisibility(true);
                }
                else  if(model.getEditType() == PhotoEndModel.EditType.FILTER_MODE){
                    // If the finger lifts or moves past moveSlop within 300 ms, the callback is
                    // removed before it runs.
                    originalImageView.postDelayed(longPressRunnable, 300);
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                originalImageView.removeCallbacks(longPressRunnable);
                upX = event.getX();
                upY = event.getY();
                float deltaX = Math.abs(upX - downX);
                float deltaY =Math.abs(upY - downY);
                // A swipe needs a horizontal travel above the threshold that is also larger than
                // the vertical travel. At density 1 the threshold is 20 px; down at x 100 and up
                // at x 200 with 30 px of vertical travel counts, and because it moves rightward it
                // selects the previous filter.
                if (deltaX > swipeThreshold && deltaX > deltaY) {
                    // Left to right
                    if (upX > downX) {
                        controller.getEditController().onFilterSelectPrev();
                    }
                    // Right to left
                    else {
                        controller.getEditController().onFilterSelectNext();
                    }
                }

                // The original image is hidden on every up, whether or not a swipe happened.
                applyImageVisibility(false);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                upX = event.getX();
                upY = event.getY();
                float deltaX = Math.abs(upX - downX);
                float deltaY =Math.abs(upY - downY);

                // Travel past the slop on either axis cancels the pending hold; the
                // non-short-circuit | still checks both sides.
                if (deltaX > moveSlop | deltaY > moveSlop) {
                    originalImageView.removeCallbacks(longPressRunnable);
                }
                break;


            }
            case MotionEvent.ACTION_CANCEL:
                originalImageView.removeCallbacks(longPressRunnable);
                applyImageVisibility(false);
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Lets code holding only a listener reference show or hide its original image view.
     */
    public static void setOriginalImageVisible(PhotoEndCenterEditFilterTouchListener listener, boolean visible) {
        listener.applyImageVisibility(visible);
    }

    private void applyImageVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden original takes no layout space.
        originalImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
