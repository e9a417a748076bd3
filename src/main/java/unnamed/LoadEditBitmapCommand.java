/*
 * Background command that prepares the bitmap an edit session works on: it decodes the current
 * gallery item within a square bound, scales it, draws a white background onto it and stores it as
 * the model's original bitmap. onResult then signals the edit-mode change, and on failure it
 * clears that bitmap and shows a dialog whose OK ends edit mode.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ExifInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;
import com.linecorp.foodcam.android.gallery.model.GalleryItem;
import com.linecorp.foodcam.android.photoend.controller.PhotoEndEditController;
import com.linecorp.foodcam.android.utils.CustomAlertDialog;
import com.linecorp.foodcam.android.utils.StringUtils;
import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncCommandEx;
import com.linecorp.foodcam.android.utils.graphics.BitmapUtils;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class LoadEditBitmapCommand implements HandyAsyncCommandEx {
    final PhotoEndEditController controller;
    /**
     * Used both as the Glide request bound (size by size) and as the scaleBitmap target.
     */
    final int size;

    public LoadEditBitmapCommand(PhotoEndEditController controller, final int size) {
        this.controller = controller;
        this.size = size;
    }

    @Override
    public boolean executeExceptionSafely() throws IOException, InterruptedException, ExecutionException {
        GalleryItem item = PhotoEndEditController.getModel(controller).getCurrentGalleryItem();
        String filePath = item.filePath;
        ExifInterface exifInterface = new ExifInterface(filePath);
        String userComment = exifInterface.getAttribute(ExifInterface.TAG_USER_COMMENT);
        // Sets a global flag from the photo's EXIF user comment; SaveEditedBitmapCommand writes a
        // filter name there, so photos saved by editing skip the edit sharpen.
        if (StringUtils.isEmpty(userComment)) {
            FilterOasisParam.skipEditSharpen = false;
        } else {
            FilterOasisParam.skipEditSharpen = true;
        }

        // The get() call blocks until decoding ends; both caches are bypassed, so each edit
        // decodes the file again, and a failed load reaches onResult as an ExecutionException.
        Bitmap bitmap = Glide.with(PhotoEndEditController.getActivity(controller))
                .load(item.uri)
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(size, size)
                .get();

        Bitmap scaledBitmap = PhotoEndEditController.scaleBitmap(controller, bitmap, size);
        Canvas canvas = new Canvas(scaledBitmap);

        BitmapUtils.drawBackgroundWhite(canvas);

        PhotoEndEditController.getModel(controller).setOriginalBitmap(scaledBitmap);

        return true;
    }

    @Override
    public void onResult(boolean success, Exception ex) {
        if (ex != null) {
            PhotoEndEditController.LOG.error(ex);
            // Cleared so no bitmap from an earlier load stays in the model after a failure.
            PhotoEndEditController.getModel(controller).setOriginalBitmap(null);
            PhotoEndEditController.getController(controller).notifyEditModeChanged();

            new CustomAlertDialog.Builder(PhotoEndEditController.getActivity(controller))
                    .setMessage(R.string.photoend_edit_imageloading_fail)
                    .setPositiveButton(R.string.all_btnok, new EndEditDialogListener(this))
                    .setCancelable(false)
                    .show();
        } else {
            PhotoEndEditController.getController(controller).notifyEditModeChanged();
        }
    }
}
