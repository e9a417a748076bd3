/*
 * On click, logs an Album tap under Camera and Menu through NDSAppClient, then reaches the event
 * controller through the bottom-buttons layer's controller and calls onClickGallery.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.camera.view.CameraBottomButtonsLayer;
import com.linecorp.foodcam.android.infra.log.NDSAppClient;

public class AlbumButtonClickListener implements View.OnClickListener {
    final CameraBottomButtonsLayer layer;

    public AlbumButtonClickListener(CameraBottomButtonsLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View view) {
        NDSAppClient.sendClick("Camera", "Menu", "Album");
        CameraBottomButtonsLayer.getController(this.layer).getEventController().onClickGallery();
    }
}
