/*
 * Queries the device's MediaStore for gallery folders (buckets) and per-folder item counts, and
 * hands folder and photo loading to command objects run on HandyAsyncTaskEx. The commands reach
 * back into the loader through its static accessors to run the queries and to reach the
 * GalleryLoaderListener. When video recording is supported, queries target the Files table
 * filtered to images and videos; otherwise they target the image table alone. The last requested
 * bucket is kept in static fields so refreshPhotoItems can repeat it.
 */
package com.linecorp.foodcam.android.gallery.controller;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Files;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Video;

import com.linecorp.android.common.HandyProfiler;
import com.linecorp.foodcam.android.camera.record.video.VideoCtrl;
import com.linecorp.foodcam.android.gallery.model.GalleryContentType;
import com.linecorp.foodcam.android.gallery.model.GalleryFolderItem;
import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;
import com.linecorp.foodcam.android.utils.FileUtils;
import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncTaskEx;

import java.util.ArrayList;

import unnamed.FolderItemLoadCommand;
import unnamed.PhotoItemLoadCommand;

public class GalleryDataLoader {
    private final static LogObject log = LogTag.LOG_GALLERY;
    private Activity activity;
    private GalleryLoaderListener listener;
    private HandyProfiler profiler = new HandyProfiler(log);

    public interface GalleryLoaderListener {

        void onFolderItemLoaded();

        void onPhotoItemLoaded();

        void onPhotoItemRefreshed();
    }

    // accessors used by the load commands
    public static HandyProfiler getProfiler(GalleryDataLoader loader) {
        return loader.profiler;
    }

    public static LogObject getLog() {
        return log;
    }

    /**
     * Runs the bucket query synchronously on the calling thread and returns a new list each time.
     */
    public static ArrayList<GalleryFolderItem> getFolderItems(GalleryDataLoader loader, GalleryContentType type) {
        return loader.queryFolderItems(type);
    }

    /**
     * Also synchronous: runs one count query per folder and writes the result into each item's
     * imageCount.
     */
    public static void updateImageCounts(GalleryDataLoader loader, ArrayList<GalleryFolderItem> items) {
        loader.fillImageCounts(items);
    }

    public static Activity getActivity(GalleryDataLoader loader) {
        return loader.activity;
    }

    public static GalleryLoaderListener getListener(GalleryDataLoader loader) {
        return loader.listener;
    }

    public GalleryDataLoader(Activity activity, GalleryLoaderListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Repeats the last bucket requested through loadPhotoItems; before any request, both values
     * are null.
     */
    public void refreshPhotoItems() {
        loadPhotoItems(currentBucketId, currentBucketName, true);
    }

    /**
     * The bucket is recorded before the task starts, so a refresh right after reuses it even if
     * this load has not finished.
     */
    public void loadPhotoItems(String bucketId, String bucketName, boolean refresh) {
        currentBucketId = bucketId;
        currentBucketName = bucketName;

        new HandyAsyncTaskEx(new PhotoItemLoadCommand(this, bucketId, bucketName, refresh)).execute();
    }

    public void loadFolderItems() {
        new HandyAsyncTaskEx(new FolderItemLoadCommand(this)).execute();
    }

    /**
     * Cost grows with the folder count, since N folders mean N separate count queries.
     */
    private void fillImageCounts(ArrayList<GalleryFolderItem> items) {
        for (GalleryFolderItem folderItem : items) {
            folderItem.imageCount = queryImageCount(folderItem);
        }

        if (AppConfig.isDebug()) {
            profiler.tockWithDebug("read folder image count:" + items.size());
        }
    }

    private ArrayList<GalleryFolderItem> queryFolderItems(GalleryContentType type) {
        ArrayList<GalleryFolderItem> result = new ArrayList<GalleryFolderItem>();

        Uri uri = getContentUri();
        ContentResolver resolver = this.activity.getContentResolver();

        // Asks the provider for distinct rows, so each bucket id and name pair should appear once
        // rather than once per media file.
        Uri queryUri = uri.buildUpon()
                .appendQueryParameter("distinct", "true")
                .build();

        // Rows come back sorted by bucket name, ignoring case, which sets the order of the
        // non-Foodie folders.
        Cursor cursor = resolver.query(queryUri, PROJECTION_IMAGES_BUCKETS,
                getMediaSelection(), null, IMAGES_SORT_ORDER_BUCKET_BY_NAME_ASC);


        // Buckets named "Foodie" are held aside: the first becomes foodieFolder, the second
        // becomes foodieCardFolder, and any further ones are dropped.
        GalleryFolderItem foodieFolder = null;
        GalleryFolderItem foodieCardFolder= null;

        if (cursor != null && cursor.moveToFirst()) {

            try {
                cursor.moveToFirst();

                do {
                    GalleryFolderItem folder = new GalleryFolderItem();
                    String bucketId = cursor.getString(cursor.getColumnIndex(Media.BUCKET_ID));
                    String bucketName = cursor.getString(cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME));

                    folder.bucketId = bucketId;
                    folder.bucketName = bucketName;

                    // A null bucket name throws here, and the catch below then keeps only the
                    // folders gathered so far, without the Foodie ones.
                    if (folder.bucketName.equals("Foodie")) {
                        if (foodieFolder == null) {
                            foodieFolder = folder;
                        } else if (foodieCardFolder == null) {
                            foodieCardFolder = folder;
                        }

                    } else {

                        result.add(folder);
                    }

                } while (cursor.moveToNext());

                // Inserting the card folder and then the main folder at index 0 puts them in
                // front, so rows Apple, Foodie, Foodie, Zoo give Foodie, Foodie, Apple, Zoo.
                if( foodieCardFolder != null ) {
                    result.add( 0,foodieCardFolder );
                }

                if( foodieFolder != null ) {
                    result.add( 0,foodieFolder );
                }

            } catch (Exception e) {
                log.warn(e);
            }

            // The cursor is closed on both paths, and a null or empty cursor yields an empty list.
            FileUtils.closeSafely(cursor);

            if (AppConfig.isDebug()) {
                profiler.tockWithDebug("read folder list:" + result.size());
            }
        } else {
            FileUtils.closeSafely(cursor);
            log.warn("loadFolderItems cursor failed!!");
        }

        return result;
    }

