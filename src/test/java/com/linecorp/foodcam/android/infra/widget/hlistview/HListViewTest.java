/*
 * Checks HListView touch handling with a 20-item adapter whose children are 100 by 50 in a
 * 450-wide frame. A tap picks the item by x position, a drag scrolls without clicking, and
 * setSelectionFromLeft on the last item lines it up with the right edge. touch() sends
 * single-pointer events at y 25 and the main looper is drained so laid-out views and delayed
 * clicks appear.
 */
package com.linecorp.foodcam.android.infra.widget.hlistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HListViewTest {

    /** A tap clicks the item under the finger; a drag scrolls the items and clicks nothing. */
    @Test
    public void tapClicksItemAndDragScrolls() {
        HListView list = new HListView(RuntimeEnvironment.getApplication());
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < 20; i++) {
            items.add("item " + i);
        }
        list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // Fixed 100-wide children make the positions easy to work out: item n spans x from
                // 100n to 100n + 100.
                v.setLayoutParams(new ViewGroup.LayoutParams(100, 50));
                return v;
            }
        });
        final List<Integer> clicked = new ArrayList<Integer>();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicked.add(position);
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        // 450 wide fits four and a half children, so five children are laid out.
        frame.addView(list, new FrameLayout.LayoutParams(450, 50));
        activity.setContentView(frame);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, list.getChildCount());

        // x 250 falls in 200 to 300, so the tap clicks position 2.
        touch(list, MotionEvent.ACTION_DOWN, 250);
        touch(list, MotionEvent.ACTION_UP, 250);
        // The click is delivered through the looper, so it shows only after the idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[2]", clicked.toString());

        touch(list, MotionEvent.ACTION_DOWN, 400);
        touch(list, MotionEvent.ACTION_MOVE, 300);
        // The drag moves 250 px left from 400 to 150: two and a half items, so item 2 becomes the
        // first child.
        touch(list, MotionEvent.ACTION_MOVE, 150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(list, MotionEvent.ACTION_UP, 150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The drag added no click.
        assertEquals("[2]", clicked.toString());
        assertEquals("item 2", ((TextView) list.getChildAt(0)).getText().toString());

        // Asking for item 19 at left 0 cannot be met at the list's end, so the last child ends at
        // the list's right edge, 450.
        list.setSelectionFromLeft(19, 0);
        TextView last = (TextView) list.getChildAt(list.getChildCount() - 1);
        assertEquals("item 19", last.getText().toString());
        assertEquals(450, last.getRight());
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // downTime and eventTime are both now, and y 25 is the middle of the 50-high row.
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, 25, 0);
        view.dispatchTouchEvent(ev);
        ev.recycle();
    }
}
