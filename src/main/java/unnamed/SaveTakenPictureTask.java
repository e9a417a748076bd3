/*
 * Saves a captured picture on the async path and reports the outcome. The background step fixes
 * the EXIF orientation, rotates the bitmap when the watermark setting is on, writes a JPEG, stamps
 * EXIF data, registers the file in the gallery and sends a capture-settings analytics click; the
 * result callback finishes the flow or shows a retake dialog. Both outcomes reset lockSwipe, the
 * failure path through RetakePictureListener.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

import com.linecorp.foodcam.android.R;

import com.linecorp.foodcam.android.camera.controller.CameraController;
import com.linecorp.foodcam.android.camera.model.AspectRatioType;
import com.linecorp.foodcam.android.camera.model.FlashType;
import com.linecorp.foodcam.android.camera.utils.ExifHelper;
import com.linecorp.foodcam.android.camera.utils.ExifInfo;
import com.linecorp.foodcam.android.infra.log.NDSAppClient;
import com.linecorp.foodcam.android.infra.preference.SettingPreference;
import com.linecorp.foodcam.android.utils.CustomAlertDialog;
import com.linecorp.foodcam.android.utils.MediaStoreUtils;
import com.linecorp.foodcam.android.utils.SaveUtils;
import com.linecorp.foodcam.android.utils.StringUtils;
import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncCommandEx;
import com.linecorp.foodcam.android.utils.graphics.BitmapUtils;

public class SaveTakenPictureTask implements HandyAsyncCommandEx {
    final CameraController controller;
    final Bitmap bitmap;

    public SaveTakenPictureTask(CameraController controller, Bitmap bitmap) {
        this.controller = controller;
        this.bitmap = bitmap;
    }

    @Override
    public boolean executeExceptionSafely() {
        String saveNewFileName;
        Bitmap bitmap = this.bitmap;
        // The model's EXIF and device orientations are added and the sum written back, e.g. 90 +
        // 90 gives 180; each call adds the device orientation to whatever EXIF value is stored.
        int exifOrientation = CameraController.accessModel(controller).getExifOrientation() + CameraController.accessModel(this.controller).getDeviceOrientation();
        CameraController.accessModel(this.controller).setExifOrientation(exifOrientation);
        // Only with the watermark setting on is the bitmap rotated by that combined orientation;
        // otherwise the original bitmap is saved unrotated.
        if (SettingPreference.instance().getWaterMark()) {
            bitmap = CameraController.accessRotateBitmap(this.controller, this.bitmap, exifOrientation);
        }
        String generatedFileName = SaveUtils.getSaveNewFileName();
        // An external launch with a non-empty target path saves to that path; otherwise the
        // generated name is used, which is computed in both cases.
        if (CameraController.accessModel(this.controller).runFromOtherApps && StringUtils.isNotEmpty(CameraController.accessModel(this.controller).takeFilePathForOtherApps)) {
            saveNewFileName = CameraController.accessModel(this.controller).takeFilePathForOtherApps;
        } else {
            saveNewFileName = generatedFileName;
        }
        // JPEG at quality 95; a failed write recycles the bitmap and returns false without EXIF,
        // gallery registration or analytics.
        if (!BitmapUtils.saveFile(bitmap, Bitmap.CompressFormat.JPEG, 95, saveNewFileName)) {
            bitmap.recycle();
            return false;
        }
        // The bitmap is recycled once written, before the file-based steps that follow, so nothing
        // after this point may touch its pixels.
        bitmap.recycle();
        ExifInfo exifInfo = CameraController.accessExifInfo(this.controller);
        ExifHelper.setEXIFInfo(saveNewFileName, exifInfo);
        // The gallery entry takes its orientation from the ExifInfo rather than the sum computed
        // above, and the returned URI is kept in the model.
        CameraController.accessModel(this.controller).setTakeFileUri(MediaStoreUtils.registerPhotoAtGallery(CameraController.accessActivity(this.controller), saveNewFileName, exifInfo.getOrientation(), CameraController.accessModel(this.controller).location));
        // Report the capture settings of the saved picture.
        StringBuilder sb = new StringBuilder();
        // Example payload: FN:<filter icon name>,TC:off,BL:c,FM:1,AG:15,FS:80,CV:b for torch off,
        // blur not off, 1:1 ratio, angle 15, filter power 0.8 and back camera.
        sb.append(String.format("FN:%s", CameraController.accessActivity(this.controller).getString(CameraController.accessModel(this.controller).getCurrentFilterType().iconNameId))).append(",");
        sb.append(String.format("TC:%s", CameraController.accessModel(this.controller).getFlashType() == FlashType.TORCH ? "on" : "off")).append(",");
        sb.append(String.format("BL:%s", CameraController.accessModel(this.controller).getBlurParam().type.isOff() ? "o" : "c")).append(",");
        sb.append(String.format("FM:%s", CameraController.accessModel(this.controller).getAspectRatio() == AspectRatioType.ONE_TO_ONE ? "1" : "3")).append(",");
        sb.append(String.format("AG:%d", Integer.valueOf(CameraController.accessModel(this.controller).takenAngle))).append(",");
        // Filter power is scaled by 100 and truncated by the int cast, so 0.8 becomes 80.
        sb.append(String.format("FS:%d", Integer.valueOf((int) (CameraController.accessModel(this.controller).getCurrentFilterType().filterPowerCamera * 100.0f)))).append(",");
        sb.append(String.format("CV:%s", CameraController.accessModel(this.controller).isFrontCamera() ? "f" : "b"));
        NDSAppClient.sendClick("Camera", "Take", "Save", sb.toString());
        return true;
    }

    @Override
    public void onResult(boolean success, Exception exc) {
        // Success needs true and no exception. A launch from another app then sets result
        // RESULT_OK and finishes the activity.
        if (success && exc == null) {
            CameraController.accessEventController(this.controller).notifyPictureTaken();
            CameraController.accessModel(this.controller).lockSwipe = false;
            if (CameraController.accessModel(this.controller).runFromOtherApps) {
                CameraController.accessActivity(this.controller).setResult(Activity.RESULT_OK);
                CameraController.accessActivity(this.controller).finish();
                return;
            }
            return;
        }
        CameraController.LOG.error(exc);
        // The message depends on isVideoRecording; the dialog cannot be cancelled, so the user
        // leaves it through the retake button.
        new CustomAlertDialog.Builder(CameraController.accessActivity(this.controller)).setMessage(CameraController.accessModel(this.controller).isVideoRecording ? R.string.camera_video_save_err : R.string.camera_picture_save_err).setPositiveButton(R.string.camera_retake, new RetakePictureListener(this)).setCancelable(false).show();
    }
}
