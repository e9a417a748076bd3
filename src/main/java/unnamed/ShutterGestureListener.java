/*
 * Handles gestures on the shutter button. A single tap stops recording while a video is recording.
 * Otherwise it logs the tap and asks the event controller to shoot, and with no timer set it first
 * disables the shutter until onNotifyPictureTaken re-enables it. Every tap is consumed. A long
 * press starts video recording, but not when the camera was launched from another app or while a
 * timer count is above zero.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.linecorp.foodcam.android.camera.model.TimerType;
import com.linecorp.foodcam.android.camera.view.CameraBottomButtonsLayer;
import com.linecorp.foodcam.android.infra.log.NDSAppClient;

public class ShutterGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CameraBottomButtonsLayer layer;

    public ShutterGestureListener(CameraBottomButtonsLayer layer) {
        this.layer = layer;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        if (CameraBottomButtonsLayer.getCameraModel(this.layer).isVideoRecording) {
            CameraBottomButtonsLayer.getController(this.layer).stopVideoRecord();
        } else {
            if (CameraBottomButtonsLayer.getCameraModel(this.layer).getTimerType() == TimerType.OFF) {
                CameraBottomButtonsLayer.enableShutterButton(this.layer, false);
            }

            NDSAppClient.sendClick("Camera", "Menu", "Take");
            CameraBottomButtonsLayer.getController(this.layer).getEventController().onClickShutter();
        }

        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        if (!CameraBottomButtonsLayer.getCameraModel(this.layer).runFromOtherApps && CameraBottomButtonsLayer.getCameraModel(this.layer).takeTimerCount <= 0) {
            CameraBottomButtonsLayer.getController(this.layer).startVideoRecord();
        }

    }
}
