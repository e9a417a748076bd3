/*
 * Holds the position and count state shared by adapter-backed view groups, and passes item clicks
 * to a listener. Subclasses supply the adapter through getAdapter and setAdapter, and they keep
 * mFirstPosition, mSelectedPosition, mItemCount and mDataChanged current. getCount reads
 * mItemCount instead of asking the adapter, so it returns whatever value a subclass last stored.
 * The click listener is private, so performItemClick is the only place in this class that calls
 * it.
 */
package com.linecorp.foodcam.android.infra.widget.hlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A view group whose children come from an adapter: the positions and item-click plumbing shared
 * by the horizontal list.
 */
public abstract class AdapterView<T extends Adapter> extends ViewGroup {
    /**
     * Marks no position. It is the starting value of mSelectedPosition, so nothing is selected
     * until a subclass sets a position.
     */
    public static final int INVALID_POSITION = -1;
    /**
     * Long.MIN_VALUE is the no-id marker and the starting value of mSelectedColId.
     */
    public static final long INVALID_ROW_ID = Long.MIN_VALUE;

    public int mFirstPosition = 0;
    public int mSelectedPosition = INVALID_POSITION;
    public long mSelectedColId = INVALID_ROW_ID;
    /**
     * Item count as last stored by a subclass. getCount returns this value, so it can differ from
     * the adapter's count until the subclass updates it.
     */
    public int mItemCount;
    public boolean mDataChanged;

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
    }

    public AdapterView(Context context) {
        super(context);
    }

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public final OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    /**
     * Returns false, with no sound and no accessibility event, when no listener is set. Callers
     * can use this to tell whether the click was handled.
     */
    public boolean performItemClick(View view, int position, long id) {
        if (onItemClickListener == null) {
            return false;
        }
        playSoundEffect(android.view.SoundEffectConstants.CLICK);
        if (view != null) {
            view.sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_CLICKED);
        }
        onItemClickListener.onItemClick(this, view, position, id);
        return true;
    }

    public int getCount() {
        return mItemCount;
    }
}
