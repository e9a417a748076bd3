/*
 * Runnable that BottomButtonsEventListener.onNotifyCameraOpen posts with a 500 ms delay; it
 * re-enables the shutter button of that listener's layer.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.view.CameraBottomButtonsLayer;

class DelayedButtonShowTask implements Runnable {
    final BottomButtonsEventListener listener;

    DelayedButtonShowTask(BottomButtonsEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        CameraBottomButtonsLayer.enableShutterButton(this.listener.buttonsLayer, true);
    }
}
