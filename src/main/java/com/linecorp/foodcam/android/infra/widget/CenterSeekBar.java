/*
 * Draws a horizontal seek bar whose value runs negative and positive around a centre mark, with a
 * dark bar that grows from the middle toward the thumb. Touches become a ticked progress in
 * [-(max+3), max+3] where magnitudes up to 3 snap to zero, and callers read and write an effective
 * progress in [-max, max] that hides that dead zone. Every change recomputes normalizedProgress,
 * which onDraw uses through layoutDrawables to place the thumb and bar within the bounds set in
 * onLayout. While dragging, a popup from the listener follows the thumb through handler posts.
 */
package com.linecorp.foodcam.android.infra.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;

import unnamed.CenterSeekBarHidePopupTask;
import unnamed.CenterSeekBarUpdateTask;

public class CenterSeekBar extends View {

	/**
	 * Shared no-op listener so that listener is never null and callbacks need no null checks; its
	 * onCreateView returns null, which leaves popup null.
	 */
	private static final CenterSeekBar.OnSeekBarChangeListener nullListener = new CenterSeekBar.NullOnSeekBarChangeListenerImpl();
	private static final LogObject log = new LogObject("CenterSeekBar");

	private CenterSeekBar.OnSeekBarChangeListener listener = nullListener;
	private Paint trackPaint;
	/**
	 * Thumb travel area: the track band inset by sideInset on each side. Touch mapping, thumb
	 * position and the progress bar are all measured against it, so onLayout must have set it
	 * before drawing or touching.
	 */
	private RectF bounds;
	private Paint progressPaint;
	private RectF progressRect;
	private Rect thumbRect;
	private Drawable thumb;
	private Drawable centerIcon;
	
	private Runnable delayedPopupUpdater;
	private Runnable popupUpdater;
	
	/**
	 * Grey background track, inset only by horizontalInset, so it reaches past both ends of the
	 * thumb travel.
	 */
	private RectF trackRect;
	private Rect centerIconRect;

	private float trackHeight;
	private float sideInset;
	private float horizontalInset;
	private float cornerRadius;

	private int max = 100;
	/**
	 * Signed value kept by setTickedProgress in [-getMaxInner(), getMaxInner()], with magnitudes 1
	 * to 3 snapped to 0.
	 */
	private int tickedProgress = 0;
	/**
	 * tickedProgress / getMaxInner(), so in [-1, 1]; drawing reads only this value.
	 */
	private float normalizedProgress = 0.0f;

	private Handler handler;

	private boolean tracking;

	/**
	 * Reused buffers for this view's window location and the computed popup x and y, so popup
	 * updates allocate nothing.
	 */
	private final int[] windowLocation = new int[2];
	private final int[] popupPosition = new int[2];
	private PopupWindow popup;

	public CenterSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public CenterSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public void setOnSeekBarChangeListener(
			CenterSeekBar.OnSeekBarChangeListener listener) {
		if (listener == null) {
			listener = nullListener;
		}
		this.listener = listener;

		// Rebuilt on every call; createPopup returns null when the listener supplies no view,
		// which turns off all popup work.
		popup = createPopup(listener.onCreateView(getContext()));
	}

	private void init(Context context, AttributeSet attrs) {

		trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bounds = new RectF();
		thumbRect = new Rect();
		this.centerIconRect = new Rect();
		this.progressRect = new RectF();
		this.trackRect = new RectF();
		// Handler() binds to the constructing thread's looper; the popup tasks posted during touch
		// handling run there.
		handler = new Handler();
		delayedPopupUpdater = new CenterSeekBarHidePopupTask(this);
		popupUpdater = new CenterSeekBarUpdateTask(this);

		trackHeight = GraphicUtils.dipsToPixels(3.0f);
		this.cornerRadius = GraphicUtils.dipsToPixels(1.0f);
		this.horizontalInset = GraphicUtils.dipsToPixels(2.0f);
		thumb = getResources().getDrawable(R.drawable.seekbar_draggable_circle);
		centerIcon = getResources().getDrawable(R.drawable.filter_arrow_off);

		sideInset = GraphicUtils.dipsToPixels(11.5f);

		trackPaint.setStyle(Paint.Style.FILL);
		trackPaint.setColor(0xffeaeaea);
		progressPaint.setStyle(Paint.Style.FILL);
		progressPaint.setColor(0xff2c2c2c);

	}

