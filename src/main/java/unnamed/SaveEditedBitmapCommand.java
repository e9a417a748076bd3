/*
 * Saves a filtered bitmap as a new JPEG photo: it copies the current item's EXIF data with some
 * fields changed, adds a watermark if the setting is on, writes the file, registers it with the
 * media store and records it as savedItem. On success onResult adds the item and leaves edit mode;
 * otherwise it shows a non-cancelable failure dialog whose OK also leaves edit mode.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import com.linecorp.android.common.HandyProfiler;
import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.utils.ExifHelper;
import com.linecorp.foodcam.android.camera.utils.ExifInfo;
import com.linecorp.foodcam.android.gallery.model.GalleryItem;
import com.linecorp.foodcam.android.infra.preference.SettingPreference;
import com.linecorp.foodcam.android.photoend.controller.PhotoEndEditController;
import com.linecorp.foodcam.android.utils.CustomAlertDialog;
import com.linecorp.foodcam.android.utils.MediaStoreUtils;
import com.linecorp.foodcam.android.utils.SaveUtils;
import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncCommandEx;
import com.linecorp.foodcam.android.utils.graphics.BitmapUtils;

import java.io.IOException;
import java.util.Date;

class SaveEditedBitmapCommand implements HandyAsyncCommandEx {
    final AppliedFilterSaveListener owner;
    final Bitmap bitmap;
    /**
     * Filled only after the file is written and registered; onResult reads it only on success.
     */
    GalleryItem savedItem;

    SaveEditedBitmapCommand(AppliedFilterSaveListener owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public boolean executeExceptionSafely() throws IOException {
        ExifInfo exifInfo = ExifHelper.getExifInfoFromFile(PhotoEndEditController.getModel(owner.controller).getCurrentGalleryItem().filePath);
        // Orientation is reset to 0, and this value is also passed to registerPhotoAtGallery.
        exifInfo.setOrientation(0);
        // The filter's name becomes the user comment; LoadEditBitmapCommand treats a non-empty
        // comment as a reason to skip the edit sharpen.
        exifInfo.userComment = PhotoEndEditController.getActivity(owner.controller).getString(
                PhotoEndEditController.getModel(owner.controller).getEditFilterType().iconNameId);
        exifInfo.make = "ExampleCorp";
        exifInfo.model = "Foodie";

        savedItem = new GalleryItem();

        // Timing covers watermarking, writing, EXIF and registration, and is logged at the tock
        // below.
        HandyProfiler profiler = new HandyProfiler(PhotoEndEditController.LOG);

        Bitmap savedBitmap = bitmap;
        if (SettingPreference.instance().getWaterMark()) {
            savedBitmap = PhotoEndEditController.addWatermark(owner.controller, this.bitmap);
        }

        String saveFileName = SaveUtils.getSaveNewFileName();
        if (!BitmapUtils.saveFile(savedBitmap, Bitmap.CompressFormat.JPEG, 95, saveFileName)) {
            // A failed write returns false without an exception, so onResult takes the failure
            // branch with ex null.
            return false;
        }

        ExifHelper.setEXIFInfo(saveFileName, exifInfo);

        Uri uri = MediaStoreUtils.registerPhotoAtGallery(
                PhotoEndEditController.getActivity(owner.controller),
                saveFileName,
                exifInfo.getOrientation(),
                exifInfo.location);

        profiler.tockWithDebug("saveEditedResult");

        savedItem.filePath = saveFileName;
        savedItem.uri = uri;
        savedItem.date = new Date();

        return true;
    }

    @Override
    public void onResult(boolean success, Exception ex) {
        // Needs both a true result and no exception; if either fails, the retry message dialog is
        // shown.
        if (success && ex == null) {
            PhotoEndEditController.getController(owner.controller).onAddFile(savedItem);

            //현재 editing 모드 종료
            owner.controller.endEdit();

            owner.controller.centerLayer.stopSaveAnimation();
        } else {
            PhotoEndEditController.LOG.error(ex);
            new CustomAlertDialog.Builder(PhotoEndEditController.getActivity(owner.controller))
                    .setMessage(R.string.gallery_savefail_retry_message)
                    .setPositiveButton(R.string.all_btnok, new SaveFailedDialogListener(this))
                    .setCancelable(false)
                    .show();
        }
    }
}
