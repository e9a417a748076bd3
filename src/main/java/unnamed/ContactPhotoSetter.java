/*
 * Sets a contact's photo from an image file as a background command. The file is decoded and
 * re-encoded to PNG bytes, then written to a raw contact that belongs to the given contact. The
 * raw contact id is looked up first through the contact's photo row, then through the raw contacts
 * table if that lookup gives zero. On API 14 and above the bytes go to the raw contact's display
 * photo stream. Below that they are stored in a photo data row.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.linecorp.foodcam.android.photoend.controller.SharingUtils;
import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncCommandEx;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ContactPhotoSetter implements HandyAsyncCommandEx {


    final Context context;
    final String filePath;
    /**
     * Id of the aggregate row in Contacts. It is the key for both raw contact lookups.
     */
    final long contactId;

    public ContactPhotoSetter(final String filePath, final Context context, final long contactId) {
        this.filePath = filePath;
        this.context = context;
        this.contactId = contactId;
    }

    @Override
    public boolean executeExceptionSafely() throws IOException {
        final Bitmap bmp = BitmapFactory.decodeFile(filePath);
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The quality argument is ignored for PNG, which is lossless, so the whole decoded image
        // is kept.
        bmp.compress(Bitmap.CompressFormat.PNG, 0, stream);
        final byte[] photo = stream.toByteArray();

        // The contact id is passed as the method's photoId parameter. A zero result means the
        // contact has no photo, so the fallback takes a raw contact straight from the raw contacts
        // table. Example: contact 42 with photo id 0 gives 0 here, so the second lookup runs.
        long rawContactId = findRawContactIdByPhoto(context, contactId);

        SharingUtils.getLogger().debug("changeContactProfile rawContactId:" + rawContactId);
        if (0L == rawContactId) {
            rawContactId = findRawContactIdByContact(context, contactId);
        }
        SharingUtils.getLogger().debug("changeContactProfile rawContactId:" + rawContactId);

        // The display photo stream is used from API 14. Older versions get the bytes in the photo
        // data row instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setContactPhoto(rawContactId, photo);
        } else {
            saveContactPhotoData(rawContactId, photo);
        }

        stream.close();

        return true;
    }

    @Override
    public void onResult(final boolean result, final Exception e) {
        if (e == null && result) {
            if (context instanceof Activity) {
            }
        }
    }

    /**
     * Reads the contact's PHOTO_ID from Contacts, then the RAW_CONTACT_ID of the data row with
     * that id. It returns 0 when the photo id is 0. It returns the argument unchanged when a query
     * gives a null or empty cursor, because the swallowed exceptions leave result at its start
     * value. Example: contact 42 with photo id 7, where data row 7 belongs to raw contact 15,
     * gives 15.
     */
    public long findRawContactIdByPhoto(final Context context, final long photoId) {
        long result = photoId;

        Cursor c = null;

        try {
            final ContentResolver cr = context.getContentResolver();

            c = cr.query(Contacts.CONTENT_URI, new String[] { ContactsContract.Data.PHOTO_ID }, Contacts._ID + "=?", new String[] { String.valueOf(photoId) }, null);

            c.moveToFirst();
            final long phtotoId = c.getLong(c.getColumnIndex(Contacts.PHOTO_ID));
            c.close();

            // A photo id of 0 means the contact has no photo row, so the caller is signalled to
            // use the raw contacts lookup.
            if (0L == phtotoId) {
                result = 0L;
            } else {
                c = cr.query(Data.CONTENT_URI, new String[] { ContactsContract.Data.RAW_CONTACT_ID }, ContactsContract.Data._ID + "=?", new String[] { String.valueOf(phtotoId) }, null);
                c.moveToFirst();
                result = c.getLong(c.getColumnIndex(Data.RAW_CONTACT_ID));
            }
        } catch (final NullPointerException npe) {
            // uncheck exception
        } catch (final CursorIndexOutOfBoundsException e) {
            // uncheck exception
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

    /**
     * Returns the _ID of the first raw contact whose CONTACT_ID matches, in the provider's default
     * order since no sort order is given. A null or empty cursor leaves the contact id itself as
     * the result.
     */
    public long findRawContactIdByContact(final Context context, final long contactId) {
        long result = contactId;
        Cursor c = null;

        try {
            final ContentResolver cr = context.getContentResolver();
            c = cr.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID }, ContactsContract.Data.CONTACT_ID + "=?", new String[] { String.valueOf(contactId) }, null);

            c.moveToFirst();
            result = c.getLong(c.getColumnIndex(RawContacts._ID));
        } catch (final NullPointerException npe) {
            // uncheck exception
        } catch (final CursorIndexOutOfBoundsException e) {
            // uncheck exception
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

    /**
     * Opens the raw contact's display_photo entry read-write and writes the bytes in one call. The
     * nested finally blocks close the stream before the descriptor. The result is true only when
     * the write and both closes finish. An IOException is logged and gives false, and below API 14
     * only a warning is logged.
     */
    public boolean setContactPhoto(final long rawContactId, final byte[] photo) {
        boolean result = false;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            SharingUtils.getLogger().warn("API level 14");
        } else {
            final Uri rawContactPhotoUri = Uri.withAppendedPath(ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId), "display_photo");
            try {
                final AssetFileDescriptor namedDescriptor = context.getContentResolver().openAssetFileDescriptor(rawContactPhotoUri, "rw");
                try {
                    final OutputStream os = namedDescriptor.createOutputStream();
                    try {
                        os.write(photo);
                    } finally {
                        os.close();
                    }
                } finally {
                    namedDescriptor.close();
                }

                result = true;
            } catch (final IOException e) {
                SharingUtils.getLogger().warn(e);
            }
        }

        return result;
    }

    /**
     * Stores the bytes in the Photo column of the raw contact's photo data row. The query looks
     * for an existing row with the photo MIME type. If one is found it is updated by its _ID,
     * otherwise a new row is inserted.
     */
    private void saveContactPhotoData(final long rawContactId, final byte[] data) {
        final ContentValues cv = new ContentValues();

        String where = Data.RAW_CONTACT_ID + " = " + rawContactId + " AND " + Data.MIMETYPE + "=='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'";

        Cursor c = context.getContentResolver().query(Data.CONTENT_URI, null, where, null, null);

        int index = c.getColumnIndexOrThrow(Data._ID);

        // -1 marks that no photo row exists yet. Row ids are never negative, so the check below
        // can tell the two cases apart.
        int currentId = -1;

        if (c.moveToFirst()) {
            currentId = c.getInt(index);
        }

        c.close();

        cv.put(Data.RAW_CONTACT_ID, rawContactId);
        // IS_SUPER_PRIMARY set to 1 makes this row the contact's primary photo.
        cv.put("is_super_primary", 1);
        cv.put(Photo.PHOTO, data);
        cv.put(Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);

        if (currentId >= 0) {
            where = Data._ID + " = " + currentId;
            context.getContentResolver().update(Data.CONTENT_URI, cv, where, null);
        } else {
            context.getContentResolver().insert(Data.CONTENT_URI, cv);
        }
    }
}
