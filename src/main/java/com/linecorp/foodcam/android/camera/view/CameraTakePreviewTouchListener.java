/*
 * Routes touches on the camera preview to a gesture detector and to swipe handling. Each event
 * first goes to a CustomGestureDetector. Its listener calls back through the public static
 * accessors for the model, autofocus, the preview layer and the brightness seekbar. The switch
 * then tracks whether a second finger is down. A one-finger horizontal drag longer than
 * swipeThreshold changes the filter when the finger lifts.
 */
package com.linecorp.foodcam.android.camera.view;

import android.app.Activity;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.linecorp.foodcam.android.camera.controller.CameraController;
import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.infra.android.CustomGestureDetector;
import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;

import unnamed.CameraTakePreviewGestureListener;

public class CameraTakePreviewTouchListener implements View.OnTouchListener {
    private CameraModel cameraModel;
    private CustomGestureDetector gestureDetector;
    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor hands it to the gesture detector.
     */
    GestureDetector.SimpleOnGestureListener gestureListener = new CameraTakePreviewGestureListener(this);
    private Activity activity;
    private CameraController cameraController;

    private boolean multiTouch;
    private float pinchDistance;
    private float[] pointerX;
    private float[] pointerY;

    private float downX, upX, downY, upY;
    /**
     * Computed once at class load: a 20 dp distance converted to pixels for the current screen.
     */
    static final int swipeThreshold = GraphicUtils.dipsToPixels(20.0f);
    private CameraTakePreviewLayer previewLayer;

    // Accessors used by the gesture listener
    public static CameraModel getCameraModel(CameraTakePreviewTouchListener listener) {
        return listener.cameraModel;
    }

    public static void requestFocusAt(CameraTakePreviewTouchListener listener, MotionEvent event) {
        listener.focusAt(event);
    }

    public static CameraTakePreviewLayer getPreviewLayer(CameraTakePreviewTouchListener listener) {
        return listener.previewLayer;
    }

    public static void requestBrightnessSeekbar(CameraTakePreviewTouchListener listener, MotionEvent event) {
        listener.showBrightnessSeekbar(event);
    }

    public CameraTakePreviewTouchListener(Activity activity, CameraModel cameraModel, CameraController cameraController,
                                          CameraTakePreviewLayer previewLayer) {
        // Two slots, enough for the two pointers whose distance getPinchSpacing measures.
        pointerX = new float[2];
        pointerY = new float[2];

        this.activity = activity;
        this.cameraModel = cameraModel;
        this.cameraController = cameraController;
        this.previewLayer = previewLayer;
        gestureDetector = new CustomGestureDetector(activity, gestureListener);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        // The detector sees every event, including ones that later count as swipes. The method
        // always returns true, so the view keeps getting the rest of the gesture.
        gestureDetector.onTouchEvent(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                multiTouch = false;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if(multiTouch) {
                    onPinchMove(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();

                float deltaX = Math.abs(upX-downX);
                float deltaY = Math.abs(upY-downY);

                // Example with a 40 px threshold: down at (100,200) and up at (40,210) give deltaX
                // 60 and deltaY 10. The drag is horizontal and goes left, so the next filter is
                // selected. A multi-touch gesture or a mostly vertical drag selects nothing.
                if(multiTouch == false && deltaX > swipeThreshold) {
                    if(deltaX > deltaY) {
                        if (upX > downX) {
                            cameraController.getEventController().onFilterSelectPrev();
                        } else {
                            cameraController.getEventController().onFilterSelectNext();
                        }
                    }
                }
                multiTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The flag survives only when exactly two pointers are down. A third pointer
                // clears it, which stops pinch moves and lets the final release be judged as a
                // swipe.
                multiTouch = true;
                if(event.getPointerCount() == 2) {
                    pinchDistance = getPinchSpacing(event);
                } else {
                    multiTouch = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                multiTouch = false;
                break;
        }
        return true;
    }

    private void showBrightnessSeekbar(MotionEvent event) {
        cameraController.getEventController().notifyBrightnessSeekbarShow();
    }

    private void focusAt(MotionEvent event) {
        // View coordinates are truncated to whole pixels before they are passed to autofocus.
        Point point = new Point((int)event.getX(), (int)event.getY());
        cameraController.runAutoFocus(point, true);
    }

    private void onPinchMove(MotionEvent event) {
        if(event.getPointerCount() != 2) {
            return;
        }
    }

    private float getPinchSpacing(MotionEvent event) {
        // Capped at two so the two-slot arrays are never overrun.
        int pointerCount = Math.min(event.getPointerCount(), 2);
        for(int x = 0; x < pointerCount; x++) {
            pointerX[x] = event.getX(x);
            pointerY[x] = event.getY(x);
        }
        float dx = pointerX[0] - pointerX[1];
        float dy = pointerY[0] - pointerY[1];
        // Straight-line distance, e.g. pointers at (0,0) and (3,4) give 5.
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

}
