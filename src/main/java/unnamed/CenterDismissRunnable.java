/*
 * Ends a save in progress by clearing the layer's saving flag and dismissing its progress dialog.
 */
package unnamed;

import com.linecorp.foodcam.android.photoend.view.PhotoEndCenterLayer;

public class CenterDismissRunnable implements Runnable {

    final PhotoEndCenterLayer layer;

    /**
     * @param layer the layer
     */
    public CenterDismissRunnable(PhotoEndCenterLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        // Guarded by the flag, so a second run, or a run with no save under way, does nothing.
        if (layer.saving) {
            layer.saving = false;
            layer.saveProgressDialog.dismiss();
        }
    }
}
