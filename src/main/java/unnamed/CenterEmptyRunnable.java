/*
 * A runnable that keeps a reference to a center layer but does nothing when run.
 */
package unnamed;

import com.linecorp.foodcam.android.photoend.view.PhotoEndCenterLayer;

public class CenterEmptyRunnable implements Runnable {
    final PhotoEndCenterLayer layer;

    /**
     * @param component the layer
     */
    public CenterEmptyRunnable(PhotoEndCenterLayer component) {
        this.layer = component;
    }

    @Override
    public void run() {
    }
}
