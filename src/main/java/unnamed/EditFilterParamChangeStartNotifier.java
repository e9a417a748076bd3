/*
 * Runnable that tells every listener registered on the controller that an edit-filter parameter
 * change has started, passing the edit type fixed at construction.
 */
package unnamed;

import com.linecorp.foodcam.android.photoend.controller.PhotoEndController;
import com.linecorp.foodcam.android.photoend.controller.PhotoEndScreenEventListener;
import com.linecorp.foodcam.android.photoend.model.PhotoEndModel;

import java.util.List;

public class EditFilterParamChangeStartNotifier implements Runnable {
    final PhotoEndController controller;
    /**
     * The same value goes to each listener and cannot change between construction and run.
     */
    final PhotoEndModel.EditType editType;

    public EditFilterParamChangeStartNotifier(PhotoEndController controller, PhotoEndModel.EditType editType) {
        this.controller = controller;
        this.editType = editType;
    }

    @Override
    public void run() {
        List<PhotoEndScreenEventListener> listeners = PhotoEndController.getListeners(controller);

        for (PhotoEndScreenEventListener listener : listeners) {
            listener.onNotifyEditFilterParamChangeStart(editType);
        }
    }
}
