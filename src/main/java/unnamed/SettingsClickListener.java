package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.gallery.view.GalleryTopLayer;
import com.linecorp.foodcam.android.infra.log.NDSAppClient;
import com.linecorp.foodcam.android.setting.SettingActivity;

/**
 * Handles the gallery's settings button: it logs an Album/Navigation/Settings click event, then
 * opens the settings screen from the activity that owns the GalleryTopLayer.
 */
public class SettingsClickListener implements View.OnClickListener {
    final GalleryTopLayer layer;

    public SettingsClickListener(GalleryTopLayer layer) {
        this.layer = layer;
    }

    public void onClick(View v) {
        NDSAppClient.sendClick("Album", "Navigation", "Settings");
        SettingActivity.startActivity(GalleryTopLayer.getActivity(layer));
    }
}