    /**
     * Returns the number of matching rows in the folder's bucket (all matching media when the id
     * is "0"), or 0 if the query throws or returns a null cursor.
     */
    private int queryImageCount(GalleryFolderItem folderItem) {
        Uri uri = getContentUri();
        ContentResolver cr = this.activity.getContentResolver();
        Cursor cursor = null;

        // The aggregate projection makes the provider return one row whose first column is the
        // count.
        String[] projection = {"count(*) AS count"};

        String selection = getMediaSelection(buildBucketSelection(folderItem.bucketId));

        try {
            cursor = cr.query(uri, projection, selection, null, null);
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (Exception e) {
            log.warn(e);
        } finally {
            FileUtils.closeSafely(cursor);
        }
        return 0;
    }

    /**
     * The Files table holds images and videos together, so it is used only when video recording is
     * supported, and getMediaSelection then narrows it.
     */
    public static Uri getContentUri(){
        if (VideoCtrl.isVideoRecordSupported()) {
            return Files.getContentUri("external");
        }else{
            return Images.Media.EXTERNAL_CONTENT_URI;
        }
    }

    /**
     * With the platform constants this yields "(media_type = 1 OR media_type = 3)"; null means no
     * filter on the image table.
     */
    public static String getMediaSelection(){
        if (VideoCtrl.isVideoRecordSupported()) {
            return String.format("(%s = %s OR %s = %s)",
                    Files.FileColumns.MEDIA_TYPE, Files.FileColumns.MEDIA_TYPE_IMAGE,
                    Files.FileColumns.MEDIA_TYPE, Files.FileColumns.MEDIA_TYPE_VIDEO);
        }else{
            return null;
        }
    }

    /**
     * Id "0" means no bucket filter, id "12345" gives "(bucket_id = 12345)", and a null id throws.
     */
    private static String buildBucketSelection(String bucketId) {
        if (bucketId.equals("0")) {
            return null;
        }
        return String.format("(%s = %s)", Images.Media.BUCKET_ID, bucketId);
    }

    /**
     * Adds the media-type filter to a bucket filter, so "(bucket_id = 7)" becomes "(bucket_id = 7)
     * AND (media_type = 1 OR media_type = 3)"; without video support the selection passes through
     * unchanged and may be null.
     */
    public static String getMediaSelection(String selection){

        if (VideoCtrl.isVideoRecordSupported()) {
            if (selection == null) {
                selection = getMediaSelection();
            } else {
                selection = String.format("%s AND %s", selection, getMediaSelection());
            }
        }
        return selection;
    }

    public final static String[] PROJECTION_IMAGES = { Images.Media._ID, Images.Media.MIME_TYPE, Images.Media.DATE_TAKEN,
            Media.DATE_ADDED, Images.Media.DATA, Images.Media.BUCKET_ID };

    /**
     * Differs from PROJECTION_IMAGES only by the video duration column.
     */
    public final static String[] PROJECTION_IMAGES_AND_VIDEO = {Images.Media._ID, Images.Media.MIME_TYPE, Images.Media.DATE_TAKEN,
            Media.DATE_ADDED, Images.Media.DATA, Images.Media.BUCKET_ID ,Video.VideoColumns.DURATION };

    public final static String[] PROJECTION_IMAGES_BUCKETS = { Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME };

    public final static String[] PROJECTION_IMAGES_ID_ONLY = new String[] { Images.Media._ID };

    /**
     * upper() makes the bucket sort ignore case, so "apple" and "Apple" sort together.
     */
    public static final String IMAGES_SORT_ORDER_BUCKET_BY_NAME_ASC = String.format("upper(%s) ASC", Media.BUCKET_DISPLAY_NAME);

    /**
     * Sorts newest first by date taken, with date added breaking ties.
     */
    public static final String SORT_ORDER_IMAGE_BY_TAKEN_DATE = String.format("%s DESC, %s DESC", Media.DATE_TAKEN, Media.DATE_ADDED);

    /**
     * These are static, so every loader instance shares the last requested bucket, and it outlives
     * any one controller.
     */
    private static String currentBucketId = null;
    private static String currentBucketName = null;
}