	/**
	 * Example with max 100: tickedProgress 53 gives 53 / 103 ≈ 0.515. The zero check guards the
	 * division should max + 3 be 0.
	 */
	private void updateNormalizedProgress() {

		if (getMaxInner() == 0) {
			normalizedProgress = 0;
		} else {
			normalizedProgress = (float) tickedProgress / (float) getMaxInner();
		}
	}

	public void setEffectiveProgress(int effectiveProgress) {
		setEffectiveProgress(effectiveProgress, false);
	}
	/**
	 * 
	 * @param effectiveProgress
	 *            in [-max~max].
	 */
	public void setEffectiveProgress(int effectiveProgress, boolean byUser) {
		// Adds 3 away from zero to step over the dead zone: effective 50 becomes ticked 53 and -1
		// becomes -4, so getEffectiveProgress returns the same value. Results past ±getMaxInner()
		// are clamped by setTickedProgress, e.g. 101 with max 100 becomes 103.
		if (effectiveProgress == 0) {
			setTickedProgress(0, byUser);
		} else {
			setTickedProgress(
					effectiveProgress + (effectiveProgress >= 0 ? 3 : -3), byUser);
		}
	}

	public void setTickedProgress(int tickedProgress, boolean byUser) {
		int oldProgress = this.tickedProgress;
		// Snap first, then clamp: a magnitude of 3 or less becomes 0, and anything beyond
		// ±getMaxInner() is pinned to that limit.
		if (Math.abs(tickedProgress) <= 3) {
			this.tickedProgress = 0;
		} else if (tickedProgress < (-getMaxInner())) {
			this.tickedProgress = -getMaxInner();
		} else if (tickedProgress > (getMaxInner())) {
			this.tickedProgress = getMaxInner();
		} else {
			this.tickedProgress = tickedProgress;
		}

		updateNormalizedProgress();

		// The listener and redraw fire only on an actual change, so repeated moves inside the dead
		// zone or past an end produce no callbacks.
		if (oldProgress != this.tickedProgress) {
			listener.onProgressChanged(this, this.tickedProgress, byUser);
			invalidate();
		}
	}


	// max plus a dead zone of 3 ticks around the centre
	public int getMaxInner() {
		return max + 3;
	}

	public void setMax(int max) {
		this.max = max;
		// Re-applies the current value so it is clamped to the new range; if clamping changes it,
		// the listener is told with byUser false.
		setTickedProgress(tickedProgress, false);
		invalidate();
	}

	/**
	 * @return Value in [-max~max].
	 */
	public int getEffectiveProgress() {
		// Inverse of setEffectiveProgress: ticked 53 gives 50, -4 gives -1, and the dead zone
		// gives 0.
		if (Math.abs(tickedProgress) <= 3) {
			return 0;
		} else {
			return tickedProgress + (tickedProgress > 0 ? -3 : 3);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Positions are recomputed on every draw from normalizedProgress, so a progress change
		// only needs invalidate().
		layoutDrawables();
		canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, trackPaint);
		canvas.drawRect(progressRect, progressPaint);
		centerIcon.draw(canvas);
		thumb.draw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Vertically centres a trackHeight band; bounds and trackRect share this band and differ
		// only in horizontal inset.
		float trackTop = getHeight() / 2.0f - trackHeight / 2.0f;
		bounds.set(sideInset, trackTop, getWidth() - sideInset,
				trackTop + trackHeight);
		
		trackRect.set(horizontalInset, trackTop, getWidth() - horizontalInset, trackTop + trackHeight);
		snapToPixels(trackRect);
	}

