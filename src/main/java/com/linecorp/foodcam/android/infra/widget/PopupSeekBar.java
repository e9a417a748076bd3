/*
 * Extends SeekBarCompat with a PopupWindow that follows the thumb while the user drags. It also
 * adds "ticks": dead zones of extra raw progress around chosen values, so the thumb lingers on
 * them. getEffectiveProgress and setEffectiveProgress convert between raw bar progress and the
 * tick-free value callers see. A listener that also implements OnPopupViewListener gets a popup
 * built from its view, and its seek events are routed through private tracking handlers that show,
 * move or schedule hiding of the popup. The static ...Of accessors are the only way in to those
 * handlers. All delayed hiding uses one Handler and one hide Runnable, and each show or reschedule
 * removes the pending one first.
 */
package com.linecorp.foodcam.android.infra.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;

import unnamed.PopupSeekBarChangeForwarder;
import unnamed.PopupSeekBarHidePopupTask;
import unnamed.PopupSeekBarProgressListener;

public class PopupSeekBar extends SeekBarCompat {
    //---------------------------------------------------------
    // consts
    //---------------------------------------------------------
    private static final LogObject log = new LogObject("PopupSeekBar");
    /**
     * Delay for HideType.WATING_DEFAULT, used when a drag ends after at most one progress change.
     */
    public static final int DEFAULT_DURATION_FOR_HIDE = 400;
    /**
     * Initial value of durationBeforeHide, which is the delay used for HideType.WATING_CUSTOMIZE.
     */
    public static final int DEFAULT_WAITING_DURATION_FOR_HIDE = 1000;

    //---------------------------------------------------------
    // values
    //---------------------------------------------------------
    int tickCount;
    /**
     * Tick values in effective units, walked in array order; the shift arithmetic assumes they
     * ascend. An empty array means no dead zones. tickCount holds the finalProgress passed to
     * setTicks.
     */
    private int[] ticks = new int[]{};
    private Drawable thumb;
    private boolean tracking;
    /**
     * Window coordinates of this bar. {-1,-1} means onLayout has not filled them yet, which
     * showPopupManually checks.
     */
    private final int[] location = {-1,-1};
    private PopupWindow popupWindow;
    /**
     * When true, both a finished drag and showPopupManually hide the popup after
     * durationBeforeHide instead of using the default rule.
     */
    private boolean waitingBeforeHide = false;
    public PopupSeekBarProgressListener internalListener = new PopupSeekBarProgressListener(this);
    private PopupSeekBar.OnPopupViewListener popupViewListener;
    /**
     * Progress changes seen during the current drag. More than one means a real drag, so the popup
     * hides at once on release.
     */
    private int trackingChangeCount = 0;
    /**
     * Set when showPopupManually ran before layout; onLayout retries the popup once location is
     * known.
     */
    private boolean popupPending=false;
    /**
     * Output buffer filled by computePopupPosition on each update.
     */
    private final int[] popupOffset = new int[2];
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructed
     * the bar.
     */
    private Handler handler = new Handler();
    /**
     * The single pending hide task; every show and every reschedule removes it from handler.
     */
    private Runnable hideRunnable = new PopupSeekBarHidePopupTask(this);
    private long durationBeforeHide = DEFAULT_WAITING_DURATION_FOR_HIDE;

    //---------------------------------------------------------
    // accessors for the helper classes in package unnamed
    //---------------------------------------------------------
    public static void setTickedProgressOf(PopupSeekBar popupSeekBar, int progress) {
        popupSeekBar.setTickedProgress(progress);
    }

    public static void onStartTrackingOf(PopupSeekBar popupSeekBar, SeekBar.OnSeekBarChangeListener l, SeekBar seekBar) {
        popupSeekBar.onStartTracking(l, seekBar);
    }

    public static void onProgressChangedOf(PopupSeekBar popupSeekBar, SeekBar.OnSeekBarChangeListener l, SeekBar seekBar, int progress, boolean fromUser) {
        popupSeekBar.onProgressChanged(l, seekBar, progress, fromUser);
    }

    public static void onStopTrackingOf(PopupSeekBar popupSeekBar, SeekBar.OnSeekBarChangeListener l, SeekBar seekBar) {
        popupSeekBar.onStopTracking(l, seekBar);
    }

