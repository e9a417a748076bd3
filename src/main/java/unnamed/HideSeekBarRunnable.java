package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.camera.view.CameraTakePreviewLayer;

/** Hides the exposure bar when its display time runs out. */
public class HideSeekBarRunnable implements Runnable {
    final CameraTakePreviewLayer layer;

    public HideSeekBarRunnable(CameraTakePreviewLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        layer.exposureSeekBar.setVisibility(View.GONE);
    }
}
