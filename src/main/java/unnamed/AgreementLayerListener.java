/*
 * Camera-screen event listener bound to a CameraAgreementLayer; its only override,
 * onNotifyInitialize, has an empty body, and the stored layer is never read here.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.controller.CameraScreenEventListener;
import com.linecorp.foodcam.android.camera.view.CameraAgreementLayer;

public class AgreementLayerListener extends CameraScreenEventListener {
    final CameraAgreementLayer agreementLayer;

    public AgreementLayerListener(CameraAgreementLayer layer) {
        this.agreementLayer = layer;
    }

    @Override
    public void onNotifyInitialize() {
    }
}
