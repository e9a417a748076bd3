/*
 * Lays out a horizontal row of adapter views from a scroll state made of mFirstPosition and
 * mFirstLeft, reusing detached views from a scrap pool kept per view type and caching measured
 * widths by position. Touch drags, flings and smooth scrolls all move the content by shifting
 * mFirstLeft and calling layoutChildren, which clamps the result at both ends. Touches run a mode
 * machine (down, tap, done waiting, scroll, fling); taps post press and click tasks, and Enter or
 * D-pad centre posts a long-press task. Adapter data changes clear the width cache and request a
 * new layout.
 */
package com.linecorp.foodcam.android.infra.widget.hlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;

import unnamed.AbsHListViewClickTask;
import unnamed.AbsHListViewLongPressTask;
import unnamed.AbsHListViewPressResetTask;
import unnamed.AbsHListViewPressStartTask;
import unnamed.AbsHListViewTapTask;

/**
 * Base of the horizontal list: lays the adapter's views out from mFirstPosition, scrolls and
 * flings them, and turns touches into presses, clicks and long presses.
 * Touch modes: -1 rest, 0 down, 1 tap, 2 done waiting, 3 scroll, 4 fling.
 */
public abstract class AbsHListView extends AdapterView<ListAdapter> {
    public static final int TOUCH_MODE_REST = -1;
    public static final int TOUCH_MODE_DOWN = 0;
    public static final int TOUCH_MODE_TAP = 1;
    public static final int TOUCH_MODE_DONE_WAITING = 2;
    public static final int TOUCH_MODE_SCROLL = 3;
    public static final int TOUCH_MODE_FLING = 4;

    public ListAdapter mAdapter;
    /**
     * onTouchUp treats the modes from DOWN to DONE_WAITING as a possible click and SCROLL as a
     * possible fling.
     */
    public int mTouchMode = TOUCH_MODE_REST;
    public int mMotionPosition = INVALID_POSITION;
    public int mLayoutMode;
    public Drawable mSelector;

    /** Left edge of the child at mFirstPosition. */
    protected int mFirstLeft;
    /**
     * Drives both flings and smooth scrolls; computeScroll feeds its position into scrollContent.
     */
    protected final OverScroller scroller;

    private final Rect selectorRect = new Rect();
    /**
     * Widths keyed by adapter position, read with -1 as the "not cached" marker; cleared on data,
     * adapter and size changes because any of these can change the widths.
     */
    private final SparseIntArray itemWidths = new SparseIntArray();
    /**
     * Detached views kept for reuse, grouped by the adapter's getItemViewType so a view is handed
     * back only to a position of the same type.
     */
    private final SparseArray<ArrayList<View>> scrap = new SparseArray<ArrayList<View>>();
    /**
     * Refreshes the item count and drops cached widths before relaying out; an invalidation is
     * handled the same way as a change.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            mItemCount = mAdapter.getCount();
            mDataChanged = true;
            itemWidths.clear();
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };
    private AbsHListViewTapTask tapTask;
    private AbsHListViewPressStartTask pressStartTask;
    private AbsHListViewLongPressTask keyLongPressTask;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * motionX is the x of the last down, used for slop checks; lastX is the previous event's x,
     * used for drag deltas; lastScrollerX is the scroller's last value, so that computeScroll
     * applies only the change since the previous frame.
     */
    private int motionX;
    private int lastX;
    private int lastScrollerX;
    /**
     * Guards against re-entry while children are being rebuilt.
     */
    private boolean inLayout;

    public AbsHListView(Context context) {
        this(context, null);
    }

