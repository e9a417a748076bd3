/*
 * Turns the MotionEvents passed to onTouchEvent into listener callbacks for down, scroll, single
 * tap up, fling, long press and double tap. Every event is fed to a VelocityTracker and routed by
 * its action. State carries over between calls: the copied down and up events, the last focus
 * point and the tap-region flags. Timed steps use handler messages keyed 1, 2 and 3, scheduled
 * from the down event's time and removed when the gesture moves, ends or is cancelled. With
 * multi-touch enabled, a second pointer cancels the gesture, and moves with several pointers down
 * are ignored.
 */
package com.linecorp.foodcam.android.infra.android;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import unnamed.GestureHandler;

public class CustomGestureDetector {

    private final GestureDetector.OnGestureListener listener;
    private GestureDetector.OnDoubleTapListener doubleTapListener;

    /**
     * Slop values are stored squared so they can be compared with squared distances without taking
     * a square root.
     */
    private int touchSlopSquare;
    private int doubleTapSlopSquare;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private boolean stillDown;
    private boolean inLongPress;
    private boolean alwaysInTapRegion;
    private boolean isDoubleTapCandidate;
    private boolean isDoubleTapping;
    private boolean isMultiTouchEnabled;
    private boolean longpressEnabled;
    private float lastFocusX;
    private float lastFocusY;
    private MotionEvent currentDownEvent;
    private MotionEvent previousUpEvent;
    private VelocityTracker velocityTracker;

    private static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
    private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    /**
     * Compared with the squared pixel distance from the down point. A move of 12 by 16 gives 400
     * and keeps the double-tap candidate; a move of 15 by 15 gives 450 and drops it.
     */
    private int scrollCancelSquared = 400;

    private final Handler handler;


    // Accessors used by the gesture handler
    public static MotionEvent getCurrentDownEvent(CustomGestureDetector detector) {
        return detector.currentDownEvent;
    }

    public static GestureDetector.OnGestureListener getListener(CustomGestureDetector detector) {
        return detector.listener;
    }

    public static void dispatchLongPress(CustomGestureDetector detector) {
        detector.dispatchLongPress();
    }

    public static GestureDetector.OnDoubleTapListener getDoubleTapListener(CustomGestureDetector detector) {
        return detector.doubleTapListener;
    }

    public static boolean isStillDown(CustomGestureDetector detector) {
        return detector.stillDown;
    }


    public CustomGestureDetector(Context context, GestureDetector.OnGestureListener listener){
        this(context, listener, null);
    }

    public CustomGestureDetector(Context context, GestureDetector.OnGestureListener listener, Handler handler){
        // Multi-touch is enabled when the app targets SDK 8 or later; a null context turns it off.
        this(context, listener, handler, context != null && context.getApplicationInfo().targetSdkVersion >= 8);
    }

    public CustomGestureDetector(Context context, GestureDetector.OnGestureListener listener, Handler handler, boolean isMultiTouchEnabled){
        if(handler != null) {
            // GestureHandler is given this detector, plus the caller's handler when one is passed.
            this.handler = new GestureHandler(this, handler);
        } else {
            this.handler = new GestureHandler(this);
        }

        this.listener = listener;

        // A listener that also implements OnDoubleTapListener receives double taps without a
        // separate setter call.
        if(listener instanceof GestureDetector.OnDoubleTapListener) {
            setOnDoubleTapListener((GestureDetector.OnDoubleTapListener)listener);
        }

        initialize(context, isMultiTouchEnabled);
    }

