package jp.quatenex.common.android.notice.notification.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The library's own state: which notices were read (and whether they repeat), and the banner
 * images downloaded for banner notices. Each call opens the database and closes it again.
 */
public class NotificationPrefDBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "lan_notification.db";
    private static final int DB_VERSION = 1;

    public NotificationPrefDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE read_notice (id INTEGER PRIMARY KEY, repeat INTEGER NOT NULL, read_time INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE banner_img (banner_id INTEGER PRIMARY KEY, url TEXT, img BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertReadNotice(long id, boolean repeat) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("repeat", repeat ? 1 : 0);
        values.put("read_time", System.currentTimeMillis());
        try {
            getWritableDatabase().insertWithOnConflict("read_notice", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            close();
        }
    }

    /** Null when the notice was never read, else whether it was read as a repeating notice. */
    public Boolean getReadRepeat(long id) {
        Cursor cursor = getReadableDatabase().query("read_notice", new String[] {"repeat"}, "id = ?",
                new String[] {String.valueOf(id)}, null, null, null);
        try {
            return cursor.moveToFirst() ? Boolean.valueOf(cursor.getInt(0) != 0) : null;
        } finally {
            cursor.close();
            close();
        }
    }

    public void insertBannerImg(String url, long bannerId, byte[] img) {
        ContentValues values = new ContentValues();
        values.put("banner_id", bannerId);
        values.put("url", url);
        values.put("img", img);
        try {
            getWritableDatabase().insertWithOnConflict("banner_img", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            close();
        }
    }

    /** The stored image of the banner when it came from this url, else null. */
    public byte[] getBannerImg(long bannerId, String url) {
        Cursor cursor = getReadableDatabase().query("banner_img", new String[] {"img"}, "banner_id = ? AND url = ?",
                new String[] {String.valueOf(bannerId), url}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        } finally {
            cursor.close();
            close();
        }
    }
}
