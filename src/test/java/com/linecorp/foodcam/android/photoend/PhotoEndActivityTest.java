/*
 * Drives the full-screen photo viewer through Robolectric. It opens the viewer from a gallery list
 * or from another app's send or edit intent, then checks paging, video playback, editing, sharing
 * and deletion. setUp grants storage permissions, mounts external storage and installs PhotoStore
 * as the media-store provider. Each test builds JPEG files with jpeg, registers them with
 * addToStore and opens the screen with openFromGallery or openFromSend. Work the screen queues on
 * the main looper runs only when a test idles it, so click and idleUntil idle after each action
 * before anything is asserted.
 */
package com.linecorp.foodcam.android.photoend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.CameraActivity;
import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.filter.oasis.BlurType;
import com.linecorp.foodcam.android.gallery.TestMediaStore;
import com.linecorp.foodcam.android.gallery.model.GalleryItem;
import com.linecorp.foodcam.android.gallery.model.GalleryModel;
import com.linecorp.foodcam.android.infra.widget.CenterSeekBar;
import com.linecorp.foodcam.android.infra.widget.hlistview.HListView;
import com.linecorp.foodcam.android.photoend.model.PhotoEndModel;
import com.linecorp.foodcam.android.photoend.model.ShareType;
import com.linecorp.foodcam.android.photoend.view.PhotoEndFragment;
import com.linecorp.foodcam.android.photoend.view.PhotoEndViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Native graphics mode gives bitmaps real pixel storage, so the JPEGs written and read in these
 * tests encode and decode for real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEndActivityTest {

    /** The media store with file access: content URIs open the file named in _data. */
    public static class PhotoStore extends TestMediaStore {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Looks up the _data path of the row whose _id is the URI's last segment, the form
            // addToStore builds. It returns a read-only descriptor on that file, so image and
            // video loads read real bytes.
            Cursor c = query(uri, new String[] {"_data"}, "_id = ?", new String[] {uri.getLastPathSegment()}, null);
            c.moveToFirst();
            File file = new File(c.getString(0));
            c.close();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    private PhotoStore store;
    private File dir;

    @Before
    public void setUp() {
        // The permissions are granted on the application itself, so every activity built later in
        // the test already holds them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Reports 100000 total, free and available blocks for the external storage path, so any
        // StatFs lookup there sees a volume with room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Registers a fresh PhotoStore under the media-store authority, so content resolver calls
        // for media URIs land in this test's rows.
        store = Robolectric.setupContentProvider(PhotoStore.class, MediaStore.AUTHORITY);
        dir = RuntimeEnvironment.getApplication().getCacheDir();
    }

    private File jpeg(String name) throws Exception {
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        // A blank 64 by 48 bitmap compressed at quality 90 gives a real, decodable JPEG file for
        // the loaders and the EXIF reader.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f;
    }

    /** Adds a media-store row for a real file and returns it as the gallery lists it. */
    private GalleryItem addToStore(String mime, long taken, File file) {
        // The row gets the given mime type and taken time. Its _data is set afterwards because
        // PhotoStore.openFile resolves URIs through that column.
        long id = store.add(mime, taken, "1", "Food");
        ContentValues v = new ContentValues();
        v.put("_data", file.getPath());
        store.update(null, v, "_id = " + id, null);
        GalleryItem item = new GalleryItem();
        // The URI must name the collection that matches the mime type. For example, a "video/mp4"
        // item with id 3 becomes the video collection URI with "/3" appended, and any mime not
        // starting with "video/" goes to images.
        item.uri = Uri.withAppendedPath(mime.startsWith("video/")
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        item.filePath = file.getPath();
        item.mimeType = mime;
        return item;
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms between checks, which gives
     * queued work about five seconds. The last idle and the assertion make a timeout fail the test
     * instead of letting it go on with stale state.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** Opens the screen as the gallery does: from the cell at index, zooming in from its rect. */
    private PhotoEndActivity openFromGallery(int index, GalleryItem... items) throws Exception {
        // The list is handed over through GalleryModel's static list, so index must point into
        // items.
        GalleryModel.setPhotoItemList(new ArrayList<GalleryItem>(Arrays.asList(items)));
        Activity gallery = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoEndActivity.startActivityForResult(gallery, 1977, index, new Rect(0, 0, 100, 100));
        // The intent the gallery would start is captured and replayed to build the viewer, so its
        // extras are exactly what startActivityForResult put in.
        Intent started = shadowOf(gallery).getNextStartedActivity();
        PhotoEndActivity activity = Robolectric.buildActivity(PhotoEndActivity.class, started).setup().get();
        View share = activity.findViewById(R.id.pe_main_share_btn);
        // Waiting for the share button to become enabled keeps callers from acting before the
        // viewer enables its buttons.
        idleUntil(() -> share.isEnabled());
        return activity;
    }

    private PhotoEndActivity openFromSend(String action, Uri uri, String type) {
        Intent intent = new Intent(action);
        intent.setDataAndType(uri, type);
        // Only ACTION_SEND also carries the URI in EXTRA_STREAM; other actions get the data URI
        // alone.
        if (Intent.ACTION_SEND.equals(action)) {
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        PhotoEndActivity activity = Robolectric.buildActivity(PhotoEndActivity.class, intent).setup().get();
        // One idle lets the work queued during setup run before the caller inspects the activity.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The pager opens on the tapped cell; the right button goes to the camera; a swipe down closes with the item to return to. */
    @Test
    public void viewPagesFromTheCellAndSwipesDownToClose() throws Exception {
        GalleryItem a = addToStore("image/jpeg", 2000, jpeg("a.jpg"));
        GalleryItem b = addToStore("image/jpeg", 1000, jpeg("b.jpg"));
        // Opening at index 1 makes the pager start on b, the second of the two items.
        PhotoEndActivity activity = openFromGallery(1, a, b);
        PhotoEndViewPager pager = activity.findViewById(R.id.pe_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // When opened from the gallery, the right side button starts the camera activity.
        click(activity, R.id.pe_right_side_button);
        assertEquals(CameraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        long t = SystemClock.uptimeMillis();
        // The gesture goes down at (100, 100) and lifts at (105, 300). That is 200 px downward
        // with only 5 px of sideways drift, which the pager takes as a swipe down to close.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 105, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 105, 300, 0));
        assertTrue(activity.isFinishing());
        // The result tells the gallery which item to return to: index 1, the page still shown.
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("returnPhotoItemIndex", -1));
    }

    /** A video page plays on a tap, pauses on the next, shows the rewind icon when it ends, and cannot be edited. */
    @Test
    public void videoPagePlaysPausesAndCompletes() throws Exception {
        // An empty file is enough, because the test drives the play, pause and completion states
        // by hand and never decodes anything.
        File file = new File(dir, "v.mp4");
        file.createNewFile();
        PhotoEndActivity activity = openFromGallery(0, addToStore("video/mp4", 1000, file));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.pe_main_edit_btn).getVisibility());
        // The page for position 0 is found by its tag, which holds the page position.
        View page = ((ViewGroup) activity.findViewById(R.id.pe_viewpager)).findViewWithTag(0);
        VideoView video = page.findViewById(R.id.photoend_fullvideo);
        ImageView icon = page.findViewById(R.id.photoend_fullbutton);

        // Taps on the full image view toggle playback. The first tap starts it and hides the icon,
        // and the second pauses it and shows the pause drawable.
        page.findViewById(R.id.photoend_full_image).performClick();
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, icon.getVisibility());
        page.findViewById(R.id.photoend_full_image).performClick();
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.end_btn_pause, shadowOf(icon.getDrawable()).getCreatedFromResId());
        ((ShadowVideoView) shadowOf(video)).getOnCompletionListener().onCompletion(null);
        // Completion is fired by hand through the listener ShadowVideoView captured. The icon then
        // switches to the video drawable.
        assertEquals(R.drawable.end_btn_video, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    private PhotoEndActivity startEdit() throws Exception {
        // The edit flow starts from a single sent JPEG, so the model holds one item before any
        // save.
        PhotoEndActivity activity = openFromSend(Intent.ACTION_SEND, Uri.fromFile(jpeg("src.jpg")), "image/jpeg");
        PhotoEndModel model = model(activity);
        click(activity, R.id.pe_main_edit_btn);
        View layer = activity.findViewById(R.id.photo_end_bottom_edit_layer);
        // Both the loaded original bitmap and the visible edit layer are awaited, since either may
        // be set only by work that runs on later idles.
        idleUntil(() -> model.getOriginalBitmap() != null && layer.getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Lux, blur and filter change the edit model; save writes a new JPEG with EXIF into the app folder and shows it. */
    @Test
    public void editChangesLuxBlurFilterAndSavesANewJpeg() throws Exception {
        PhotoEndActivity activity = startEdit();
        PhotoEndModel model = model(activity);

        ((HListView) activity.findViewById(R.id.pe_edit_filter_list)).performItemClick(null, 2, 2);
        // Clicking list position 2 selects the filter that FoodFilters.FilterType places at
        // position 2.
        assertEquals(FoodFilters.FilterType.fromPosition(2), model.getEditFilterType());
        // The lux menu has to be opened before its seek bar is driven. A progress of 50 with the
        // user flag set reaches the model as lux 50.
        click(activity, R.id.pe_edit_menu_lux);
        ((CenterSeekBar) activity.findViewById(R.id.pe_edit_lux_seekbar)).setEffectiveProgress(50, true);
        assertEquals(50, model.getLuxValue());
        click(activity, R.id.pe_edit_menu_blur);
        // Choosing the circle blur sets the blur type, after which the blur view consumes touches
        // while editing.
        click(activity, R.id.pe_edit_blur_circle);
        assertEquals(BlurType.CIRCLE, model.getBlurParam().type);
        View blur = activity.findViewById(R.id.pe_blur_view);
        assertTrue(blur.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));

        // Saving ends when the model leaves edit mode. The saved copy joins the original in the
        // list, so the count goes from 1 to 2 and the current item becomes the new file.
        click(activity, R.id.pe_edit_save_btn);
        idleUntil(() -> !model.isEditMode());
        assertEquals(2, model.getGalleryItemList().size());
        File saved = new File(model.getCurrentGalleryItem().filePath);
        assertTrue(saved.exists());
        // The EXIF user comment holds the display string of the chosen filter, read through its
        // iconNameId.
        assertEquals(activity.getString(model.getEditFilterType().iconNameId),
                new ExifInterface(saved.getPath()).getAttribute(ExifInterface.TAG_USER_COMMENT));
        assertEquals(2, ((PhotoEndViewPager) activity.findViewById(R.id.pe_viewpager)).getAdapter().getCount());
        // Back in the viewer, the blur no longer takes the touches.
        assertFalse(blur.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    /** Cancel leaves an untouched edit at once, but asks before leaving one with changes. */
    @Test
    public void cancelAsksOnlyWhenModified() throws Exception {
        PhotoEndActivity activity = startEdit();
        PhotoEndModel model = model(activity);
        // Nothing has been changed yet, so cancel leaves edit mode without a dialog.
        click(activity, R.id.pe_edit_cancel_btn);
        assertFalse(model.isEditMode());

        click(activity, R.id.pe_main_edit_btn);
        // Re-entering edit mode is awaited the same way, and a lux of -30 then marks the edit as
        // changed.
        idleUntil(() -> model.isEditMode());
        click(activity, R.id.pe_edit_menu_lux);
        ((CenterSeekBar) activity.findViewById(R.id.pe_edit_lux_seekbar)).setEffectiveProgress(-30, true);
        click(activity, R.id.pe_edit_cancel_btn);
        // With a change pending, cancel only shows the confirmation dialog, and edit mode ends
        // when its yes button is clicked.
        assertTrue(model.isEditMode());
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
        assertFalse(model.isEditMode());
    }

    /**
     * Registers an activity named pkg plus ".Share" with the given filter. Because the activity is
     * added only if absent, a second call for the same package adds another filter to the same
     * activity.
     */
    private static void addApp(String pkg, IntentFilter filter) {
        ComponentName c = new ComponentName(pkg, pkg + ".Share");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(c);
        pm.addIntentFilterForActivity(c, filter);
    }

    /** The strip lists installed targets in the locale's order; a target gets the photo, or its store page when it cannot take it; "others" lists every app that takes ACTION_SEND. */
    @Test
    public void shareSendsToTargetsAndOthers() throws Exception {
        // The locale is fixed because the expected order of share targets below depends on it.
        Locale.setDefault(Locale.US);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("image/*");
        // The first target's package takes image sends, and the call two lines below gives the
        // same activity a main-action filter as well.
        addApp("com.instagram.android", send);
        addApp("com.example.mail", send);
        addApp("com.instagram.android", new IntentFilter(Intent.ACTION_MAIN));
        // The second target's package is installed with no activity, so it is present but cannot
        // receive the photo.
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(twitter);

        Uri uri = Uri.fromFile(jpeg("s.jpg"));
        PhotoEndActivity activity = openFromSend(Intent.ACTION_SEND, uri, "image/jpeg");
        click(activity, R.id.pe_main_share_btn);
        // This is the expected strip for the US locale, ending with the entry that opens the full
        // app list.
        assertEquals(Arrays.asList(ShareType.INSTAGRAM, ShareType.TWITTER, ShareType.MESSAGE, ShareType.OTHERS),
                model(activity).getSharableList());
        HListView strip = activity.findViewById(R.id.pe_share_list);

        // Position 0 sends to the first target: the intent is bound to that package and carries
        // the file URI as its stream.
        strip.performItemClick(null, 0, 0);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.instagram.android", sent.getPackage());
        assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // Position 1 has no activity to receive the photo, so the click opens the market details
        // page for its package instead.
        strip.performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.twitter.android", shadowOf(activity).getNextStartedActivity().getDataString());

        // Position 3 is OTHERS. Its fragment is looked up by tag once the looper has run the
        // transaction that adds it.
        strip.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        View others = activity.getFragmentManager().findFragmentByTag("photoEndShareEtcFragment").getView();
        TextView name = others.findViewById(R.id.share_etc_name_textview);
        // The first name view found shows the class name of the mail app's activity, and tapping
        // its icon sends to that package.
        assertEquals("com.example.mail.Share", name.getText().toString());
        others.findViewById(R.id.share_etc_icon_imageview).performClick();
        assertEquals("com.example.mail", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    /** A target whose start fails (installed, but takes no photo) neither crashes nor blocks later shares. */
    @Test
    public void aFailedShareLeavesSharingOn() throws Exception {
        // The package is installed and has an activity, but only with a main-action filter, so
        // nothing in it takes the photo.
        PackageInfo insta = new PackageInfo();
        insta.packageName = "com.instagram.android";
        insta.versionName = "9.0.0";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(insta);
        addApp("com.instagram.android", new IntentFilter(Intent.ACTION_MAIN));
        PhotoEndActivity activity = openFromSend(Intent.ACTION_SEND, Uri.fromFile(jpeg("f.jpg")), "image/jpeg");
        click(activity, R.id.pe_main_share_btn);
        // From here on, Robolectric makes startActivity throw ActivityNotFoundException when no
        // activity resolves the intent, so the first click really fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        HListView strip = activity.findViewById(R.id.pe_share_list);
        strip.performItemClick(null, 0, 0);
        // The failed start records nothing and leaves the strip usable.
        assertNull(shadowOf(activity).getNextStartedActivity());
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("image/*");
        // startActivity treats implicit intents as carrying CATEGORY_DEFAULT, so the added filter
        // must list it to match. The same strip entry then starts the send.
        send.addCategory(Intent.CATEGORY_DEFAULT);
        addApp("com.instagram.android", send);
        strip.performItemClick(null, 0, 0);
        assertEquals("com.instagram.android", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    /** Delete asks, removes the item through the content resolver, and the pager and buttons follow. */
    @Test
    public void deleteAsksThenRemovesTheItem() throws Exception {
        GalleryItem a = addToStore("image/jpeg", 2000, jpeg("a.jpg"));
        GalleryItem b = addToStore("image/jpeg", 1000, jpeg("b.jpg"));
        PhotoEndActivity activity = openFromGallery(0, a, b);
        PhotoEndModel model = model(activity);
        // Deleting the first of two items asks through a dialog, and only its yes button starts
        // the removal.
        click(activity, R.id.pe_main_delete_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
        // Both the shorter list and the re-enabled share button are awaited, since the removal
        // finishes on later looper turns.
        idleUntil(() -> model.getGalleryItemList().size() == 1 && activity.findViewById(R.id.pe_main_share_btn).isEnabled());

        // With index 0 removed, the viewer shows b, the item that followed it.
        assertEquals(b.uri, model.getCurrentGalleryItem().uri);
        // Querying the files collection checks that the row was removed through the content
        // resolver, leaving one of the two.
        Cursor c = activity.getContentResolver().query(MediaStore.Files.getContentUri("external"), null, null, null, null);
        assertEquals(1, c.getCount());
        assertEquals(1, ((PhotoEndViewPager) activity.findViewById(R.id.pe_viewpager)).getAdapter().getCount());
        // Finishing sets the result flag that tells the gallery to reload its list.
        activity.finish();
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("needToRefreshPhotoItemList", false));
    }

    /** Another app's photo opens alone, with no back button, and the right button closes instead of opening the camera. */
    @Test
    public void sendAndEditIntentsOpenOneItemWithoutCamera() throws Exception {
        Uri uri = Uri.fromFile(jpeg("sent.jpg"));
        PhotoEndActivity activity = openFromSend(new String(Intent.ACTION_SEND), uri, "image/jpeg");
        // A sent URI builds a list of exactly one item.
        assertEquals(1, model(activity).getGalleryItemList().size());
        assertEquals(View.GONE, activity.findViewById(R.id.pe_left_side_button).getVisibility());
        // Without a gallery behind it, the right button finishes the viewer and starts nothing.
        click(activity, R.id.pe_right_side_button);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The edit action opens the same URI and sets runFromEditAction on the model.
        PhotoEndModel edit = model(openFromSend(new String("android.intent.action.EDIT"), uri, "image/jpeg"));
        assertEquals(uri, edit.getCurrentGalleryItem().uri);
        assertTrue(edit.runFromEditAction);
        for (String action : new String[] {Intent.ACTION_SEND, "android.intent.action.EDIT"}) {
            // Either action without a data URI makes the activity finish during setup.
            Intent noPhoto = new Intent(action).setType("image/jpeg");
            assertTrue(Robolectric.buildActivity(PhotoEndActivity.class, noPhoto).setup().get().isFinishing());
        }
    }

    private static PhotoEndModel model(PhotoEndActivity activity) {
        // The model is reached through the fragment with id photoEndFragment.
        return ((PhotoEndFragment) activity.getFragmentManager().findFragmentById(R.id.photoEndFragment)).getModel();
    }

    private static void click(Activity activity, int id) {
        // Idling after the click runs whatever the handler posted, so the next assertion sees its
        // effects.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
