package com.linecorp.foodcam.android.camera.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import com.linecorp.foodcam.android.camera.model.AspectRatioType;
import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.UIType;
import com.linecorp.foodcam.android.camera.utils.ExifHelper;

/**
 * Receives the JPEG of a shot: turns it the way the preview shows it, cuts it to the chosen aspect
 * ratio, reads its EXIF into the model and hands the picture to the controller on the main thread.
 */
public class CameraTakeCallback implements Camera.PictureCallback {

    final Activity activity;
    final CameraModel model;
    final CameraController controller;
    final int cameraDisplayOrientation;

    public CameraTakeCallback(Activity activity, CameraModel model, CameraController controller, int cameraDisplayOrientation) {
        this.activity = activity;
        this.model = model;
        this.controller = controller;
        this.cameraDisplayOrientation = cameraDisplayOrientation;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        model.exifInfo = ExifHelper.getExifInfoFromImageData(data);
        // The pixels are turned here, so the EXIF orientation only has to carry the device's turn.
        model.setExifOrientation(0);
        deliver(activity, controller, bitmap == null ? null : orientAndCrop(bitmap, model, cameraDisplayOrientation));
    }

    /** Hands the picture to the controller on the main thread; a picture that failed restarts the preview. */
    static void deliver(Activity activity, final CameraController controller, final Bitmap bitmap) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bitmap == null) {
                    CameraController.LOG.error("CameraTakeCallback : no picture");
                    controller.resetViewAndModel();
                    controller.getModel().lockSwipe = false;
                    controller.getEventController().notifyPictureTaken();
                } else {
                    controller.onCompleteTakePicture(bitmap, 0f);
                }
            }
        });
    }

    /**
     * Mirrors a front-camera frame, turns it by the preview's display orientation and, for 1:1,
     * keeps the square the preview shows (the top one on TYPE_C, else the middle one).
     */
    static Bitmap orientAndCrop(Bitmap source, CameraModel model, int displayOrientation) {
        Matrix matrix = new Matrix();
        if (model.isFrontCamera()) {
            matrix.postScale(-1.0f, 1.0f);
        }
        matrix.postRotate(displayOrientation);
        int width = source.getWidth();
        int height = source.getHeight();
        boolean turned = displayOrientation % 180 != 0;
        int outWidth = turned ? height : width;
        int outHeight = turned ? width : height;
        int x = 0;
        int y = 0;
        if (model.getAspectRatio() == AspectRatioType.ONE_TO_ONE) {
            int size = Math.min(outWidth, outHeight);
            x = (outWidth - size) / 2;
            y = UIType.detectUIType() == UIType.TYPE_C ? 0 : (outHeight - size) / 2;
            outWidth = size;
            outHeight = size;
        }
        Bitmap turnedBitmap = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
        if (turnedBitmap != source) {
            source.recycle();
        }
        if (outWidth == turnedBitmap.getWidth() && outHeight == turnedBitmap.getHeight()) {
            return turnedBitmap;
        }
        Bitmap cropped = Bitmap.createBitmap(turnedBitmap, x, y, outWidth, outHeight);
        turnedBitmap.recycle();
        return cropped;
    }
}
