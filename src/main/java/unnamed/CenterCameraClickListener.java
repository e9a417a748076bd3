/*
 * Handles a click on the camera control in one of two ways. If the model says the screen was
 * started from a send action, it only finishes the activity. Otherwise it logs a
 * Photo/Navigation/Camera click and opens the camera activity.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.camera.CameraActivity;
import com.linecorp.foodcam.android.infra.log.NDSAppClient;
import com.linecorp.foodcam.android.photoend.view.PhotoEndCenterLayer;

public class CenterCameraClickListener implements View.OnClickListener {

    final PhotoEndCenterLayer layer;

    public CenterCameraClickListener(PhotoEndCenterLayer component) {
        this.layer = component;
    }

    @Override
    public void onClick(View v) {
        if (PhotoEndCenterLayer.getModel(layer).runFromSendAction) {
            PhotoEndCenterLayer.getActivity(layer).finish();
        } else {
            NDSAppClient.sendClick("Photo", "Navigation", "Camera");
            CameraActivity.startActivity(PhotoEndCenterLayer.getActivity(layer));
        }
    }
}
