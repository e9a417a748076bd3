/*
 * On click, shows the privacy board through LANHelper.showPrivacyBoard; the click never reads the
 * stored agreement layer.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.camera.view.CameraAgreementLayer;
import com.linecorp.foodcam.android.setting.LANHelper;

public class PrivacyClickListener implements View.OnClickListener {
    final CameraAgreementLayer agreementLayer;

    public PrivacyClickListener(CameraAgreementLayer layer) {
        this.agreementLayer = layer;
    }

    @Override
    public void onClick(View view) {
        LANHelper.showPrivacyBoard();
    }
}
