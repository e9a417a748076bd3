/*
 * Covers shared helpers in one Robolectric class: the custom alert dialog and toast, permission
 * requests, the share-file copy, media-store registration and bitmap scaling. Each test gets a
 * fresh plain Activity from the field initializer, since JUnit builds a new instance for every
 * test. Callback results are collected in lists and compared as strings. waitFor idles the main
 * looper until a list reaches a given size.
 */
package com.linecorp.foodcam.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.utils.graphics.ImageUtils;
import com.linecorp.foodcam.android.utils.permission.PermissionType;
import com.linecorp.foodcam.android.utils.permission.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A one-button dialog shows its button, which runs its listener and closes the dialog. */
    @Test
    public void oneButtonDialogRunsPositiveListener() {
        final List<Integer> clicks = new ArrayList<Integer>();
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(activity).setMessage("saved")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        clicks.add(which);
                    }
                }).show();
        View yes = dialog.findViewById(R.id.yesButton);
        // The one-button form shows the yes button and hides the no button.
        assertTrue(yes.isShown());
        assertFalse(dialog.findViewById(R.id.noButton).isShown());
        yes.performClick();
        // Comparing the list's string checks both that exactly one click arrived and that it
        // carried BUTTON_POSITIVE.
        assertEquals("[" + DialogInterface.BUTTON_POSITIVE + "]", clicks.toString());
        assertFalse(dialog.isShowing());
    }

    /** Back on a two-button dialog answers as the negative button. */
    @Test
    public void backRunsNegativeListener() {
        final List<Integer> clicks = new ArrayList<Integer>();
        CustomAlertDialog.show(activity, R.string.save, R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                clicks.add(which);
            }
        }, null).onBackPressed();
        // Back on the dialog that show returned reaches the listener as a BUTTON_NEGATIVE click.
        assertEquals("[" + DialogInterface.BUTTON_NEGATIVE + "]", clicks.toString());
    }

    @Test
    public void checkToastShowsMessage() {
        CustomToastHelper.showCheckToast(R.string.save);
        // Idling runs any posted show, so this toast is the latest one. Its message view holds the
        // string's text, "Save" in the default locale.
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.messageView);
        assertEquals("Save", message.getText().toString());
    }

    /** A missing permission is asked for with its request code; the alert names the permission. */
    @Test
    public void missingPermissionIsRequestedAndAlerted() {
        PermissionUtils.checkPermission(activity, PermissionType.CAMERA);
        // Without the grant, checkPermission requests the camera permission, and Robolectric
        // records the request code it used.
        assertEquals(6001, shadowOf(activity).getLastRequestedPermission().requestCode);
        PermissionUtils.alertPermission(activity, PermissionType.CAMERA);
        TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.contentView);
        assertEquals(activity.getString(R.string.permission_alert_camera), content.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // After the grant, isNotGranted turns false for the camera.
        PermissionUtils.checkPermission(activity, PermissionType.CAMERA);
        assertFalse(PermissionUtils.isNotGranted(activity, PermissionType.CAMERA));
    }

    /** The share copy reports success with the copied file, and failure when the source is missing. */
    @Test
    public void shareCopyReportsOutcome() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File source = new File(dir, "a.jpg");
        FileOutputStream out = new FileOutputStream(source);
        // A 3000-byte source lets the test check that the copy keeps the full length.
        out.write(new byte[3000]);
        out.close();
        final List<Boolean> results = new ArrayList<Boolean>();
        SaveUtils.OnSaveCompletedListener listener = new SaveUtils.OnSaveCompletedListener() {
            @Override
            public void onSaveCompleted(boolean result) {
                results.add(result);
            }
        };
        // Each copy is awaited before the next starts, so results arrive in call order: true for
        // the real file, false for the missing source.
        SaveUtils.copyShareTempFile(source.getPath(), dir + "/b.jpg", listener);
        waitFor(results, 1);
        SaveUtils.copyShareTempFile(dir + "/missing.jpg", dir + "/c.jpg", listener);
        waitFor(results, 2);
        assertEquals("[true, false]", results.toString());
        assertEquals(3000, new File(dir, "b.jpg").length());
    }

    /** A saved photo gets its media-store row (modified time in seconds) and a media scan. */
    @Test
    public void savedPhotoIsRegisteredAndScanned() {
        final List<ContentValues> rows = new ArrayList<ContentValues>();
        // A stub provider under the media-store authority records each inserted row and answers
        // with the given URI plus "/1". Its query and type calls return null, and delete and
        // update return 0.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { rows.add(v); return Uri.withAppendedPath(u, "1"); }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // The expected time is taken in seconds before the call. The comparison allows 2 seconds
        // either way for a clock tick between the two reads.
        long now = System.currentTimeMillis() / 1000;
        MediaStoreUtils.registerPhotoAtGallery(activity, "/sdcard/Foodie/a.jpg", 90, null);
        assertEquals("/sdcard/Foodie/a.jpg", rows.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(now, rows.get(0).getAsLong(MediaStore.MediaColumns.DATE_MODIFIED), 2);
        // The saved path must also have been handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains("/sdcard/Foodie/a.jpg"));
    }

    /** Scaling down in halving steps keeps the caller's bitmap unless asked to recycle it. */
    @Test
    public void scalingKeepsSourceUnlessAsked() {
        Bitmap source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // A factor of 0.2 on a 400 by 300 bitmap gives width 80, that is 400 times 0.2. Passing
        // false leaves the source usable.
        Bitmap scaled = ImageUtils.scaleGracefully(source, 0.2f, false);
        assertEquals(80, scaled.getWidth());
        assertFalse(source.isRecycled());
        // Passing true recycles the source once scaling is done.
        ImageUtils.scaleGracefully(source, 0.2f, true);
        assertTrue(source.isRecycled());
    }

    /**
     * Polls up to 500 times, 10 ms apart, idling the main looper so that completions posted to it
     * can run. It returns without failing on timeout, so a missing result is caught by the
     * caller's assertions.
     */
    static void waitFor(List<?> results, int count) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
