/*
 * Drives the gallery screen against a TestMediaStore provider that each test seeds before opening
 * the activity. open() builds and resumes the activity, then drains the main looper so loaded
 * results reach the views. Tests check the grid's items, order and columns, the empty view, the
 * folder list and back handling, the top-bar buttons, and the round trip through the photo screen.
 * The fields store, controller and activity are shared by the helpers; GalleryModel's static lists
 * are read to check what was loaded.
 */
package com.linecorp.foodcam.android.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.gallery.model.GalleryModel;
import com.linecorp.foodcam.android.photoend.PhotoEndActivity;
import com.linecorp.foodcam.android.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.GalleryPhotoViewHolder;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    private TestMediaStore store;
    /**
     * Set by open(); later pause and resume calls go through it to rerun the activity's lifecycle.
     */
    private ActivityController<GalleryActivity> controller;
    private GalleryActivity activity;

    @Before
    public void setUp() {
        // the load commands run at once; their results still come through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Storage read and write permissions are granted before any activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A fresh provider with an empty in-memory table is registered per test, so no rows carry
        // over between tests.
        store = TestMediaStore.register();
    }

    /**
     * Items must be added before this call, because the load runs during setup and idle() delivers
     * its results.
     */
    private void open() {
        controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView grid() {
        return (RecyclerView) activity.findViewById(R.id.gallery_list_view);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.folderName)).getText().toString();
    }

    @Test
    public void opensOnAllItemsNewestFirstInThreeColumns() {
        // Three items in two buckets; the video at 3000 is the newest, so the expected order is
        // 3000, 2000, 1000.
        store.add("image/jpeg", 1000, "1", "Camera");
        store.add("video/mp4", 3000, "1", "Camera");
        store.add("image/jpeg", 2000, "2", "Foodie");
        open();

        assertEquals(View.VISIBLE, grid().getVisibility());
        assertEquals(3, grid().getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid().getLayoutManager()).getSpanCount());
        // Item dates come from datetaken in milliseconds, so the first item is the 3000 video.
        assertEquals(3000, GalleryModel.getPhotoItemList().get(0).date.getTime());
        assertTrue(GalleryModel.getPhotoItemList().get(0).isVideo());
        assertEquals(1000, GalleryModel.getPhotoItemList().get(2).date.getTime());
        // With no folder chosen, the title shows the aggregate entry.
        assertEquals("All Photos", title());
    }

    @Test
    public void showsEmptyViewWithoutItemsAndRefreshesOnResume() {
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gallery_empty_view).getVisibility());
        assertEquals(View.GONE, grid().getVisibility());

        store.add("image/jpeg", 1000, "1", "Camera");
        // Pausing and resuming reloads from the store; idle() is needed again before the new item
        // shows.
        controller.pause().resume();
        idle();

        assertEquals(1, grid().getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.gallery_empty_view).getVisibility());
    }

    @Test
    public void folderListStartsWithAllPhotosAndBackClosesItFirst() {
        store.add("image/jpeg", 1000, "1", "Trip");
        store.add("image/jpeg", 2000, "1", "Trip");
        store.add("image/jpeg", 3000, "2", "Food");
        open();

        // Clicking the title opens the folder list.
        activity.findViewById(R.id.folderName).performClick();
        idle();
        RecyclerView folders = (RecyclerView) activity.findViewById(R.id.gallery_list_folder);
        assertEquals(View.VISIBLE, folders.getVisibility());
        // Three entries: the "All Photos" aggregate, which counts all 3 items, then Food and Trip,
        // with Trip holding 2.
        assertEquals(3, folders.getAdapter().getItemCount());
        assertEquals("All Photos", GalleryModel.getFolderItemList().get(0).bucketName);
        assertEquals(3, GalleryModel.getFolderItemList().get(0).imageCount);
        assertEquals("Food", GalleryModel.getFolderItemList().get(1).bucketName);
        assertEquals(2, GalleryModel.getFolderItemList().get(2).imageCount);

        // The list needs a measure and layout pass before view holders exist; without it
        // findViewHolderForAdapterPosition returns null.
        folders.measure(0, 0);
        folders.layout(0, 0, 1080, 1000);
        folders.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals("Trip", title());
        assertEquals(2, grid().getAdapter().getItemCount());

        activity.findViewById(R.id.folderName).performClick();
        idle();
        // The first back press only closes the open folder list; the second finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void topBarOpensSettingsSwitchesViewModeAndCloses() {
        open();
        // The "more" button starts the settings screen.
        activity.findViewById(R.id.more).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());

        RecyclerView.LayoutManager before = grid().getLayoutManager();
        activity.findViewById(R.id.back).performClick();
        // The "back" button swaps the grid's layout manager for another view mode.
        assertNotSame(before, grid().getLayoutManager());

        activity.findViewById(R.id.menu).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappedCellOpensPhotoScreenAndReturnRefreshes() {
        store.add("image/jpeg", 1000, "1", "Camera");
        long newest = store.add("image/jpeg", 2000, "1", "Camera");
        open();
        // As with the folder list, the grid must be laid out before its holders can be tapped.
        grid().measure(0, 0);
        grid().layout(0, 0, 1080, 1920);

        ((GalleryPhotoViewHolder) grid().findViewHolderForAdapterPosition(0)).thumbnail.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoEndActivity.class.getName(), started.intent.getComponent().getClassName());
        // The tap records the tapped index, 0 (the newest item, at 2000), and the thumbnail's
        // screen rect in static fields of PhotoEndActivity.
        assertEquals(0, PhotoEndActivity.photoItemIndex);
        assertTrue(PhotoEndActivity.thumbGlobalRect != null);

        // the photo screen deleted the item and asks for a refresh
        RuntimeEnvironment.getApplication().getContentResolver().delete(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("" + newest).build(), null, null);
        // Pausing first matches an activity sitting behind the photo screen; the result carries
        // the returned index and the refresh flag, and resume then reloads.
        controller.pause();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("returnPhotoItemIndex", 0).putExtra("needToRefreshPhotoItemList", true));
        controller.resume();
        idle();

        // Only the item at 1000 remains after the delete, and tapping it still starts the photo
        // screen.
        assertEquals(1, grid().getAdapter().getItemCount());
        ((GalleryPhotoViewHolder) grid().findViewHolderForAdapterPosition(0)).thumbnail.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivityForResult() != null);
    }
}