	private void snapToPixels(RectF rectF) {
		Rect outRect = new Rect();
		// roundOut floors left and top and ceils right and bottom, so the rectangle grows to whole
		// pixels and never shrinks.
		rectF.roundOut(outRect);
		rectF.set(outRect);
	}

	private void layoutDrawables() {
		
		// Maps [-1, 1] to [0, 1]: 0 puts the thumb centre at the middle of bounds and ±1 at its
		// ends. Example: bounds from 35 to 235 (width 200) and normalized 0.5 gives fraction 0.75
		// and a thumb centre at 185.
		float fraction = (normalizedProgress + 1.0f) / 2.0f;
		int thumbDX = (int) (fraction * bounds.width() + bounds.left - thumb
				.getIntrinsicWidth() / 2);
		int thumbDY = (getHeight() - thumb.getIntrinsicHeight()) / 2;
		thumbRect.set(thumbDX, thumbDY, thumbDX + thumb.getIntrinsicWidth(),
				thumbDY + thumb.getIntrinsicHeight());
		thumb.setBounds(thumbRect);
		
		int centerIconDx = (getWidth() - centerIcon.getIntrinsicWidth()) / 2;
		int centerIconDy = (getHeight() - centerIcon.getIntrinsicHeight()) / 2;
		
		this.centerIconRect.set(centerIconDx, centerIconDy, centerIconDx + centerIcon.getIntrinsicWidth(), centerIconDy + centerIcon.getIntrinsicHeight());
		centerIcon.setBounds(this.centerIconRect);

		// Cleared first so that no bar is drawn at progress 0.
		progressRect.setEmpty();

		// progress bar grows from the middle of the track
		int progressX = (int) (bounds.left + bounds.width() / 2.0f);
		float progressY = bounds.top;
		float bottom = bounds.bottom ;

		// Positive progress extends right from the centre and negative extends left, each by
		// normalizedProgress times half the width; e.g. -0.5 over width 200 covers the 50 px left
		// of centre.
		if (normalizedProgress > 0.0f) {
			progressRect.set(progressX, progressY, progressX
					+ normalizedProgress * bounds.width() / 2.0f, bottom);
		} else if (normalizedProgress < 0.0f) {

			progressRect.set(progressX + normalizedProgress * bounds.width()
					/ 2.0f, progressY, progressX, bottom);

		}

		snapToPixels(progressRect);
	}

	public void onStartTrackingTouch() {
		tracking = true;
		listener.onStartTrackingTouch(this);
		setPressed(true);

		

	}

	public void onStopTrackingTouch() {
		tracking = false;
		listener.onStopTrackingTouch(this);
		setPressed(false);

		scheduleDelayedPopupUpdate();
	}

	/**
	 * Removing first keeps at most one pending task, so each release restarts the 400 ms delay.
	 */
	private void scheduleDelayedPopupUpdate() {
		handler.removeCallbacks(delayedPopupUpdater);
		handler.postDelayed(delayedPopupUpdater, 400);
	}

