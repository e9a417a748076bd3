/*
 * Registers a saved photo or video in the MediaStore and then asks the media scanner to scan its
 * path. registerAlbum inserts one row with the path, MIME type, timestamps, orientation and
 * optional location into the external images or video table and returns the Uri from that insert;
 * the two wrappers then call scanFile with a MediaScanLogListener.
 */
package com.linecorp.foodcam.android.utils;

import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import unnamed.MediaScanLogListener;

public class MediaStoreUtils {
    public static final String MIME_IMAGE = "image/jpeg";
    public static final String MIME_VIDEO = "video/mp4";

    public static Uri registerPhotoAtGallery(Context context, String path, int rotation, Location location) {
        // Photos pass a duration of 0, which registerAlbum ignores because the type is not
        // MIME_VIDEO.
        Uri uri = registerAlbum(context, path, rotation, location, MIME_IMAGE, 0);
        scanFile(context, path);
        return uri;
    }

    public static Uri registerVideoAtGallery(Context context, String path, int rotation, Location location, long duration) {
        Uri uri = registerAlbum(context, path, rotation, location, MIME_VIDEO, duration);
        scanFile(context, path);
        return uri;
    }

    /**
     * Any MIME type other than MIME_IMAGE is inserted into the video table. Image column names are
     * used for date, orientation and location in both cases. DATE_TAKEN is the current time in
     * milliseconds, DATE_MODIFIED in seconds.
     */
    public static Uri registerAlbum(Context context, String path, int rotation, Location location, String mimeType, long duration) {
        ContentValues values = new ContentValues();

        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN,	System.currentTimeMillis());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED,	System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, rotation);

        // Without a location the longitude and latitude columns are simply left out of the row.
        if (location != null) {
            values.put(MediaStore.Images.ImageColumns.LONGITUDE, location.getLongitude());
            values.put(MediaStore.Images.ImageColumns.LATITUDE, location.getLatitude());
        }

        // Duration is written only for the exact MIME_VIDEO string; another non-image type still
        // goes to the video table but without a duration.
        if (mimeType.equals(MediaStoreUtils.MIME_VIDEO)) {
            values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        }

        Uri uri = MIME_IMAGE.equals(mimeType) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        return context.getContentResolver().insert(uri, values);
    }

    public static void scanFile(Context context, String path) {
        // Passing null for the MIME types lets the scanner infer the type from the file extension.
        MediaScannerConnection.scanFile(context, new String[] {
                path
        }, /* mimeTypes */null, new MediaScanLogListener());
    }
}
