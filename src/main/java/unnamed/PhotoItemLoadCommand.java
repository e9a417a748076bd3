/*
 * Loads the photo and video entries for one bucket from MediaStore. executeExceptionSafely queries
 * and builds GalleryItems into photoItems, then onResult stores them in GalleryModel and notifies
 * the loader's listener, as a refresh or as a first load depending on the refresh flag. onResult
 * relies on the list the query step filled.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.linecorp.foodcam.android.camera.record.video.VideoCtrl;
import com.linecorp.foodcam.android.gallery.controller.GalleryDataLoader;
import com.linecorp.foodcam.android.gallery.model.GalleryItem;
import com.linecorp.foodcam.android.gallery.model.GalleryModel;
import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.utils.FileUtils;
import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncCommandEx;

import java.util.ArrayList;
import java.util.Date;

public class PhotoItemLoadCommand implements HandyAsyncCommandEx {

    final GalleryDataLoader loader;
    final String bucketId;
    final String bucketName;
    final boolean refresh;

    ArrayList<GalleryItem> photoItems;

    public PhotoItemLoadCommand(GalleryDataLoader loader, String bucketId, String bucketName, boolean refresh) {
        this.loader = loader;
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.refresh = refresh;
        photoItems = new ArrayList<>();
    }

    public boolean executeExceptionSafely() {
        GalleryDataLoader.getProfiler(loader).tick();
        Cursor cursor = null;
        try {
            String where;
            String[] whereArgs = null;
            // A bucketId filters by BUCKET_ID through a bound argument. With no id, a bucketName
            // of ".jpg" (case ignored) filters by display name, and anything else uses the
            // loader's general media selection.
            if(null != bucketId) {
                where = String.format("%s=?", MediaStore.Images.Media.BUCKET_ID);
                whereArgs = new String[]{bucketId};
            } else if(bucketName.equalsIgnoreCase(".jpg")) {
                where = String.format("%s='%s'", MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucketName);
            } else {
                where = GalleryDataLoader.getMediaSelection();
            }
            String[] projection;
            Uri uri = GalleryDataLoader.getContentUri();
            // Video columns are requested only where video recording is supported.
            if(VideoCtrl.isVideoRecordSupported()) {
                projection = GalleryDataLoader.PROJECTION_IMAGES_AND_VIDEO;
            } else {
                projection = GalleryDataLoader.PROJECTION_IMAGES;
            }
            // Rows come back sorted by the taken-date order the loader defines.
            cursor = GalleryDataLoader.getActivity(loader).getContentResolver().query(uri, projection, where, whereArgs, GalleryDataLoader.SORT_ORDER_IMAGE_BY_TAKEN_DATE);

            if (cursor.moveToFirst()) {
                // A continue inside a do-while jumps to the while test, so a skipped row still
                // advances the cursor with moveToNext.
                do {
                    GalleryItem photoItem = new GalleryItem();
                    String id = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    photoItem.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
                    // Items whose mimeType makes isFile() return true are skipped before any other
                    // column is read.
                    if(photoItem.isFile()) {
                        continue;
                    }
                    // DATE_TAKEN holds milliseconds since the epoch, which is what Date expects.
                    photoItem.date = new Date(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)));
                    photoItem.filePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    // Videos get a URI under the video content URI and a duration. Other items get
                    // a URI under the images content URI, built from the same row id.
                    if(photoItem.isVideo()) {
                        photoItem.uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                        photoItem.duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));

                        if (photoItem.duration == 0) {
                        }

                    } else {
                        photoItem.uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    }
                    photoItems.add(photoItem);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // The exception is logged and swallowed here, so the rows added before the failure are
            // kept and onResult sees a null exception.
            GalleryDataLoader.getLog().warn(e);
        } finally {
            // The finally block closes the cursor on both success and failure.
            FileUtils.closeSafely(cursor);
        }
        return true;
    }

    public void onResult(boolean result, Exception e) {
        if (null != e) {
            GalleryDataLoader.getLog().error("loadPhotoItems", e);
        }
        if (AppConfig.isDebug()) {
            GalleryDataLoader.getProfiler(loader).tockWithDebug("galleryDataLoader load :" + photoItems.size());
        }

        // The list is stored even if it is empty because the query failed.
        GalleryModel.setPhotoItemList(photoItems);
        if (null != GalleryDataLoader.getListener(loader)) {
            // The same load code serves both cases; only the callback tells the listener whether
            // this was a refresh.
            if(refresh) {
                GalleryDataLoader.getListener(loader).onPhotoItemRefreshed();
            } else {
                GalleryDataLoader.getListener(loader).onPhotoItemLoaded();
            }
        }
    }
}