	@Override
	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
		thumb.jumpToCurrentState();
	}

	@TargetApi(21)
	@Override
	public void drawableHotspotChanged(float x, float y) {
		super.drawableHotspotChanged(x, y);
		thumb.setHotspot(x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled bar returns false and leaves touches to other views.
		if (!isEnabled()) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Down only starts tracking; the thumb moves on the first move or on up, so a plain
			// tap is applied at release.
			onStartTrackingTouch(event);
			break;

		case MotionEvent.ACTION_UP:
			if (tracking) {
				seekToTouch(event);
				onStopTrackingTouch();
			}
			invalidate();
			break;

		case MotionEvent.ACTION_MOVE:
			if (tracking) {
				seekToTouch(event);
			}
			break;

		// Cancel ends tracking without seeking, keeping the last value set by move events.
		case MotionEvent.ACTION_CANCEL:
			if (tracking) {
				onStopTrackingTouch();
			}
			invalidate();
			break;

		default:
			break;
		}

		// Consuming every event while enabled keeps the gesture's later events coming to this
		// view.
		return true;
	}

	public void onStartTrackingTouch(MotionEvent event) {
		onStartTrackingTouch();
	}

	private void seekToTouch(MotionEvent event) {
		// Clamps touch x to a fraction of bounds in [0, 1], maps it to [-1, 1] and scales by
		// getMaxInner(); e.g. three quarters across with max 100 gives round(0.5 × 103) = 52,
		// effective progress 49.
		float normalizedPosition = Math.min(1.0f, Math.max(
				(event.getX() - bounds.left) / bounds.width(), 0.0f));
		int tickedProgress = Math
				.round((normalizedPosition * 2.0f - 1.0f) * getMaxInner());
		setTickedProgress(tickedProgress, true);
		// The popup update is posted rather than run inline, and any pending post is dropped, so
		// rapid moves queue at most one update.
		handler.removeCallbacks(popupUpdater);
		handler.post(popupUpdater);
	}

	private static PopupWindow createPopup(View view) {
		PopupWindow popup = null;

		if (view != null) {
			popup = new PopupWindow(view.getContext());
			popup.setBackgroundDrawable(null);
			popup.setContentView(view);
			popup.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			popup.setAnimationStyle(android.R.style.Animation_Dialog);
		}

		return popup;
	}

	/**
	 * Lets the listener refresh the content view, then moves a showing popup or shows it against
	 * the root view; failures are logged, not thrown.
	 */
	private void updatePopup() {
		if (popup != null) {
			try {
				View v = popup.getContentView();
				listener.onUpdateView(this, v);
				if (popup.isShowing()) {

					computePopupPosition(v, popupPosition);
					popup.update(popupPosition[0], popupPosition[1], -1, -1);

				} else {
					computePopupPosition(v, popupPosition);
					popup.showAtLocation(getRootView(), Gravity.NO_GRAVITY, popupPosition[0],
							popupPosition[1]);
				}
			} catch (Exception e) {
				log.warn(e);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		hidePopupImmediately();
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == GONE) {
			hidePopupImmediately();
		}
	}

	public void hidePopupImmediately() {
		if (popup != null) {
			try {

				popup.dismiss();
			} catch (Exception e) {
				log.warn(e);
			}
		}
	}

	private void computePopupPosition(View v, int[] pos) {
		
		getLocationInWindow(windowLocation);
		// Measured unconstrained so the popup's natural width is known before centring it.
		v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		int w = v.getMeasuredWidth();
		v.getMeasuredHeight();
		
		// Centres the popup over the thumb: this view's window x plus the thumb centre and left
		// padding, minus half the popup width; y is this view's window top.
		pos[0] = windowLocation[0] - (w / 2) + thumbRect.centerX() + getPaddingLeft();
		pos[1] = windowLocation[1];
		
	}

	/**
	 * Static entry that lets code outside the class run updatePopup.
	 */
	public static void refreshPopup(CenterSeekBar seekBar) {
		seekBar.updatePopup();
	}

	public static class NullOnSeekBarChangeListenerImpl implements CenterSeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(CenterSeekBar seekBar, int tickedProgress,
				boolean fromUser) {

		}

		@Override
		public void onStartTrackingTouch(CenterSeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(CenterSeekBar seekBar) {

		}

		@Override
		public View onCreateView(Context context) {
			return null;
		}

		@Override
		public void onUpdateView(CenterSeekBar seekBar, View view) {

		}
	}

	public interface OnSeekBarChangeListener {
		public void onProgressChanged(CenterSeekBar seekBar, int tickedProgress, boolean fromUser);
		public void onStartTrackingTouch(CenterSeekBar seekBar);
		public void onStopTrackingTouch(CenterSeekBar seekBar);
		/**
		 * Returning null means no popup is created.
		 */
		View onCreateView(Context context);
		/**
		 * Called before each popup placement with the view that onCreateView returned.
		 */
		void onUpdateView(CenterSeekBar seekBar, View v);
	}
}
