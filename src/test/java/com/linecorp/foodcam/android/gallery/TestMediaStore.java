/*
 * Rows added through add() or insert() go into one in-memory table, and every query reads that
 * table. The URI path picks the media type: /images/ keeps images, /video/ keeps videos, and any
 * other path returns all rows. A "distinct=true" query parameter turns on DISTINCT. Tests call
 * register() before add(), because the database exists only once the provider is created.
 */
package com.linecorp.foodcam.android.gallery;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/**
 * The host's media store for tests: one SQLite table of files behind the "media" authority,
 * queried through the Files, Images and Video URIs as the device's provider answers them.
 */
public class TestMediaStore extends ContentProvider {
    /**
     * Null until onCreate runs, which setupContentProvider triggers when it attaches the provider.
     */
    private SQLiteDatabase db;

    public static TestMediaStore register() {
        return Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Adds an image (or a video when mime starts with video/) taken at the given time. */
    public long add(String mime, long taken, String bucketId, String bucketName) {
        ContentValues v = new ContentValues();
        v.put("mime_type", mime);
        // The values 1 and 3 are the ones query() filters on for image and video URIs.
        v.put("media_type", mime.startsWith("video/") ? 3 : 1);
        v.put("datetaken", taken);
        // date_added is kept in seconds, so taken 2000 ms gives 2.
        v.put("date_added", taken / 1000);
        // For example "Camera" and 1000 give /sdcard/Camera/1000.
        v.put("_data", "/sdcard/" + bucketName + "/" + taken);
        v.put("bucket_id", bucketId);
        v.put("bucket_display_name", bucketName);
        // Videos get a duration of 125000 ms; images get 0.
        v.put("duration", mime.startsWith("video/") ? 125000 : 0);
        // The returned row id lets a test build a delete URI such as .../media/<id>.
        return db.insert("files", null, v);
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that is lost along with the provider.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, mime_type TEXT, media_type INTEGER,"
                + " datetaken INTEGER, date_added INTEGER, _data TEXT, bucket_id TEXT,"
                + " bucket_display_name TEXT, duration INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("files");
        qb.setDistinct("true".equals(uri.getQueryParameter("distinct")));
        String path = uri.getPath();
        // The Files URI matches neither check, so it returns rows of both types.
        if (path.contains("/images/")) {
            qb.appendWhere("media_type = 1");
        } else if (path.contains("/video/")) {
            qb.appendWhere("media_type = 3");
        }
        return qb.query(db, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Selection and args are ignored; the row id comes from the URI's last segment, so a URI
        // without an id deletes nothing.
        return db.delete("files", "_id = ?", new String[] {uri.getLastPathSegment()});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // The URI is ignored here; only the selection decides which rows change.
        return db.update("files", values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
