/*
 * Runnable that tells every screen event listener registered on the controller that an edit-filter
 * parameter change has ended.
 */
package unnamed;

import com.linecorp.foodcam.android.photoend.controller.PhotoEndController;
import com.linecorp.foodcam.android.photoend.controller.PhotoEndScreenEventListener;

import java.util.List;

public class EditFilterParamChangeEndNotifier implements Runnable {
    final PhotoEndController controller;

    public EditFilterParamChangeEndNotifier(PhotoEndController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        List<PhotoEndScreenEventListener> listeners = PhotoEndController.getListeners(controller);

        // Listeners are called in list order, on whatever thread runs this Runnable.
        for (PhotoEndScreenEventListener listener : listeners) {
            listener.onNotifyEditFilterParamChangeEnd();
        }
    }
}
