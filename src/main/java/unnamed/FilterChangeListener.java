/*
 * Screen-event listener tied to a camera controller; its filter-changed callback has an empty
 * body, so filter change notices cause no action here.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.controller.CameraController;
import com.linecorp.foodcam.android.camera.controller.CameraScreenEventListener;

public class FilterChangeListener extends CameraScreenEventListener {
    final CameraController controller;

    public FilterChangeListener(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onNotifyFilterChanged() {
    }
}
