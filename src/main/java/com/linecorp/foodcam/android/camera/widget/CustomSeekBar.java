/*
 * Draws a one-axis slider with a drawable thumb, a thin track, and a text label in a PopupWindow
 * beside the thumb. A touch moves the thumb relative to where the finger went down. setProgress
 * clamps and snaps the value, then notifies the listener. Every invalidate also runs updatePopup,
 * which asks the listener to fill the label and then shows or moves the popup. Highlighting raises
 * the bar and label to full opacity, and idleAnimator later fades the bar back to 0.3 alpha.
 */
package com.linecorp.foodcam.android.camera.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.model.Const;
import com.linecorp.foodcam.android.infra.widget.rotatable.Rotatable;
import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;

import unnamed.HighlightFadeListener;
import unnamed.Orientation;
import unnamed.SeekBarUpdateTask;

public class CustomSeekBar extends View implements Rotatable {

    private static final LogObject log = new LogObject("CustomSeekBar");
    private static final OnSeekBarChangeListener nullListener = new NullOnSeekBarChangeListenerImpl();
    /**
     * Marker meaning that no tick is set; setProgress compares tickProgress against it before
     * snapping.
     */
    private static int noTick = -1;
    boolean horizontal;
    /**
     * Maximum off-axis drift in pixels (30dp); dragTo ignores a move event that drifts further
     * than this.
     */
    float touchSlop;
    /**
     * Extra margin around the thumb; the track is not drawn inside the thumb bounds grown by this
     * amount, which leaves a gap on each side of the thumb.
     */
    private int touchPadding;
    private float trackThickness;
    private int popupSize;
    private int popupGap;
    /**
     * Starts as the shared do-nothing listener, so callbacks can be invoked without null checks.
     */
    private OnSeekBarChangeListener listener = nullListener;
    private Paint trackPaint = new Paint();
    private RectF trackRect = new RectF();
    private Drawable thumb;
    private float thumbHalfWidth;
    private Rect thumbRect = new Rect();
    private float thumbHalfHeight;
    private Rect thumbTouchRect = new Rect();
    int color = Const.COLOR_CAMERA_BRIGHTNESS_WHITE;
    boolean highlightEnabled = false;
    private int max = 10;
    private int tickProgress = noTick;
    private int progress = 0;
    /**
     * progress divided by max, held in 0..1 by the clamping in setProgress; layoutThumb and dragTo
     * work in this fraction rather than in progress.
     */
    private float progressFraction = 0.0f;
    private boolean tracking = false;
    private boolean highlighted = false;
    /**
     * The finger position and fraction are captured on ACTION_DOWN. dragTo measures each move from
     * them, so the thumb shifts by the finger's offset instead of jumping to the touch point.
     */
    PointF touchDownPoint = new PointF();
    float touchDownFraction = 0.0f;
    /**
     * Reused buffers for getLocationInWindow and computePopupLocation, so no array is allocated on
     * each redraw.
     */
    private final int[] windowLocation = new int[2];
    private final int[] popupLocation = new int[2];
    private PopupWindow popup;
    TextView label;
    Orientation orientation;
    public ObjectAnimator labelAnimator;
    ObjectAnimator idleAnimator;

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        listener = (l == null ? nullListener : l);
    }

    @Override
    public void setOrientation(int orientation, boolean animation) {

    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Hardware-accelerated drawing before API 28 supports setShadowLayer only for text, so the
        // view is put on a software layer to draw the track's shadow.
        ViewHelper.setLayerTypeToSoftware(this);
        setClickable(false);
        touchSlop = GraphicUtils.dipsToPixels(30f);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomSeekBar);
        // Falls back to the default thumb drawable when the attribute is absent.
        final int thumbResId = a.getResourceId(R.styleable.CustomSeekBar_thumb, R.drawable.camera_seekbar);

        horizontal = a.getBoolean(R.styleable.CustomSeekBar_horizontal_mode, false);
        orientation = horizontal ? Orientation.HORIZONTAL : Orientation.VERTICAL;
        trackThickness = GraphicUtils.dipsToPixels(1.5f);
        touchPadding = GraphicUtils.dipsToPixels(6f);
        popupGap = GraphicUtils.dipsToPixels(3f);
        popupSize = GraphicUtils.dipsToPixels(30f);

        thumb = getContext().getResources().getDrawable(thumbResId);

        // Paints
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(color);
        trackPaint.setShadowLayer(1, 0, 0, 0x6A000000);
        // Starts in the dimmed idle state that idleAnimator returns to.
        setAlpha(0.3f);

        // Dependent values
        thumbHalfHeight = thumb.getIntrinsicHeight() / 2f;
        // These halves inset the track ends in onSizeChanged, so the thumb centre can reach both
        // ends without leaving the view.
        thumbHalfWidth = thumb.getIntrinsicWidth() / 2f;

        // createPopup assigns label, so it must run before labelAnimator is built on label below;
        // otherwise the animator would target null.
        popup = createPopup();

        this.labelAnimator = ObjectAnimator.ofFloat(label, "alpha", 0f);
        labelAnimator.setDuration(500);

        this.idleAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.3f);
        idleAnimator.setDuration(500);
        // The bar stays bright for 1.5 s, then fades over 0.5 s back to 0.3 alpha; the listener
        // receives the animation events.
        idleAnimator.setStartDelay(1500);
        idleAnimator.addListener(new HighlightFadeListener(this));
    }

    private void updateFraction() {
        // A max of 0 would divide by zero, so the fraction is pinned to 0; otherwise, for example,
        // progress 3 of max 10 gives 0.3.
        if (max == 0) {
            progressFraction = 0;
        } else {
            progressFraction = (float) progress / (float) max;
        }
    }

    public void enableHighlightColor(boolean enabled) {
        if (highlightEnabled != enabled) {
            log.info("CustomSeekBar.enableHighlightColor " + enabled);
            highlightEnabled = enabled;
            color = (highlightEnabled ? Const.COLOR_CAMERA_BRIGHTNESS_YELLOW : Const.COLOR_CAMERA_BRIGHTNESS_WHITE);
            trackPaint.setColor(color);
            final int thumbResId = enabled ? R.drawable.camera_seekbar_on : R.drawable.camera_seekbar;
            // The new drawable has no bounds yet; layoutThumb in onDraw sets them before it is
            // drawn.
            thumb = getResources().getDrawable(thumbResId);
            label.setTextColor(color);
            invalidate();
        }
    }

    public void setProgress(int progress, boolean fromUser) {
        int oldProgress = this.progress;

        // Out-of-range values are clamped without tick snapping. In-range values within 1 of
        // tickProgress are pulled onto it: with tick 5, both 4 and 6 become 5, while 3 stays 3.
        if (progress < 0) {
            this.progress = 0;
        } else if (progress > max) {
            this.progress = max;
        } else {
            if (tickProgress != noTick && Math.abs(progress - tickProgress) <= 1)
                this.progress = tickProgress;
            else
                this.progress = progress;
        }

        updateFraction();

        // The listener and the redraw fire only on an actual change, so setting the current value
        // again is silent.
        if (oldProgress != this.progress) {
            listener.onProgressChanged(this, this.progress, fromUser);
            invalidate();
        }

    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        // The fraction is recomputed so the thumb follows the new range; the listener is not
        // called.
        updateFraction();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Thumb bounds are recomputed from progressFraction on every draw, so setProgress only
        // needs to invalidate.
        layoutThumb();

        // The track is drawn in two pieces that stop at the padded thumb rectangle, leaving a gap
        // around the thumb; a piece is skipped when the thumb covers that end.
        if (horizontal) {
            // left
            if (trackRect.left < thumbTouchRect.left)
                canvas.drawRect(trackRect.left, trackRect.top, thumbTouchRect.left, trackRect.bottom, trackPaint);
            // right
            if (thumbTouchRect.right < trackRect.right)
                canvas.drawRect(thumbTouchRect.right, trackRect.top, trackRect.right, trackRect.bottom, trackPaint);
        } else {
            // top
            if (trackRect.top < thumbTouchRect.top)
                canvas.drawRect(trackRect.left, trackRect.top, trackRect.right, thumbTouchRect.top, trackPaint);
            // bottom
            if (thumbTouchRect.bottom < trackRect.bottom)
                canvas.drawRect(trackRect.left, thumbTouchRect.bottom, trackRect.right, trackRect.bottom, trackPaint);
        }

        thumb.draw(canvas);

        // Refreshing on each draw keeps the label beside the thumb's new position.
        refreshPopup();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The track is trackThickness thick, centred across the view, and inset by half the thumb
        // at each end. For a horizontal bar 200 px wide with a 40 px thumb, it spans x 20..180, so
        // fraction 0 puts the thumb centre at 20.
        if (horizontal) {
            float y = h / 2f - (trackThickness / 2f);
            trackRect.set(thumbHalfWidth, y, w - thumbHalfWidth, y + trackThickness);
        } else {
            float x = w / 2f - (trackThickness / 2f);
            trackRect.set(x, thumbHalfHeight, x + trackThickness, h - thumbHalfHeight);
        }

        // The popup is moved only if it is already showing.
        repositionPopup();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        repositionPopup();
    }

    private void refreshPopup() {
        updatePopup();
    }

    private void repositionPopup() {
        PopupWindow popup = this.popup;
        popup.getContentView();

        // Exceptions from the popup calls are logged instead of thrown.
        try {
            if (popup.isShowing()) {
                // The window position is read again here because the view may have moved in the
                // layout.
                getLocationInWindow(windowLocation);
                computePopupLocation(popupLocation);

                popup.update(popupLocation[0], popupLocation[1], -1, -1);
            }
        } catch (Exception e) {
            log.warn(e);
        }
    }

    @Override
    public void invalidate() {
        // Every redraw request also refreshes the popup, so any path that invalidates the view
        // (progress, highlight, colour) updates the label's text and position.
        refreshPopup();
        super.invalidate();
    }

    private void layoutThumb() {
        int thumbLeft = 0;
        int thumbTop = 0;

        if (horizontal) {
            // The thumb centre sits at the track's left end plus the fraction of the track's
            // length.
            thumbLeft = (int)(trackRect.left + (trackRect.width() * progressFraction) - thumbHalfWidth);
            thumbTop = (getHeight() - thumb.getIntrinsicHeight()) / 2;
        } else {
            thumbLeft = (getWidth() - thumb.getIntrinsicWidth()) / 2;
            // The vertical fraction is inverted so that 0 is at the bottom: with track top 20,
            // height 160 and fraction 0.25, the centre is 20 + 120 = 140, and the half height is
            // then subtracted.
            thumbTop = (int)(trackRect.top + (trackRect.height() * (1f - progressFraction)) - thumbHalfHeight);
        }

        thumbRect.set(thumbLeft, thumbTop, thumbLeft + thumb.getIntrinsicWidth(), thumbTop + thumb.getIntrinsicHeight());
        thumb.setBounds(thumbRect);

        thumbTouchRect.set(thumbRect);
        // A negative inset grows the rect outward by touchPadding on every side.
        thumbTouchRect.inset(-touchPadding, -touchPadding);
    }

    public void onStartTrackingTouch() {
        // tracking gates onTouchEvent, which ignores ACTION_MOVE and ACTION_UP unless a down event
        // started tracking.
        tracking = true;
        listener.onStartTrackingTouch(this);
    }

    public void onStopTrackingTouch() {
        tracking = false;
        listener.onStopTrackingTouch(this);
    }

    public void setHighlightedForAWhile() {
        // Setting true then false shows the bar at full opacity and at once starts idleAnimator,
        // whose start delay keeps the bar bright for 1.5 s before it fades.
        setHighlighted(true);
        setHighlighted(false);
        post(new SeekBarUpdateTask(this));
    }

    public void setHighlighted(boolean high) {
        // Only a change of state acts, so repeated calls do not restart the animations.
        if (highlighted != high) {
            highlighted = high;
            invalidate();

            // Both animators are cancelled first so that a running fade does not override the
            // alpha set below.
            idleAnimator.cancel();
            labelAnimator.cancel();

            if (high) {
                setAlpha(1);
                label.setAlpha(1);
            } else {
                idleAnimator.start();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so the touch can go to other views.
        if (!isEnabled())
            return false;

        switch (event.getAction()) {
            // Tracking starts wherever the finger lands; there is no hit test against the thumb.
            case MotionEvent.ACTION_DOWN:
                onStartTrackingTouch(event);
                break;

            case MotionEvent.ACTION_MOVE:
                if (tracking)
                    dragTo(event);
                break;

            case MotionEvent.ACTION_UP:
                if (tracking) {
                    // The up event is applied as a final drag before stopping, so the last finger
                    // position counts.
                    dragTo(event);
                    onStopTrackingTouch();
                }
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
                if (tracking)
                    onStopTrackingTouch();
                invalidate();
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view after
        // ACTION_DOWN.
        return true;
    }

    public void onStartTrackingTouch(MotionEvent event) {
        onStartTrackingTouch();
        touchDownFraction = progressFraction;
        touchDownPoint.set(event.getX(), event.getY());
    }

    public void setTickProgress(int tickProgress) {
        this.tickProgress = tickProgress;
    }

    private void dragTo(MotionEvent event) {
        final PointF point = touchDownPoint;
        final float x = event.getX();
        final float y = event.getY();
        final float dx = x - point.x;
        // y is reversed so that moving the finger up raises a vertical bar's value, matching the
        // inverted axis in layoutThumb.
        final float dy = point.y - y;
        float newFraction;

        if (horizontal) {
            // A move that drifts more than touchSlop off the track axis is dropped, and progress
            // stays where it was.
            if (Math.abs(dy) > touchSlop)
                return;
            newFraction = dx / trackRect.width();

        } else {
            if (Math.abs(dx) > touchSlop)
                return;
            newFraction = dy / trackRect.height();
        }

        // Example: on a 200 px vertical track with start fraction 0.3, moving the finger up 50 px
        // gives 0.3 + 0.25 = 0.55; with max 10 this rounds to progress 6, since 5.5 rounds up.
        newFraction += touchDownFraction;
        newFraction = Math.max(newFraction, 0f);
        newFraction = Math.min(1f, newFraction);

        // The value goes through setProgress with fromUser true, so clamping, tick snapping and
        // the listener all apply.
        setProgress(Math.round(newFraction * getMax()), true);
    }

    private PopupWindow createPopup() {
        label = new TextView(getContext());
        // The label starts invisible; setHighlighted makes it opaque, and labelAnimator fades it
        // out.
        label.setAlpha(0);
        label.setLayoutParams(new ViewGroup.LayoutParams(popupSize, popupSize));
        label.setGravity(Gravity.CENTER);
        label.setTextColor(color);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setShadowLayer(3, 0, 0, 0x66000000);

        final PopupWindow popup = new PopupWindow(getContext());
        // A null background lets only the label's text and shadow show.
        popup.setBackgroundDrawable(null);
        popup.setContentView(label);
        popup.setWidth(popupSize);
        popup.setHeight(popupSize);
        popup.setAnimationStyle(android.R.style.Animation_Dialog);

        return popup;
    }

    /**
     * A static entry point so that code outside the class can run the private updatePopup.
     */
    public static void updatePopupOf(CustomSeekBar bar) { bar.updatePopup(); }

    private void updatePopup() {
        // A bar that is not visible never shows or moves the popup here.
        if (getVisibility() != View.VISIBLE)
            return;

        PopupWindow popup = this.popup;
        try {
            popup.getContentView();

            // The listener fills the label's text before each show or move.
            listener.onUpdatePopup(this, label);

            getLocationInWindow(windowLocation);

            // The first call shows the popup against the root view at the computed window
            // position; later calls only move it, and width and height of -1 keep its current
            // size.
            if (popup.isShowing()) {
                computePopupLocation(popupLocation);
                popup.update(popupLocation[0], popupLocation[1], -1, -1);
            } else {
                computePopupLocation(popupLocation);
                popup.showAtLocation(getRootView(), Gravity.NO_GRAVITY, popupLocation[0], popupLocation[1]);
            }
        } catch (Exception e) {
            log.warn(e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        log.debug("==== onDetachedFromWindow");
        super.onDetachedFromWindow();

        // The popup is a separate window, so it is dismissed here rather than left showing after
        // this view leaves its window.
        hidePopupImmediately();
    }

    @Override
    public void setVisibility(int visibility) {
        // Toggling the highlight shows the bar at full opacity and restarts the idle fade, as
        // setHighlightedForAWhile does.
        setHighlighted(true);
        setHighlighted(false);
        if (visibility != View.VISIBLE)
            hidePopupImmediately();
        super.setVisibility(visibility);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // This also covers visibility changes made to an ancestor (changedView), which the
        // setVisibility override alone would miss.
        if (visibility != View.VISIBLE)
            hidePopupImmediately();
        super.onVisibilityChanged(changedView, visibility);
    }

    public void hidePopupImmediately() {
        if (popup != null) {
            try {
                if (popup.isShowing()) {
                    log.debug("hidePopupImmediately");
                    popup.dismiss();
                }
            } catch (Exception e) {
                log.warn(e);
            }
        }

    }

    private void computePopupLocation(int[] location) {
        thumb.getBounds();

        if (horizontal) {
            // In horizontal mode the popup is centred over the thumb and sits popupGap above the
            // bar. With the bar at window x 100, thumb centre 50 and popupSize 30, x = 100 + 50 -
            // 15 = 135.
            location[0] = windowLocation[0] + thumbRect.centerX() - (popupSize / 2);
            location[1] = windowLocation[1] - popupSize - popupGap;
        } else {
            // In vertical mode the popup sits popupGap to the left of the bar and is vertically
            // centred on the thumb.
            location[0] = windowLocation[0] - popupSize - popupGap;
            location[1] = windowLocation[1] + thumbRect.centerY() - popupSize / 2;
        }
    }

    /**
     * onUpdatePopup is called on every popup refresh, which includes every invalidate of the bar.
     */
    public interface OnSeekBarChangeListener {
        void onProgressChanged(CustomSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(CustomSeekBar seekBar);

        void onStopTrackingTouch(CustomSeekBar seekBar);

        void onUpdatePopup(CustomSeekBar seekBar, TextView label);
    }

    /**
     * The do-nothing implementation used whenever no listener is set.
     */
    public static class NullOnSeekBarChangeListenerImpl implements OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(CustomSeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(CustomSeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(CustomSeekBar seekBar) {
        }

        @Override
        public void onUpdatePopup(CustomSeekBar seekBar, TextView label) {
        }

    }

}
