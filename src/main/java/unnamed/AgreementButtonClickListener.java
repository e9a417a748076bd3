/*
 * Confirms the agreement when the attached view is clicked, by passing the stored layer to the
 * static CameraAgreementLayer.confirmAgreement.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.camera.view.CameraAgreementLayer;

public class AgreementButtonClickListener implements View.OnClickListener {
    final CameraAgreementLayer agreementLayer;

    public AgreementButtonClickListener(CameraAgreementLayer layer) {
        this.agreementLayer = layer;
    }

    @Override
    public void onClick(View view) {
        CameraAgreementLayer.confirmAgreement(this.agreementLayer);
    }
}
