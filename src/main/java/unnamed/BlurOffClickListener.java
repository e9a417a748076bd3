/*
 * Turns the blur effect off when its button is clicked, by passing the OFF blur type to the edit
 * controller of the bottom edit layer.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.filter.oasis.BlurType;
import com.linecorp.foodcam.android.photoend.view.PhotoEndBottomEditLayer;

public class BlurOffClickListener implements View.OnClickListener {

    final PhotoEndBottomEditLayer layer;

    public BlurOffClickListener(PhotoEndBottomEditLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {
        PhotoEndBottomEditLayer.getController(layer).getEditController().changeBlurType(BlurType.OFF);
    }
}
