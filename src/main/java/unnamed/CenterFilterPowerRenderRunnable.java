package unnamed;

import com.linecorp.foodcam.android.photoend.view.PhotoEndCenterLayer;

/**
 * Queued on the GL surface view after each power change to redraw with the new filter intensity.
 */
class CenterFilterPowerRenderRunnable implements Runnable {

    final CenterFilterPowerSeekListener owner;

    /**
     * Instantiates a new center filter power render runnable.
     *
     * @param centerFilterPowerSeekListener the center filter power seek listener
     */
    CenterFilterPowerRenderRunnable(CenterFilterPowerSeekListener centerFilterPowerSeekListener) {
        this.owner = centerFilterPowerSeekListener;
    }

    @Override
    public void run() {
        PhotoEndCenterLayer.getGlSurfaceView(owner.layer).requestRender();
    }
}