    private void initialize(Context context, boolean isMultiTouchEnabled) {
        // A null listener throws here, so no detector is completed without one.
        if(listener == null) {
            throw new NullPointerException("OnGestureListener must not be null");
        } else {
            longpressEnabled = true;

            this.isMultiTouchEnabled = isMultiTouchEnabled;

            ViewConfiguration configuration = ViewConfiguration.get(context);

            int touchSlop = configuration.getScaledTouchSlop();
            int doubleTapSlop = configuration.getScaledDoubleTapSlop();

            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
            touchSlopSquare = touchSlop * touchSlop;
            doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
        }
    }


    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener onDoubleTapListener){
        doubleTapListener = onDoubleTapListener;
    }

    public void setIsLongpressEnabled(boolean isLongpressEnabled){
        longpressEnabled = isLongpressEnabled;
    }

    public boolean isLongpressEnabled(){
        return longpressEnabled;
    }

    public boolean onTouchEvent(MotionEvent event){
        int action = event.getAction();
        float y = event.getY();
        float x = event.getX();
        boolean processed = false;

        // The tracker is released after each up or cancel, so a new one is obtained on the next
        // event.
        if(velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);

        // Masking drops the pointer-index bits so that pointer down and pointer up events match
        // their cases.
        switch(action & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                processed = handleDown(event, y, x, processed);
                break;

            case MotionEvent.ACTION_UP:
                processed = handleUp(event, processed);
                break;

            case MotionEvent.ACTION_MOVE:
                processed = handleMove(event, y, x, processed);
                break;

            case MotionEvent.ACTION_CANCEL:
                cancel();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                handlePointerDown();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(event, action);
                break;

            default:
                break;
        }

        return processed;
    }

    private void handlePointerDown() {
        if(isMultiTouchEnabled) {
            cancel();
        }
    }

    private void handlePointerUp(MotionEvent event, int action) {
        if (isMultiTouchEnabled && event.getPointerCount() == 2) {

            // Example: with two pointers down and index 0 lifted, the remaining pointer is index
            // 1. Focus moves to that finger so the next move measures scroll from it, and a fresh
            // tracker keeps the lifted finger's motion out of the fling velocity.
            int pointerUpIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            int lastPointerIndex = pointerUpIndex == 0 ? 1 : 0;

            lastFocusX = event.getX(lastPointerIndex);
            lastFocusY = event.getY(lastPointerIndex);

            velocityTracker.recycle();
            velocityTracker = VelocityTracker.obtain();
        }
    }


    private boolean handleDown(MotionEvent event, float y, float x, boolean processed) {
        if(doubleTapListener != null) {
            // Message 3 is posted at each down that is not a double tap and lasts
            // DOUBLE_TAP_TIMEOUT. Finding it still pending means this down came soon enough after
            // the previous one.
            boolean inDoubleTapWindow = handler.hasMessages(3);

            if(inDoubleTapWindow) {
                handler.removeMessages(3);
            }

            // isConsideredDoubleTap reads isDoubleTapCandidate before it is reset below, so a
            // large move or a cancel during the previous gesture blocks the pair. onDoubleTap
            // receives the first down event and onDoubleTapEvent receives this one.
            if(currentDownEvent != null && previousUpEvent != null && inDoubleTapWindow && isConsideredDoubleTap(currentDownEvent, previousUpEvent, event)) {
                isDoubleTapping = true;
                processed = processed | doubleTapListener.onDoubleTap(currentDownEvent);
                processed = processed | doubleTapListener.onDoubleTapEvent(event);
            } else {
                // Not a double tap, so this down opens a new window that a following down can
                // complete.
                handler.sendEmptyMessageDelayed(3, (long)DOUBLE_TAP_TIMEOUT);
            }
        }

        lastFocusX = x;
        lastFocusY = y;

        if(currentDownEvent != null) {
            currentDownEvent.recycle();
        }

        // The event is copied because the caller may recycle it after this call; the earlier copy
        // was recycled just above.
        currentDownEvent = MotionEvent.obtain(event);
        alwaysInTapRegion = true;
        isDoubleTapCandidate = true;
        stillDown = true;
        inLongPress = false;

        if (longpressEnabled){
            handler.removeMessages(2);
            // Message 2 is scheduled for the down time plus the tap and long-press timeouts,
            // measured from when the finger went down rather than from now. Any earlier message 2
            // is removed first.
            handler.sendEmptyMessageAtTime(2, currentDownEvent.getDownTime() + (long) TAP_TIMEOUT + (long) LONG_PRESS_TIMEOUT);
        }

        // Message 1 is due after the tap timeout, unless a move out of the tap region, an up or a
        // cancel removes it first.
        handler.sendEmptyMessageAtTime(1, currentDownEvent.getDownTime() + (long)TAP_TIMEOUT);

        return processed | listener.onDown(event);
    }


    private boolean shouldProcessMove(MotionEvent event) {

        boolean processMove;

        // Moves are ignored during a long press and, with multi-touch on, while more than one
        // pointer is down; in those cases handleMove returns false.
        if(inLongPress) {
            processMove = false;
        } else if(isMultiTouchEnabled && event.getPointerCount() > 1) {
            processMove = false;
        } else {
            processMove = true;
        }

        return processMove;
    }


    private boolean handleMove(MotionEvent event, float y, float x, boolean processed) {

        if(!shouldProcessMove(event)) {
            return false;
        }

        // Deltas are last minus current, so moving the finger left or up gives positive values.
        float scrollX = lastFocusX - x;
        float scrollY = lastFocusY - y;

        if(isDoubleTapping) {
            processed = processed | doubleTapListener.onDoubleTapEvent(event);
        } else if(alwaysInTapRegion) {
            // Inside the tap region, distance is measured from the original down point, not from
            // the last focus.
            int deltaX = (int)(x - currentDownEvent.getX());
            int deltaY = (int)(y - currentDownEvent.getY());
            int distance = deltaX * deltaX + deltaY * deltaY;

            // Past the slop, the first onScroll is reported, focus moves to this point, messages
            // 1, 2 and 3 are removed, and the tap region is left for the rest of the gesture.
            if(distance > touchSlopSquare) {
                processed = listener.onScroll(currentDownEvent, event, scrollX, scrollY);
                lastFocusX = x;
                lastFocusY = y;
                alwaysInTapRegion = false;
                handler.removeMessages(3);
                handler.removeMessages(1);
                handler.removeMessages(2);
            }

            if (distance > scrollCancelSquared){
                isDoubleTapCandidate = false;
            }

        } else if (Math.abs(scrollX) >= 1 || Math.abs(scrollY) >= 1){
            processed = listener.onScroll(currentDownEvent, event, scrollX,scrollY);
            lastFocusX = x;
            lastFocusY = y;
        }

        return processed;
    }


    private boolean handleUp(MotionEvent event, boolean processed){

        stillDown = false;

        // The up event is copied before branching and kept as previousUpEvent for the next down's
        // double-tap check.
        MotionEvent currentMotionEvent = MotionEvent.obtain(event);

        if (isDoubleTapping){
            processed = processed | doubleTapListener.onDoubleTapEvent(event);

        } else if (inLongPress){
            // Ending a long press removes message 3 and reports nothing else.
            handler.removeMessages(3);
            inLongPress = false;

        } else if (alwaysInTapRegion) {
                processed = listener.onSingleTapUp(event);
        } else {
            // Velocity is in pixels per second, capped at maxFlingVelocity; a fling needs either
            // axis to exceed minFlingVelocity.
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

            float velocityY = velocityTracker.getYVelocity();
            float velocityX = velocityTracker.getXVelocity();

            if (Math.abs(velocityY) > minFlingVelocity || Math.abs(velocityX) > minFlingVelocity) {
                processed = listener.onFling(currentDownEvent, event, velocityX, velocityY);
            }
        }

        if (previousUpEvent != null){
            previousUpEvent.recycle();
        }

        previousUpEvent = currentMotionEvent;

        //Release resources
        velocityTracker.recycle();
        velocityTracker = null;

        isDoubleTapping = false;
        // Message 3 is left pending, which keeps the double-tap window open for the next down.
        handler.removeMessages(1);
        handler.removeMessages(2);
        return processed;
    }

    /**
     * Clears every message and flag. Setting isDoubleTapCandidate to false means the next down
     * cannot complete a double tap. The tracker is released here, and onTouchEvent obtains a new
     * one.
     */
    private void cancel(){
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
        velocityTracker.recycle();
        velocityTracker = null;
        isDoubleTapping = false;
        stillDown = false;
        alwaysInTapRegion = false;
        isDoubleTapCandidate = false;
        if(inLongPress){
            inLongPress = false;
        }
    }

    private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown){
        boolean result = false;

        // Fails when more than DOUBLE_TAP_TIMEOUT passed between the first up and the second down.
        // Example: with a slop of 100 px the square is 10000, and downs 60 px apart across and 80
        // px apart down give 3600 + 6400 = 10000, which is not below it, so this is not a double
        // tap.
        if(!isDoubleTapCandidate || secondDown.getEventTime() - firstUp.getEventTime() > (long) DOUBLE_TAP_TIMEOUT) {
            result = false;
        } else {
            int deltaX = (int) firstDown.getX() - (int)secondDown.getX();
            int deltaY = (int) firstDown.getY() - (int)secondDown.getY();
            result = deltaX * deltaX + deltaY * deltaY < doubleTapSlopSquare;
        }

        return result;
    }


    private void dispatchLongPress(){
        // Removing message 3 closes the double-tap window. inLongPress makes later moves ignored,
        // and the up then skips onSingleTapUp and the fling check.
        handler.removeMessages(3);
        inLongPress = true;
        listener.onLongPress(currentDownEvent);
    }



}
