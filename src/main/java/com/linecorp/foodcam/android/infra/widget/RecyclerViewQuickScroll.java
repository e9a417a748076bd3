/*
 * Overlays a RecyclerView with a fast-scroll track and a draggable handle. Touches on this layout
 * map the finger's height proportionally to an item index and jump the list there, while the
 * handle follows the finger within fixed margins. The track and handle start GONE, fade in on
 * touch down, and are hidden by a shared Runnable posted on the track view one second after the
 * finger lifts. setRecyclerView must run first: it captures the adapter and a GridLayoutManager
 * and attaches touch and scroll listeners from package unnamed.
 */
package com.linecorp.foodcam.android.infra.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.linecorp.foodcam.android.utils.anim.AlphaAnimatorUtils;
import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;

import unnamed.RecyclerViewQuickScrollScrollListener;
import unnamed.RecyclerViewQuickScrollShowTask;
import unnamed.RecyclerViewQuickScrollTouchListener;

public class RecyclerViewQuickScroll extends FrameLayout {
    /**
     * Raw pixels, not converted from dp. Used both as the track's top and bottom margin and as the
     * handle's travel limit.
     */
    protected static final int SCROLLBAR_MARGIN = 10;
    public View scrollbar;
    public ImageView handleBar;
    /**
     * Cast from the list's layout manager, so setRecyclerView throws ClassCastException for any
     * other manager type.
     */
    public GridLayoutManager layoutManager;
    public RecyclerView.Adapter adapter;
    protected RecyclerView listView;
    /**
     * Refreshed from the adapter on every touch event before scroll uses it.
     */
    protected int itemCount;
    /**
     * True from touch down to touch up on this view.
     */
    public boolean isFastScrolling;
    private Runnable hideRunnable = new RecyclerViewQuickScrollShowTask(this);

    // accessors for the helper classes in package unnamed
    public static void scheduleHide(RecyclerViewQuickScroll quickScroll) {
        quickScroll.scheduleHide();
    }

    public static void showScrollbar(RecyclerViewQuickScroll quickScroll) {
        quickScroll.showScrollbar();
    }

    public RecyclerViewQuickScroll(Context context) {
        super(context);
        this.initViews();
    }

    public RecyclerViewQuickScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public RecyclerViewQuickScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews();
    }

    private void initViews() {
        this.scrollbar = new View(this.getContext());
        // The track is 4 dp wide, spans the full height minus SCROLLBAR_MARGIN at each end, and is
        // centred horizontally; the handle is centred over it.
        LayoutParams scrollbarParams = new LayoutParams(GraphicUtils.dipsToPixels(4), LayoutParams.MATCH_PARENT);
        scrollbarParams.topMargin = SCROLLBAR_MARGIN;
        scrollbarParams.bottomMargin = SCROLLBAR_MARGIN;
        scrollbarParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.scrollbar.setLayoutParams(scrollbarParams);
        this.addView(this.scrollbar);
        this.handleBar = new ImageView(this.getContext());
        LayoutParams handleBarParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        handleBarParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.handleBar.setLayoutParams(handleBarParams);
        this.addView(this.handleBar);
        this.isFastScrolling = false;
        this.handleBar.setVisibility(GONE);
        this.scrollbar.setVisibility(GONE);
    }

    public void setRecyclerView(RecyclerView view) {
        this.listView = view;
        // The adapter is read only here, so an adapter set on the list later is not seen.
        // onTouchEvent ignores touches while this field is null.
        this.adapter = this.listView.getAdapter();
        this.layoutManager = (GridLayoutManager)view.getLayoutManager();
        this.isFastScrolling = false;
        this.listView.setOnTouchListener(new RecyclerViewQuickScrollTouchListener(this));
        this.listView.addOnScrollListener(new RecyclerViewQuickScrollScrollListener(this));
    }

    public void setScrollBarDrawableResource(int res) {
        this.scrollbar.setBackgroundResource(res);
    }

    public void setThumbDrawableResource(int res) {
        this.handleBar.setBackgroundResource(res);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean processed = false;
        // With no adapter or no items, the event is not consumed and passes on to the views
        // beneath.
        if(this.adapter == null) {
            return processed;
        }
        this.itemCount = this.adapter.getItemCount();
        if(this.itemCount == 0) {
            return processed;
        }
        switch(event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.scroll(event.getY());
                this.isFastScrolling = true;
                this.showScrollbar();
                processed = true;
                break;
            case MotionEvent.ACTION_UP:
                this.handleBar.setSelected(false);
                this.isFastScrolling = false;
                this.scheduleHide();
                processed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                this.scroll(event.getY());
                processed = true;
                break;
            // Cancel deselects the handle and schedules the hide, but leaves isFastScrolling set
            // and reports the event as unconsumed.
            case MotionEvent.ACTION_CANCEL:
                this.handleBar.setSelected(false);
                this.scheduleHide();
        }

        return processed;
    }

    @SuppressLint("NewApi")
    protected void scroll(float y) {
        this.handleBar.setSelected(true);
        // Centres the handle on the finger; halving the handle height in integers drops a pixel
        // for odd heights.
        this.moveHandlebar(y - (float)(this.handleBar.getHeight() / 2));
        // Proportional mapping, clamped to valid indices. With height 1000 and 200 items, y 250
        // gives 50, and y 1000 gives 200, which is clamped to 199; a drag above the view gives 0.
        int itemIndex = (int)(y / (float)this.getHeight() * (float)this.itemCount);
        if(itemIndex < 0) {
            itemIndex = 0;
        } else if(itemIndex >= this.itemCount) {
            itemIndex = this.itemCount - 1;
        }

        this.listView.scrollToPosition(itemIndex);
    }

    @SuppressLint("NewApi")
    public void moveHandlebar(float y) {
        // Keeps the handle inside the track margins. With height 1000 and a 60 px handle, y is
        // held within 10..930.
        if(y < SCROLLBAR_MARGIN) {
            y = SCROLLBAR_MARGIN;
        } else if(y > (float)(this.getHeight() - this.handleBar.getHeight() - SCROLLBAR_MARGIN)) {
            y = (float)(this.getHeight() - this.handleBar.getHeight() - SCROLLBAR_MARGIN);
        }

        this.handleBar.setTranslationY(y);
    }

    private void scheduleHide() {
        // Reposting replaces any earlier hide, so the bar disappears 1 s after the last call.
        this.scrollbar.removeCallbacks(this.hideRunnable);
        this.scrollbar.postDelayed(this.hideRunnable, 1000L);
    }

    private void showScrollbar() {
        // Does nothing while this view is GONE. Otherwise it removes a pending hide before fading
        // in, so that hide cannot interrupt the fade.
        if(this.getVisibility() != GONE) {
            this.scrollbar.removeCallbacks(this.hideRunnable);
            AlphaAnimatorUtils.show(this.scrollbar, View.VISIBLE, false);
            AlphaAnimatorUtils.show(this.handleBar, View.VISIBLE, false);
        }
    }
}
