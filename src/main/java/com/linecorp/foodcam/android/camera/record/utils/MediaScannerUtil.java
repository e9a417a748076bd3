/*
 * Registers a saved image, GIF or video with the MediaStore and announces it. updateMediaScanner
 * inserts a row through insertMediaRecord and then broadcasts the new content URI.
 * refreshMediaStore instead asks the system media scanner to scan a file path.
 */
package com.linecorp.foodcam.android.camera.record.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;

import unnamed.MediaScanListener;

public class MediaScannerUtil {
    public static final String MIME_IMAGE = "image/jpeg";
    public static final String MIME_GIF = "image/gif";
    public static final String MIME_VIDEO = "video/*";

    public static Uri updateMediaScanner(Context context, File file, String mimeType, Location loc, long videoDuration) {
        Uri uri = insertMediaRecord(context, file, mimeType, loc, videoDuration);

        // Only the exact strings MIME_IMAGE, MIME_GIF and MIME_VIDEO send a new-picture or
        // new-video broadcast. Every type still gets the scan broadcast below.
        if ((MIME_IMAGE.equals(mimeType) || MIME_GIF.equals(mimeType))) {
            context.sendBroadcast(new Intent(Camera.ACTION_NEW_PICTURE, uri));
        } else if (MIME_VIDEO.equals(mimeType)) {
            context.sendBroadcast(new Intent(Camera.ACTION_NEW_VIDEO, uri));
        }

        // Broadcast for file operations
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

        return uri;
    }

    /**
     * Image column names are used for every type; a video row goes to the video table with the
     * same values.
     */
    private static Uri insertMediaRecord(Context context, File file, String mimeType, Location loc,
            long videoDuration) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);
        v.put(MediaStore.Images.ImageColumns.TITLE, file.getName());
        v.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());

        v.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        if (loc != null) {
            v.put(MediaStore.Images.ImageColumns.LATITUDE, loc.getLatitude());
            v.put(MediaStore.Images.ImageColumns.LONGITUDE, loc.getLongitude());
        }

        // A null mimeType passes the earlier checks but throws NullPointerException here.
        if (mimeType.equals(MIME_VIDEO)) {
            v.put(MediaStore.Video.VideoColumns.DURATION, videoDuration);
        }

        Uri uri;
        // Any type other than JPEG or GIF is inserted into the video table.
        if (MIME_IMAGE.equals(mimeType) || MIME_GIF.equals(mimeType)) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        return context.getContentResolver().insert(uri, v);
    }

    public static void refreshMediaStore(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Passing null for the MIME types lets the scanner work out the type from the file.
            MediaScannerConnection.scanFile(context, new String[] {
                    file.toString()
            }, null, new MediaScanListener());
        } else {
            // Before API 14 it broadcasts a media-mounted intent for the file URI instead.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
        }
    }
}
