/*
 * A second click handler with the same effect as AgreementButtonClickListener: each click passes
 * the stored layer to CameraAgreementLayer.confirmAgreement.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.camera.view.CameraAgreementLayer;

public class AgreementSecondButtonClickListener implements View.OnClickListener {
    final CameraAgreementLayer agreementLayer;

    public AgreementSecondButtonClickListener(CameraAgreementLayer layer) {
        this.agreementLayer = layer;
    }

    @Override
    public void onClick(View view) {
        CameraAgreementLayer.confirmAgreement(this.agreementLayer);
    }
}
