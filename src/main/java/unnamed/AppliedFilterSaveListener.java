/*
 * Receives the renderer's filtered bitmap and starts saving it in the background through a
 * SaveEditedBitmapCommand.
 */
package unnamed;

import android.graphics.Bitmap;

import com.linecorp.foodcam.android.photoend.controller.PhotoEndEditController;
import com.linecorp.foodcam.android.photoend.view.PhotoEndGLSurfaceRenderer;
import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncTaskEx;

public class AppliedFilterSaveListener implements PhotoEndGLSurfaceRenderer.OnAppliedFilter {
    /**
     * Read by SaveEditedBitmapCommand as owner.controller for model, activity and edit-mode
     * access.
     */
    final PhotoEndEditController controller;

    public AppliedFilterSaveListener(PhotoEndEditController controller) {
        this.controller = controller;
    }

    @Override
    public void onAppliedFilter(Bitmap destBitmap) {
        // Each callback builds a new command and a new task to run it.
        new HandyAsyncTaskEx(new SaveEditedBitmapCommand(this, destBitmap)).execute();
    }
}
