/*
 * Turns one preview frame into a silent shot. The first onPreviewFrame call marks itself taken and
 * asks the controller to clear the preview callback. It then compresses the NV21 bytes to JPEG at
 * the hardware preview size, decodes them, and passes the Bitmap through
 * CameraTakeCallback.orientAndCrop and deliver. A null frame, a missing preview size or a failed
 * compression delivers null, which deliver treats as a failed picture.
 */
package com.linecorp.foodcam.android.camera.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import com.linecorp.foodcam.android.camera.controller.camerasub.PictureSize;
import com.linecorp.foodcam.android.camera.model.CameraModel;

import java.io.ByteArrayOutputStream;

/**
 * The silent shot: takes the first preview frame (NV21) as the picture, turns and cuts it like
 * CameraTakeCallback and hands it to the controller on the main thread.
 */
public class CameraTakePreviewCallback implements Camera.PreviewCallback {

    final Activity activity;
    final CameraModel model;
    final CameraController controller;
    final int cameraDisplayOrientation;
    /**
     * Set by the first frame, so any frame that arrives before the callback is cleared is ignored.
     */
    private boolean taken;

    public CameraTakePreviewCallback(Activity activity, CameraModel model, CameraController controller, int cameraDisplayOrientation) {
        this.activity = activity;
        this.model = model;
        this.controller = controller;
        this.cameraDisplayOrientation = cameraDisplayOrientation;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (taken) {
            return;
        }
        taken = true;
        controller.clearCameraPreviewCallback();

        Bitmap bitmap = null;
        // NV21 bytes carry no size, so the preview size supplies the width and height.
        PictureSize size = controller.getHardwareParameters().getPreviewSize();
        if (data != null && size != null) {
            YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Quality is 95; if compressToJpeg returns false, bitmap stays null.
            if (image.compressToJpeg(new Rect(0, 0, size.width, size.height), 95, out)) {
                byte[] jpeg = out.toByteArray();
                bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            }
        }
        CameraTakeCallback.deliver(activity, controller,
                bitmap == null ? null : CameraTakeCallback.orientAndCrop(bitmap, model, cameraDisplayOrientation));
    }
}