    public PopupSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        attachInternalListener();
    }

    public String getPercent() {
        // With ticks, 100% is tickCount in effective units; without ticks, it is getMax(). Integer
        // division truncates: effective 2 with a max of 3 gives "66".
        int max = (this.ticks != null && this.ticks.length > 0) ? this.tickCount : getMax();
        return Integer.toString(getEffectiveProgress() * 100 / max);
    }

    public void setTicks(int[] ticks, int finalProgress) {
        this.ticks = ticks;
        this.tickCount = finalProgress;
        // Each tick adds raw positions to the bar: 3 for a tick at 0 or at finalProgress, 6
        // otherwise. For example, ticks {0,50,100} with finalProgress 100 give max 100+3+6+3 =
        // 112.
        int max = finalProgress;
        for (int tick : ticks) {
            final int delta =3;
            max += (tick == 0 || tick == tickCount) ? delta : (delta*2);
        }
        setMax(max);
    }

    /**
     * Walks the ticks, accumulating shift, the raw positions used by zones so far. Raw progress
     * before a tick's zone loses the previous shift, and anything inside the zone [tickPos,
     * tickEnd] maps to the tick itself. With ticks {0,50,100}: raw 2 gives 0, raw 30 gives 27, raw
     * 56 gives 50.
     */
    public int getEffectiveProgress() {
        if (this.ticks != null) {
            int progress = getProgress();
            int shift = 0;
            int prevShift = 0;
            for (int tick : this.ticks) {
                int tickPos = tick + shift;
                // Unlike setTicks, only a tick equal to 0 gets the 3-wide zone here; a tick at
                // finalProgress still adds 6.
                shift += (tick == 0) ? 3 : 6;
                int tickEnd = tick + shift;
                if (progress < tickPos) {
                    return progress - prevShift;
                } else if (progress >= tickPos && progress <= tickEnd) {
                    return tickPos - prevShift;
                }
                prevShift = shift;
            }

            // Past the last zone, only the total shift is removed.
            return progress - shift;
        }

        return getProgress();
    }


    /**
     * Inverse of getEffectiveProgress. It adds the widths of the zones below the value; a value
     * landing exactly on a tick gets only half that tick's zone (3), so the thumb sits mid-zone.
     * With ticks {0,50,100}: 0 stays 0 because the zero check stops the loop, 30 becomes 33, and
     * 50 becomes 56.
     */
    public void setEffectiveProgress(int effectiveProgress) {
        if (this.ticks != null) {
            int shift = 0;
            for (int tick : this.ticks) {
                if (effectiveProgress != 0 && effectiveProgress >= tick) {
                    int delta = tick == 0 ? 3 : 6;
                    if (effectiveProgress == tick) {
                        shift += 3;
                        break;
                    }
                    shift += delta;
                } else {
                    break;
                }
            }

            setProgress(effectiveProgress + shift);
        } else {
            setProgress(effectiveProgress);
        }
    }

    /**
     * Snaps a raw value inside a tick's zone to that zone's centre (tickPos plus half its width),
     * or to 0 for the zone starting at 0. With ticks {0,50,100}: 2 becomes 0, 55 becomes 56, and
     * 30 is kept.
     */
    private void setTickedProgress(int progress) {
        if (this.ticks != null) {
            int shift = 0;
            for (int tick : this.ticks) {
                int delta = tick == 0 ? 3 : 6;
                int tickPos = tick + shift;
                shift += delta;
                if (progress >= tickPos && progress <= (tick + shift)) {
                    if (tickPos != 0) {
                        tickPos += delta / 2;
                    }

                    progress = tickPos;
                }
            }
        }

        setProgress(progress);
    }

    private void attachInternalListener() {
        // Goes through this class's own setOnSeekBarChangeListener override, so the internal
        // listener gets the same wrapping as any caller's listener would.
        setOnSeekBarChangeListener(internalListener);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Location is refreshed only when bounds changed; a manual popup requested before layout
        // is shown at this point.
        if(changed){
            getLocationInWindow(location);
            if(popupPending){
                showPopupManually();
            }
        }
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // A popup-capable listener gets a fresh PopupWindow built from its onCreateView, after any
        // showing popup is dismissed. It is then wrapped so that tracking events pass through this
        // class.
        if (l instanceof PopupSeekBar.OnPopupViewListener) {
            this.popupViewListener = (PopupSeekBar.OnPopupViewListener)l;
            PopupSeekBarChangeForwarder forwarder = new PopupSeekBarChangeForwarder(this, l);
            this.hidePopupImmediately();
            this.popupWindow = createPopupWindow(popupViewListener.onCreateView(this.getContext()));
            super.setOnSeekBarChangeListener(forwarder);
        } else {
            super.setOnSeekBarChangeListener(l);
            // Clearing the listener dismisses the popup. A non-null plain listener leaves the
            // existing popupWindow and popupViewListener in place.
            if (l == null) {
                this.hidePopupImmediately();
            }
        }
    }

    /**
     * Checking tracking after the callback lets a listener that calls cancelTracking from
     * onStartTrackingTouch keep the popup from appearing.
     */
    private void onStartTracking(OnSeekBarChangeListener l, SeekBar seekBar) {
        this.tracking = true;
        this.trackingChangeCount = 0;
        l.onStartTrackingTouch(seekBar);
        if (this.tracking) {
            this.updatePopup(this.popupViewListener);
        }
    }

    private void onStopTracking(OnSeekBarChangeListener l, SeekBar seekBar) {
        // Skipped after cancelTracking, so the caller's listener then gets no stop callback.
        if (this.tracking) {
            l.onStopTrackingTouch(seekBar);
            PopupSeekBar.HideType hideType = PopupSeekBar.HideType.IMMEDIATELY;
            // The waiting flag wins and uses durationBeforeHide. Otherwise, more than one change
            // during the drag hides the popup at once, while 0 or 1 change waits
            // DEFAULT_DURATION_FOR_HIDE.
            if (this.waitingBeforeHide) {
                hideType = PopupSeekBar.HideType.WATING_CUSTOMIZE;
            } else if(this.trackingChangeCount > 1){
                hideType = PopupSeekBar.HideType.IMMEDIATELY;
            } else {
                hideType = PopupSeekBar.HideType.WATING_DEFAULT;
            }

            scheduleHide(hideType);
            this.trackingChangeCount = 0;
            this.tracking = false;
        }

    }

    private void onProgressChanged(OnSeekBarChangeListener l, SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made outside a drag, such as setProgress from code, are not forwarded to the
        // caller's listener.
        if (this.tracking) {
            // Saturates, so a very long drag cannot wrap the count negative.
            if(trackingChangeCount<Integer.MAX_VALUE){
                this.trackingChangeCount++;
            }
            l.onProgressChanged(seekBar, progress, fromUser);
            // Only user-driven changes refresh and move the popup.
            if (fromUser) {
                this.updatePopup(this.popupViewListener);
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.hidePopupImmediately();
    }

    public void cancelTracking() {
        if(this.tracking) {
            this.tracking = false;
            this.hidePopupImmediately();
        }
    }

    private void updatePopup(PopupSeekBar.OnPopupViewListener l) {
        // Needs both a popup (a popup-capable listener was set) and a thumb captured by setThumb;
        // without either, nothing is shown.
        if (this.popupWindow != null && this.thumb != null) {
            try {
                View view = this.popupWindow.getContentView();
                if (l != null) {
                    l.onUpdateView(view, this);
                }
                int[] offset = this.popupOffset;
                // A showing popup is only moved; otherwise it is shown over the root view at the
                // computed spot. Both branches re-read the window location because the bar may
                // have moved.
                if (this.popupWindow.isShowing()) {
                    getLocationInWindow(location);
                    this.computePopupPosition(view, offset);
                    this.popupWindow.update(offset[0], offset[1], -1, -1);
                } else {
                    getLocationInWindow(location);
                    this.computePopupPosition(view, offset);
                    this.popupWindow.showAtLocation(this.getRootView(), Gravity.NO_GRAVITY, offset[0], offset[1]);
                }
            } catch (Exception e) {
                log.warn(e);
            }

            // Removes any pending hide so that an earlier scheduled hide cannot dismiss the popup
            // just refreshed.
            this.handler.removeCallbacks(this.hideRunnable);
        }

    }

    private void computePopupPosition(View view, int[] offset) {
        // Measures the content unconstrained to learn its size, then centres it on the thumb: x =
        // bar x - width/2 + thumb centre - thumbOffset + left padding. For example, bar x 100,
        // popup width 60, thumb centreX 200, thumbOffset 16 and padding 16 give 100-30+200-16+16 =
        // 270.
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        Rect bounds = thumb.getBounds();
        offset[0] = location[0] - measuredWidth / 2 + bounds.centerX() - this.getThumbOffset() + getPaddingLeft();
        // The popup's bottom edge lands at the bar's top, plus its top padding, plus 5 dp.
        offset[1] = location[1] - measuredHeight + getPaddingTop() + GraphicUtils.dipsToPixels(5);
    }

    private void scheduleHide(PopupSeekBar.HideType hideType) {
        // Removing first keeps at most one hide pending.
        this.handler.removeCallbacks(this.hideRunnable);
        if (hideType == PopupSeekBar.HideType.WATING_CUSTOMIZE) {
            this.handler.postDelayed(this.hideRunnable, this.durationBeforeHide);
        } else if(hideType == PopupSeekBar.HideType.WATING_DEFAULT){
            this.handler.postDelayed(this.hideRunnable, DEFAULT_DURATION_FOR_HIDE);
        }else{
            hidePopupImmediately();
        }

    }

    public void hidePopupImmediately() {
        // Nothing happens when no popup is showing; exceptions from dismiss are logged rather than
        // thrown.
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            try {
                this.popupWindow.dismiss();
            } catch (Exception e) {
                log.warn(e);
            }
        }

    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        // Kept locally because updatePopup and computePopupPosition read the thumb bounds from
        // this field.
        this.thumb = thumb;
    }

    @Override
    public Drawable getThumb() {
        return this.thumb;
    }

    /**
     * A null background and WRAP_CONTENT layout size the window to its view, and Animation_Dialog
     * animates showing and dismissing.
     */
    private static PopupWindow createPopupWindow(View view) {
        PopupWindow window = new PopupWindow(view.getContext());
        window.setBackgroundDrawable(null);
        window.setContentView(view);
        window.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setAnimationStyle(android.R.style.Animation_Dialog);
        return window;
    }

    @Override
    public void setVisibility(int v) {
        super.setVisibility(v);
        // Only GONE dismisses the popup; INVISIBLE leaves it showing.
        if (v == View.GONE) {
            hidePopupImmediately();
        }

    }

    public void setWatingBeforeHideFlag(boolean b) {
        this.waitingBeforeHide = b;
    }

    public void setDurationBeforHide(long ms) {
        this.durationBeforeHide = ms;
    }

    /**
     * location 가져오는게 onLayout  안되면 알수 없음.
     */
    public void showPopupManually(){
        // Pending exactly when location still holds its {-1,-1} start value; in that case onLayout
        // calls this method again once the bar is laid out.
        popupPending = location[0]==-1 &&location[1]==-1;
        if(!popupPending) {
            this.updatePopup(this.popupViewListener);
            // The waiting flag selects a delayed hide after durationBeforeHide; without the flag,
            // the type stays IMMEDIATELY.
            PopupSeekBar.HideType hideType = PopupSeekBar.HideType.IMMEDIATELY;
            if (this.waitingBeforeHide) {
                hideType = PopupSeekBar.HideType.WATING_CUSTOMIZE;
            }
            scheduleHide(hideType);
        }
    }

    /**
     * Assumes the popup content view is a TextView; a ClassCastException from any other view is
     * caught and logged.
     */
    public void setPopupTextColor(int color){
        if(popupWindow != null){
            try {
                View view = this.popupWindow.getContentView();
                ((TextView) view).setTextColor(color);
            } catch (Exception e) {
                log.warn(e);
            }
        }
    }

    /** help class for PopupSeekBar */
    public enum HideType {
        /**
         * Read only by scheduleHide: IMMEDIATELY dismisses now, WATING_DEFAULT waits
         * DEFAULT_DURATION_FOR_HIDE, and WATING_CUSTOMIZE waits durationBeforeHide.
         */
        IMMEDIATELY,
        WATING_DEFAULT,
        WATING_CUSTOMIZE
    }

    /**
     * A single object of this type, passed to setOnSeekBarChangeListener, both receives seek
     * events and supplies the popup view.
     */
    public interface OnPopupSeekBarChangeListener  extends SeekBar.OnSeekBarChangeListener, PopupSeekBar.OnPopupViewListener {
    }

    /**
     * onCreateView runs each time such a listener is set. onUpdateView runs before every popup
     * show or move, receiving the view that onCreateView returned.
     */
    public interface OnPopupViewListener {
        /**
         * seek bar popup 이 표시되기 전 view 를 제공한다.
         *
         * @param context context which can be used
         * @return view
         */
        View onCreateView(Context context);

        /**
         * seek bar popup 이 표시되기 전 view 에 pop up 에 표시할 내용을 채워넣어야한다.
         *
         * @param view     onCreateView 로 제공했던 view
         * @param seekBar progress bar
         */
        void onUpdateView(View view, PopupSeekBar seekBar);
    }
}
