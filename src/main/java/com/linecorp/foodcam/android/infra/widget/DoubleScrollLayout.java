/*
 * Slides an inner view, supplied by a DoubleScrollListener, up and down over this layout by
 * changing its top margin, and routes vertical gestures either to that movement or to the
 * listener's own content scrolling. A GestureDetectorCompat sees events through
 * onInterceptTouchEvent and onTouchEvent; onScroll decides per event whether to scroll content or
 * drag the margin, while onUp and onFling snap the margin to collapsed, half screen or screen
 * height. Margin animations go through animateMargin, guarded by the animating flag. A listener
 * must be set before any gesture or call, since every path dereferences it.
 */
package com.linecorp.foodcam.android.infra.widget;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.linecorp.foodcam.android.utils.device.ScreenSizeHelper;
import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;

import unnamed.DoubleScrollLayoutAnimListener;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class DoubleScrollLayout extends RelativeLayout implements GestureDetector.OnGestureListener {

	private DoubleScrollLayout.DoubleScrollListener listener;
	/**
	 * Negative (-5 dp) so the collapsed inner view sits slightly above this layout's top; also the
	 * lower limit for dragging.
	 */
	private int collapsedMargin;
	private GestureDetectorCompat gestureDetector;
	/**
	 * True while the current gesture scrolls inner content rather than dragging the margin; onUp
	 * and onFling use it to choose between the two.
	 */
	private boolean scrollingInner = true;
	/**
	 * When set through holdPosition, scrolls and flings always go to the inner content.
	 */
	private boolean positionHeld;
	private boolean dragging = false;
	/**
	 * Blocks new margin animations and margin dragging until cleared through setAnimating.
	 */
	private boolean animating = false;
	
	public static DoubleScrollLayout.DoubleScrollListener getListener(DoubleScrollLayout layout) {
		return layout.listener;
	}

	public static boolean setAnimating(DoubleScrollLayout layout, boolean animating) {
		layout.animating = animating;
		return animating;
	}

	public DoubleScrollLayout(Context context) {
		super(context);
		init();
	}

	public DoubleScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DoubleScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		gestureDetector = new GestureDetectorCompat(getContext(), this);
		// Long press is disabled so a held finger keeps producing scroll events.
		gestureDetector.setIsLongpressEnabled(false);
		collapsedMargin = -GraphicUtils.dipsToPixels(5.0f);
		
	}
	
	public void setDoubleScrollListener(DoubleScrollLayout.DoubleScrollListener listener) {
		this.listener = listener;
	}
	
	 
	public void enter(float distance) {
		
		LayoutParams lp = (LayoutParams) listener.getInnerView().getLayoutParams();
		// Starts the inner view at screen height (fully below), then animates it up; distance is
		// the fraction of the screen to reveal, e.g. 0.5 ends at half height.
		lp.topMargin = ScreenSizeHelper.getScreenHeight();
		animateMargin(ScreenSizeHelper.getScreenHeight(), ScreenSizeHelper.getScreenHeight() * (1 - distance));
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// The detector sees every event, including down, so it tracks the gesture from its start.
		boolean handled = gestureDetector.onTouchEvent(ev);
		if(action == MotionEvent.ACTION_DOWN) {
			// Down is never intercepted, so children receive it; later events are taken once
			// onScroll or onFling report handling.
			return false;
		} else {
			return handled;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		boolean isActionUp = action == MotionEvent.ACTION_UP ||  action == MotionEvent.ACTION_CANCEL;
		
		boolean handled = gestureDetector.onTouchEvent(event);
		
		// An up or cancel the detector did not consume goes to onUp for snapping or exit.
		if(!handled && isActionUp) {
			return onUp(event);
		} else {
			return handled;
		}
		
		
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Must return true, or the detector would not report later scroll and fling events.
		return true;
	}
	
	private boolean isBelowInner(MotionEvent lastEvent) {
		
		LayoutParams lp = (LayoutParams) listener.getInnerView().getLayoutParams();
		// Compares touch y with the inner view's top margin, that is, whether the finger is below
		// the inner view's top edge.
		return lastEvent.getY() > lp.topMargin;
	}
	
	public boolean onUp(MotionEvent e) {
		boolean handled = true;
		LayoutParams lp = (LayoutParams) listener.getInnerView().getLayoutParams();
		// A release on the inner view or at the end of a drag snaps or defers; a release above it
		// with no drag dismisses.
		if(isBelowInner(e) || dragging) {
			if(!scrollingInner) {
				int screenHeight = ScreenSizeHelper.getScreenHeight();
				float targetMargin;
				dragging = false;
				// Example with screen height 1920: a margin above 1280 exits to 1920, below 480
				// collapses, and anything between settles at 960.
				if(lp.topMargin > (screenHeight * 2) / 3) {
					targetMargin = screenHeight;
				} else if(lp.topMargin < screenHeight / 4) {
					targetMargin = collapsedMargin;
				} else {
					targetMargin = screenHeight / 2;
				}
				animateMargin(lp.topMargin, targetMargin);
			} else {
				dragging = false;
				// Returning false leaves the release of a content scroll unconsumed.
				handled = false;
			}
		} else {
			triggerExit();
			dragging = false;
		}
		
		return handled;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		if(!isBelowInner(e2) && !dragging) {
			return false;
		}
		
		// Mostly horizontal scrolls are left to children.
		if(Math.abs(distanceX) > Math.abs(distanceY)) {
			return false;
		}
		
		if(animating) {
			return false;
		}
		
		LayoutParams lp = (LayoutParams) listener.getInnerView().getLayoutParams();
		
		// Content scrolls only when the inner view is fully raised, the touch is more than 56 dp
		// below its top, and the content is already scrolled or the finger moves up; otherwise the
		// margin is dragged, so pulling down at the content top moves the whole view. positionHeld
		// forces content scrolling.
		if((lp.topMargin <= collapsedMargin && e2.getY() > (lp.topMargin + GraphicUtils.dipsToPixels(56.0f)) && (listener.getScrollY() > 0 || distanceY > 0)) || positionHeld) {
			scrollingInner = true;
			listener.scrollBy(0, (int) distanceY);			
		} else {
			scrollingInner = false;
			dragging = true;
			
			// distanceY is previous minus current y, so moving the finger up shrinks the margin
			// and raises the view, never past collapsedMargin.
			lp.topMargin = (int) (lp.topMargin - distanceY);
			if(lp.topMargin < collapsedMargin) {
				lp.topMargin = collapsedMargin;
			}
			listener.getInnerView().setLayoutParams(lp);
		}
		
		invalidate();
		
		
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
		
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
		if(!isBelowInner(e2)) {
			return false;
		}
		
		if(scrollingInner || positionHeld) {
			// Passed negated, matching the sign of scroll distances, where upward finger motion is
			// positive.
			listener.fling((int)-velocityY);
		} else {
			LayoutParams lp = (LayoutParams) listener.getInnerView().getLayoutParams();
			int screenHeight = ScreenSizeHelper.getScreenHeight();
			float targetMargin;
			// A fling up from the upper half collapses, a fling down from the lower half exits,
			// and any other case settles at half screen.
			if(lp.topMargin < screenHeight / 2 && velocityY < 0) {
				targetMargin = collapsedMargin;
			} else if(lp.topMargin > screenHeight / 2 && velocityY > 0) {
				targetMargin = screenHeight;
			} else {
				targetMargin = screenHeight / 2;
			}
			dragging = false;
			animateMargin(lp.topMargin, targetMargin);
		}
		return true;
	}
	
	public void triggerExit() {
		
		

		LayoutParams lp = (LayoutParams) listener.getInnerView().getLayoutParams();
		animateMargin(lp.topMargin, ScreenSizeHelper.getScreenHeight());
		
	}
	
	
	public void holdPosition(boolean hold) {
		this.positionHeld = hold;
		
	}
	
	public void animateScrollViewToTop() {
		LayoutParams lp = (LayoutParams) listener.getInnerView().getLayoutParams();
		
		animateMargin(lp.topMargin, (float) collapsedMargin);
	}
	
	private void animateMargin(float startMargin, float endMargin) {
		
		// A request that arrives while an animation runs is dropped, not queued.
		if(!animating) {
			animating = true;
			// An exit is recognised only by an end margin exactly equal to screen height, as
			// passed by onUp, onFling and triggerExit.
			boolean exit = endMargin == ScreenSizeHelper.getScreenHeight();
			// Animates unless this is an exit and the view already starts at or below screen
			// height.
			if(startMargin < ScreenSizeHelper.getScreenHeight() || !exit) {
				Animation anim = new DoubleScrollLayout.MarginAnimation(listener.getInnerView(), startMargin, endMargin);
				anim.setAnimationListener(new DoubleScrollLayoutAnimListener(this, exit));
				listener.getInnerView().startAnimation(anim); 
			} else {
				// already off screen: finish the exit without animating
				animating = false;
				listener.exitEnd();
			}
		}
    }
	
	

    public interface DoubleScrollListener {
    	void scrollBy(int x, int y);
    	void exitStart();
    	void exitEnd();
    	View getInnerView();
    	int getScrollY();
    	void fling(int velocity);

    }

    public static class MarginAnimation extends Animation {
    	/**
    	 * Duration in milliseconds used by the three-argument constructor.
    	 */
    	public static final int DEFAULT_DURATION = 200;
    	private View target;
    	private float toMargin;
    	private float fromMargin;

    	public MarginAnimation(View target, float fromMargin, float toMargin) {
    		configure(target, fromMargin, toMargin, DEFAULT_DURATION);
    	}

    	public MarginAnimation(View target, float fromMargin, float toMargin, long duration) {
    		configure(target, fromMargin, toMargin, duration);
    	}

    	private void configure(View target, float fromMargin, float toMargin, long duration) {
    		this.target = target;
    		this.toMargin = toMargin;
    		this.fromMargin = fromMargin;
    		setDuration(duration);
    		setInterpolator(new DecelerateInterpolator());
    	}

    	@Override
    	protected void applyTransformation(float interpolatedTime, Transformation t) {
    		// Interpolates from fromMargin to toMargin over decelerating time and truncates to
    		// int; e.g. 0 to 960 at interpolated 0.5 gives 480.
    		float newMargin = fromMargin + (toMargin - fromMargin) * interpolatedTime;
    		((RelativeLayout.LayoutParams) target.getLayoutParams()).topMargin = (int) newMargin;

    		// The margin is written directly into the params, so requestLayout is needed for it to
    		// take effect; the target must carry RelativeLayout.LayoutParams.
    		target.requestLayout();
    	}
    }
}