    public AbsHListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new OverScroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        setWillNotDraw(false);
        setFocusable(true);
    }

    public static AbsHListViewTapTask getTapTask(AbsHListView list) {
        return list.tapTask;
    }

    public static void setTapTask(AbsHListView list, AbsHListViewTapTask task) {
        list.tapTask = task;
    }

    public static int getWindowAttachCountOf(AbsHListView list) {
        return list.getWindowAttachCount();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * The old observer is unregistered first so the previous adapter stops triggering layouts;
     * children and scrap are dropped because they came from the old adapter, and the scroll state
     * returns to the start.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(observer);
        }
        mAdapter = adapter;
        removeAllViewsInLayout();
        scrap.clear();
        itemWidths.clear();
        mFirstPosition = 0;
        mFirstLeft = 0;
        mSelectedPosition = INVALID_POSITION;
        mItemCount = adapter == null ? 0 : adapter.getCount();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        mDataChanged = true;
        requestLayout();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mSelector || super.verifyDrawable(who);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mSelector != null) {
            mSelector.setState(getDrawableState());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // When the height is not exact, item 0 is measured to pick one: e.g. a child 80 tall with
        // 10 + 10 padding wants 100, giving 90 under an AT_MOST of 90 and 100 when unspecified.
        // The width always takes the spec size.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mItemCount > 0) {
            View child = obtainView(0, null);
            measureChild(child, height);
            int wanted = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            recycle(0, child);
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached widths were measured against the old height, so they are dropped.
        itemWidths.clear();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    /** Rebuilds the children for the current first position and left offset. */
    public void layoutChildren() {
        if (inLayout) {
            return;
        }
        inLayout = true;
        try {
            fillFromFirst(true);
            mDataChanged = false;
        } finally {
            inLayout = false;
        }
        invalidate();
    }

    /**
     * Turns mFirstPosition and mFirstLeft into laid-out children. It first normalises them so the
     * first child straddles the left padding edge, then adds children until the right edge is
     * filled. When alignEnd is true and the last item leaves a gap on the right, it shifts the
     * content right and fills once more.
     */
    private void fillFromFirst(boolean alignEnd) {
        // Current children are indexed by position so a child that stays visible is handed back to
        // its own position as convertView.
        SparseArray<View> active = new SparseArray<View>();
        for (int i = 0; i < getChildCount(); i++) {
            active.put(mFirstPosition + i, getChildAt(i));
        }
        removeAllViewsInLayout();
        if (mAdapter == null || mItemCount == 0 || getWidth() == 0) {
            for (int i = 0; i < active.size(); i++) {
                recycle(active.keyAt(i), active.valueAt(i));
            }
            return;
        }
        int width = getWidth() - getPaddingRight();
        int start = getPaddingLeft();
        // Clamps a stale first position, e.g. after the adapter shrank, into the current item
        // range.
        mFirstPosition = Math.max(0, Math.min(mFirstPosition, mItemCount - 1));
        // Steps back while there is a gap before the first child: with mFirstLeft 30, start 0 and
        // widths of 100, the loop moves one position back and sets mFirstLeft to -70.
        while (mFirstLeft > start && mFirstPosition > 0) {
            mFirstPosition--;
            mFirstLeft -= widthOf(mFirstPosition);
        }
        if (mFirstPosition == 0 && mFirstLeft > start) {
            // At item 0 there is nothing further back, so a gap on the left snaps to the padding
            // edge.
            mFirstLeft = start;
        }
        // Drops items lying wholly left of the start: mFirstLeft -250 with widths of 100 advances
        // two positions to -50.
        while (mFirstPosition < mItemCount - 1 && mFirstLeft + widthOf(mFirstPosition) <= start) {
            mFirstLeft += widthOf(mFirstPosition);
            mFirstPosition++;
        }
        int x = mFirstLeft;
        int position = mFirstPosition;
        int top = getPaddingTop();
        int height = getHeight() - top - getPaddingBottom();
        while (position < mItemCount && x < width) {
            View child = obtainView(position, active.get(position));
            active.remove(position);
            measureChild(child, height);
            addViewInLayout(child, -1, child.getLayoutParams(), true);
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            position++;
        }
        for (int i = 0; i < active.size(); i++) {
            recycle(active.keyAt(i), active.valueAt(i));
        }
        // E.g. a width of 500 with the last child ending at 400 shifts everything 100 right, and
        // the backward loop then brings earlier items in. This happens only when the content was
        // scrolled past its start, and the second call passes false so it cannot repeat.
        if (alignEnd && position == mItemCount && x < width && (mFirstPosition > 0 || mFirstLeft < start)) {
            mFirstLeft += width - x;
            fillFromFirst(false);
        }
    }

    /**
     * Uses the given view, or else the most recently scrapped view of the same type, as the
     * adapter's convertView; default layout params are added so measureChild can read them.
     */
    private View obtainView(int position, View convertView) {
        if (convertView == null) {
            ArrayList<View> views = scrap.get(mAdapter.getItemViewType(position));
            if (views != null && !views.isEmpty()) {
                convertView = views.remove(views.size() - 1);
            }
        }
        View child = mAdapter.getView(position, convertView, this);
        if (child.getLayoutParams() == null) {
            child.setLayoutParams(generateDefaultLayoutParams());
        }
        return child;
    }

    private void recycle(int position, View view) {
        int type = mAdapter == null ? 0 : mAdapter.getItemViewType(position);
        ArrayList<View> views = scrap.get(type);
        if (views == null) {
            views = new ArrayList<View>();
            scrap.put(type, views);
        }
        // Clears the pressed state so a reused view does not show up already pressed.
        view.setPressed(false);
        views.add(view);
    }

    private void measureChild(View child, int parentHeight) {
        LayoutParams lp = child.getLayoutParams();
        // A fixed width is measured exactly; match or wrap widths are measured unspecified, so
        // each item takes its own natural width.
        int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec;
        if (lp.height >= 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else if (lp.height == LayoutParams.MATCH_PARENT && parentHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(parentHeight, parentHeight > 0 ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED);
        }
        child.measure(widthSpec, heightSpec);
    }

    /** The measured width of the item at {@code position}. */
    protected int widthOf(int position) {
        int cached = itemWidths.get(position, -1);
        if (cached >= 0) {
            return cached;
        }
        View child = obtainView(position, null);
        measureChild(child, getHeight() - getPaddingTop() - getPaddingBottom());
        int width = child.getMeasuredWidth();
        recycle(position, child);
        itemWidths.put(position, width);
        return width;
    }

    /** Moves the content {@code dx} pixels to the left (right when negative). */
    protected void scrollContent(int dx) {
        if (dx == 0 || getChildCount() == 0) {
            return;
        }
        mFirstLeft -= dx;
        layoutChildren();
    }

    /** Scrolls so that the item at {@code position} ends {@code left} pixels from the left edge. */
    public void smoothScrollToPositionFromLeft(int position, int left) {
        if (mAdapter == null || mItemCount == 0 || getWidth() == 0) {
            if (this instanceof HListView) {
                ((HListView) this).setSelectionFromLeft(position, left);
            }
            return;
        }
        position = Math.max(0, Math.min(position, mItemCount - 1));
        // The distance is the current gap plus the widths between the first position and the
        // target: with position 2 at left -40, target 4 at 0 and widths of 100, it is -40 + 200 =
        // 160, the target's current left.
        int distance = mFirstLeft - left;
        for (int p = mFirstPosition; p < position; p++) {
            distance += widthOf(p);
        }
        for (int p = position; p < mFirstPosition; p++) {
            distance -= widthOf(p);
        }
        scroller.abortAnimation();
        lastScrollerX = 0;
        // A 300 ms animation; the FLING mode lets a new touch intercept it and stop it.
        scroller.startScroll(0, 0, distance, 0, 300);
        mTouchMode = TOUCH_MODE_FLING;
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Each frame applies only the change since the previous frame, and keeps posting until the
        // scroller finishes.
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            scrollContent(x - lastScrollerX);
            lastScrollerX = x;
            postInvalidateOnAnimation();
        } else if (mTouchMode == TOUCH_MODE_FLING) {
            // Clears the mode once the scroller stops, so a later down is no longer intercepted.
            mTouchMode = TOUCH_MODE_REST;
        }
    }

    /**
     * Checks the last-added child first, and skips invisible children.
     */
    public int pointToPosition(int x, int y) {
        Rect frame = new Rect();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    return mFirstPosition + i;
                }
            }
        }
        return INVALID_POSITION;
    }

    /**
     * Records the selected position and the adapter's id for it, and moves the selector to that
     * child's bounds; a null child changes nothing.
     */
    public void positionSelector(int position, View selected) {
        if (selected != null) {
            selectorRect.set(selected.getLeft(), selected.getTop(), selected.getRight(), selected.getBottom());
            mSelectedPosition = position;
            mSelectedColId = mAdapter == null ? INVALID_ROW_ID : mAdapter.getItemId(position);
            if (mSelector != null) {
                mSelector.setBounds(selectorRect);
            }
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The selector is drawn beneath the children and only while the list is pressed.
        if (mSelector != null && isPressed() && !selectorRect.isEmpty()) {
            mSelector.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    /**
     * Haptic feedback is played only when a listener consumed the long press.
     */
    public boolean performLongPress(View child, int position, long id) {
        boolean handled = false;
        if (getOnItemLongClickListener() != null) {
            handled = getOnItemLongClickListener().onItemLongClick(this, child, position, id);
        }
        if (handled) {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                motionX = x;
                lastX = x;
                // A down during a fling or smooth scroll is taken from the child, so onTouchEvent
                // can stop the scroller.
                return mTouchMode == TOUCH_MODE_FLING;
            case MotionEvent.ACTION_MOVE:
                // Movement beyond the touch slop makes the list take the gesture from the child
                // and start scrolling.
                if (Math.abs(x - motionX) > touchSlop) {
                    mTouchMode = TOUCH_MODE_SCROLL;
                    lastX = x;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            // A disabled list still consumes touches if it is clickable, so they do not pass
            // through it.
            return isClickable() || isLongClickable();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        int x = (int) ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any running fling or smooth scroll as soon as a finger lands.
                scroller.abortAnimation();
                motionX = x;
                lastX = x;
                mMotionPosition = pointToPosition(x, (int) ev.getY());
                mTouchMode = TOUCH_MODE_DOWN;
                if (pressStartTask == null) {
                    pressStartTask = new AbsHListViewPressStartTask(this);
                }
                // The press-start task waits for the tap timeout, so a quick drag can cancel it
                // before any press is shown.
                postDelayed(pressStartTask, ViewConfiguration.getTapTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                // Leaving the slop in any press mode cancels the pending press and keeps the
                // parent from stealing the drag.
                if (mTouchMode >= TOUCH_MODE_DOWN && mTouchMode <= TOUCH_MODE_DONE_WAITING
                        && Math.abs(x - motionX) > touchSlop) {
                    cancelPress();
                    mTouchMode = TOUCH_MODE_SCROLL;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mTouchMode == TOUCH_MODE_SCROLL) {
                    // lastX - x is positive when the finger moves left, which moves the content
                    // left along with it.
                    scrollContent(lastX - x);
                }
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelPress();
                mTouchMode = TOUCH_MODE_REST;
                recycleVelocityTracker();
                break;
        }
        return true;
    }

    private void onTouchUp() {
        switch (mTouchMode) {
            case TOUCH_MODE_DOWN:
            case TOUCH_MODE_TAP:
            case TOUCH_MODE_DONE_WAITING: {
                final int position = mMotionPosition;
                // null when no visible child is at the touched position, for example when the
                // touch missed every item.
                View child = getChildAt(position - mFirstPosition);
                if (child == null) {
                    mTouchMode = TOUCH_MODE_REST;
                    break;
                }
                // A click is allowed only if no data change has come in since the last layout and
                // the adapter enables the item.
                boolean enabled = !mDataChanged && mAdapter.isEnabled(position);
                if (mTouchMode != TOUCH_MODE_DONE_WAITING) {
                    // For a quick tap, the pending press task is removed and the press is shown
                    // here for the pressed-state duration, after which the click runs.
                    removeCallbacks(mTouchMode == TOUCH_MODE_DOWN ? pressStartTask : tapTask);
                    mLayoutMode = 0;
                    if (enabled) {
                        mTouchMode = TOUCH_MODE_TAP;
                        // The layout runs first because it may replace the children, so the child
                        // is fetched again afterwards.
                        layoutChildren();
                        child = getChildAt(position - mFirstPosition);
                        child.setPressed(true);
                        positionSelector(position, child);
                        setPressed(true);
                        postDelayed(new AbsHListViewPressResetTask(this, child, new AbsHListViewClickTask(this, position)),
                                ViewConfiguration.getPressedStateDuration());
                    } else {
                        mTouchMode = TOUCH_MODE_REST;
                    }
                    break;
                }
                // In DONE_WAITING the press is already showing, so it is cleared and the click
                // runs at once.
                mTouchMode = TOUCH_MODE_REST;
                child.setPressed(false);
                setPressed(false);
                if (enabled) {
                    new AbsHListViewClickTask(this, position).run();
                }
                break;
            }
            case TOUCH_MODE_SCROLL: {
                // Velocity in pixels per second, capped at the system maximum; it is negated
                // because the scroller tracks content movement opposite to the finger. The
                // half-int bounds leave it effectively unbounded, and fillFromFirst clamps at the
                // ends.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getXVelocity();
                if (Math.abs(velocity) > minFlingVelocity) {
                    lastScrollerX = 0;
                    scroller.fling(0, 0, -velocity, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
                    mTouchMode = TOUCH_MODE_FLING;
                    postInvalidateOnAnimation();
                } else {
                    mTouchMode = TOUCH_MODE_REST;
                }
                break;
            }
            default:
                break;
        }
        recycleVelocityTracker();
    }

    /**
     * Removes both pending tasks and clears the pressed state of the list and of the touched
     * child.
     */
    private void cancelPress() {
        removeCallbacks(pressStartTask);
        removeCallbacks(tapTask);
        setPressed(false);
        View child = getChildAt(mMotionPosition - mFirstPosition);
        if (child != null) {
            child.setPressed(false);
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press (no repeats) on a selected item of a long-clickable list starts the
        // long-press timer.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
                && event.getRepeatCount() == 0 && mSelectedPosition >= 0 && isLongClickable()) {
            setPressed(true);
            keyLongPressTask = new AbsHListViewLongPressTask(this, null);
            keyLongPressTask.markPending();
            postDelayed(keyLongPressTask, ViewConfiguration.getLongPressTimeout());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && isPressed()
                && mSelectedPosition >= 0) {
            // A key-up before the timeout cancels the long press and clicks the selected item if
            // it is visible and still in range.
            removeCallbacks(keyLongPressTask);
            setPressed(false);
            View child = getChildAt(mSelectedPosition - mFirstPosition);
            if (child != null && mAdapter != null && mSelectedPosition < mItemCount) {
                performItemClick(child, mSelectedPosition, mAdapter.getItemId(mSelectedPosition));
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending tasks and the scroller are stopped so nothing runs against a detached view.
        removeCallbacks(pressStartTask);
        removeCallbacks(tapTask);
        removeCallbacks(keyLongPressTask);
        scroller.abortAnimation();
    }
}
