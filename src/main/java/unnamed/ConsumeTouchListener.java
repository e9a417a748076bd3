/*
 * Swallows every touch on the view it is attached to: onTouch always returns true, which marks
 * each event as consumed so it goes no further.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.linecorp.foodcam.android.gallery.view.GalleryViewLayer;

public class ConsumeTouchListener implements View.OnTouchListener {

    final GalleryViewLayer layer;

    public ConsumeTouchListener(GalleryViewLayer layer) {
        this.layer = layer;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
