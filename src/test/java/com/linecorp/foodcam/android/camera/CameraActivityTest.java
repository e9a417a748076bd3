/*
 * Drives the camera screen through Robolectric against shadow cameras and stands in for the
 * hardware and GL host the screen would normally have. setUp grants permissions, registers a back
 * and a front camera and a test media store, and pre-accepts the agreement. start then builds the
 * activity and waits until the preview is ready. deliverJpeg plays the camera: it answers an
 * autofocus request if one was made, then passes a real JPEG with EXIF to the picture callback the
 * app registered. startVideo plays a long press and the first frame. The tests check model fields,
 * stored preferences, started activities and saved files, and tearDown relies on every test having
 * called start.
 */
package com.linecorp.foodcam.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioRecord;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.controller.CameraController;
import com.linecorp.foodcam.android.camera.controller.camerasub.HardwareCameraController;
import com.linecorp.foodcam.android.camera.model.AspectRatioType;
import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.camera.model.TimerType;
import com.linecorp.foodcam.android.camera.record.audio.AudioRecorder;
import com.linecorp.foodcam.android.camera.record.model.RecordStatus;
import com.linecorp.foodcam.android.camera.record.model.VideoModel;
import com.linecorp.foodcam.android.camera.record.video.VideoCtrl;
import com.linecorp.foodcam.android.camera.utils.ExifHelper;
import com.linecorp.foodcam.android.camera.view.CameraTakeFragment;
import com.linecorp.foodcam.android.camera.view.GLSurfaceRenderer;
import com.linecorp.foodcam.android.camera.widget.CustomSeekBar;
import com.linecorp.foodcam.android.filter.oasis.BlurType;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;
import com.linecorp.foodcam.android.gallery.GalleryActivity;
import com.linecorp.foodcam.android.gallery.TestMediaStore;
import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.infra.preference.AppInfoPreference;
import com.linecorp.foodcam.android.infra.preference.CameraPreference;
import com.linecorp.foodcam.android.infra.preference.SettingDebugPreference;
import com.linecorp.foodcam.android.infra.preference.SettingPreference;
import com.linecorp.foodcam.android.infra.widget.PopupSeekBar;
import com.linecorp.foodcam.android.infra.widget.hlistview.HListView;
import com.linecorp.foodcam.android.utils.SaveUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Before
    public void setUp() {
        // Location permission is granted up front, so the location-saving path in the capture test
        // does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The back camera is id 0 at 90 degrees and the front is id 1 at 270; the switch-camera
        // check expects id 1 after one press.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        TestMediaStore.register();
        // With the agreement already accepted the popup stays hidden, and
        // agreementBlocksUntilAccepted turns it back off for its own run.
        AppInfoPreference.instance().setAgreement(true);
        // The static camera is cleared, so helpers that read it see only the camera opened by this
        // test's activity.
        HardwareCameraController.camera = null;
    }

    /**
     * Set by start; tearDown dereferences it, so a test that never calls start would fail in
     * tearDown.
     */
    private ActivityController<CameraActivity> running;

    @After
    public void tearDown() {
        // Leaving the screen releases the camera for the next test.
        running.pause().stop().destroy();
        idle();
    }

    private CameraActivity start(Intent intent) throws Exception {
        // setup() runs create, start, postCreate, resume and visible; the idle after it runs the
        // work that resuming posts before the camera is opened.
        running = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        CameraActivity activity = running.get();
        idle();
        openCamera(activity);
        return activity;
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper that are due now, which is where
        // results from background threads arrive.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CameraController controller(Activity activity) {
        // The controller comes from the fragment in R.id.camera_fragment; the cast fails if
        // another fragment type is placed there.
        return ((CameraTakeFragment) activity.getFragmentManager().findFragmentById(R.id.camera_fragment)).getController();
    }

    private static CameraModel model(Activity activity) {
        return controller(activity).getModel();
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Polls up to 200 times at 25 ms (about 5 s), idling the main looper between checks so
        // callbacks posted from worker threads are delivered; the final assert fails the test on
        // timeout.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.call());
    }

    /** Plays the GL host: the surface exists, so the camera opened on resume reaches its preview. */
    private static void openCamera(final Activity activity) throws Exception {
        ((GLSurfaceRenderer) activity.findViewById(R.id.take_replay_surface)).onSurfaceCreated(null, null);
        // Calling onSurfaceCreated by hand gives the renderer the surface it waits for, after
        // which the controller reports the preview as ready.
        waitFor(() -> controller(activity).isPreviewReady());
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at (x, 100) whose down time and event time are the same, with
        // meta state 0; it is recycled once dispatched.
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, 100, 0);
        view.dispatchTouchEvent(ev);
        ev.recycle();
    }

    private static void tap(View view) {
        // Down and up arrive with no clock advance between them, so the shutter sees a tap and not
        // a long press.
        touch(view, MotionEvent.ACTION_DOWN, 100);
        touch(view, MotionEvent.ACTION_UP, 100);
        idle();
    }

    /** Plays the camera device: the shot taken hands its JPEG to the callback the app gave. */
    private static void deliverJpeg() throws Exception {
        final Camera camera = HardwareCameraController.camera;
        // The app either asks for autofocus before shooting or calls takePicture straight away;
        // either path ends the wait.
        waitFor(() -> shadowOf(camera).hasRequestedAutoFocus() || jpegCallback(camera) != null);
        if (jpegCallback(camera) == null) {
            // When autofocus was requested, reporting success lets the app go on to takePicture,
            // which stores the JPEG callback.
            shadowOf(camera).invokeAutoFocusCallback(true, camera);
            waitFor(() -> jpegCallback(camera) != null);
        }
        // A 64 by 48 bitmap compressed at quality 90 gives a real JPEG that ExifInterface can open
        // and rewrite.
        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An f/2.2 lens: ApertureValue is 2 log2(2.2) in APEX.
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        // The saved photo is later expected to have an F-number of 2.2, and 2^(2.275 / 2) is about
        // 2.2002, which is within the 0.001 tolerance.
        exif.setAttribute(ExifInterface.TAG_APERTURE_VALUE, "2275/1000");
        exif.saveAttributes();
        jpegCallback(camera).onPictureTaken(Files.readAllBytes(jpeg.toPath()), camera);
    }

    private static Camera.PictureCallback jpegCallback(Camera camera) {
        // Read by reflection from the Camera; it stays null until the app calls takePicture, and
        // that is how the helpers detect that a shot was requested.
        return ReflectionHelpers.getField(camera, "mJpegCallback");
    }

    @Test
    public void screenOpensAndRecordsPermissionResults() throws Exception {
        CameraActivity activity = start(new Intent());
        assertEquals(View.GONE, activity.findViewById(R.id.popup_agreement).getVisibility());
        // The started preview focuses continuously.
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, HardwareCameraController.camera.getParameters().getFocusMode());

        SettingPreference.instance().setSaveLocationInfo(true);
        // A denied result for request 6003 has to switch the save-location setting back off.
        activity.onRequestPermissionsResult(6003, new String[0], new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(SettingPreference.instance().getSaveLocationInfo());
    }

    @Test
    public void volumeKeyStartsTimerAndBackClosesOneThingAtATime() throws Exception {
        CameraActivity activity = start(new Intent());
        CameraModel model = model(activity);
        model.setTimerType(TimerType.S_5);
        // With a 5 s timer, one volume-up press starts the countdown at 5.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(5, model.takeTimerCount);

        activity.findViewById(R.id.take_btn_filter).performClick();
        // The first back press cancels only the countdown, so the filter list is still open; the
        // second closes the list, and the activity still does not finish.
        activity.onBackPressed();
        assertEquals(0, model.takeTimerCount);
        assertTrue(model.isFilterListVisiblity());
        activity.onBackPressed();
        assertFalse(model.isFilterListVisiblity());
        assertFalse(activity.isFinishing());
        model.setTimerType(TimerType.OFF);
    }

    @Test
    public void agreementBlocksUntilAccepted() throws Exception {
        AppInfoPreference.instance().setAgreement(false);
        CameraActivity activity = start(new Intent());
        View popup = activity.findViewById(R.id.popup_agreement);
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertTrue(popup.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));

        activity.findViewById(R.id.agreement_terms).performClick();
        idle();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        activity.findViewById(R.id.agreement_btn_agree).performClick();
        assertTrue(AppInfoPreference.instance().getAgreement());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.take_swipe_tootip).getVisibility());
    }

    @Test
    public void topButtonsChangeModelAndStoredChoice() throws Exception {
        CameraActivity activity = start(new Intent());
        CameraModel model = model(activity);

        // The shadow parameters offer only off and torch, so one press of the flash button moves
        // from off to TORCH.
        HardwareCameraController.camera.getParameters().set("flash-mode-values", "off,torch");
        activity.findViewById(R.id.btn_flash).performClick();
        assertEquals(com.linecorp.foodcam.android.camera.model.FlashType.TORCH, model.getFlashType());
        // Each top button moves one step from its start value: the aspect ratio goes to 1:1, blur
        // to circle, the timer to 2 s and the camera to id 1, the front camera registered in
        // setUp.
        activity.findViewById(R.id.btn_aspect_ratio).performClick();
        // The aspect-ratio change reaches the stored preference only after posted work runs, hence
        // the idle.
        idle();
        assertEquals(AspectRatioType.ONE_TO_ONE, CameraPreference.instance().getAspectRatio());
        activity.findViewById(R.id.btn_blur).performClick();
        assertEquals(BlurType.CIRCLE, CameraPreference.instance().getBlurType());
        activity.findViewById(R.id.btn_timer).performClick();
        assertEquals(TimerType.S_2, model.getTimerType());
        activity.findViewById(R.id.btn_switch_camera).performClick();
        assertEquals(1, CameraPreference.instance().getCurrentCameraId());
        model.setTimerType(TimerType.OFF);
    }

    private static File newestPhoto() {
        File newest = null;
        // listFiles returns null when the folder is missing; that case is treated as an empty
        // folder, and the method then returns null.
        File[] files = new File(SaveUtils.getSaveExternalPath()).listFiles();
        for (File f : files == null ? new File[0] : files) {
            // Because the comparison uses >=, a tie in modification time goes to the file listed
            // later.
            if (newest == null || f.lastModified() >= newest.lastModified()) {
                newest = f;
            }
        }
        return newest;
    }

    @Test
    public void shutterTakesPhotoSavedWithExifAndShownAsThumbnail() throws Exception {
        CameraActivity activity = start(new Intent());
        final CameraModel model = model(activity);

        // A tap, not a long press, so the shutter takes a photo instead of starting video.
        tap(activity.findViewById(R.id.take_btn_shutter));
        deliverJpeg();
        idle();
        // The thumbnail appears as soon as the shot is handed over, before the file is written.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.take_saved_photo).getVisibility());
        // The file URI is set only once the save completes, so the EXIF checks below wait for it.
        waitFor(() -> model.getTakeFileUir() != null);
        // The saved photo carries the EXIF make checked here and the F-number that matches the
        // aperture value written in deliverJpeg.
        assertEquals("ExampleCorp", ExifHelper.getExifInfoFromFile(newestPhoto().getPath()).make);
        assertEquals(2.2, new ExifInterface(newestPhoto().getPath()).getAttributeDouble(ExifInterface.TAG_F_NUMBER, 0), 0.001);
    }

    @Test
    public void captureForAnotherAppSavesToItsPathWithLocation() throws Exception {
        // A fresh GPS fix at 35.5, 139.25 with GPS enabled and location saving on gives the saved
        // file a latitude to check.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.5);
        fix.setLongitude(139.25);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        SettingPreference.instance().setSaveLocationInfo(true);
        File target = new File(Environment.getExternalStorageDirectory(), "out.jpg");
        // An image-capture intent with EXTRA_OUTPUT asks the screen to write to that file and
        // return a result.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(target));
        final CameraActivity activity = start(intent);

        // Takes the shot through the controller directly instead of tapping the shutter.
        controller(activity).takePictureTimerCheck();
        deliverJpeg();
        // For the capture intent, the activity finishes with RESULT_OK once the photo is written
        // to the target.
        waitFor(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(35.5, ExifHelper.getExifInfoFromFile(target.getPath()).location.getLatitude(), 0.001);
        // Location saving is switched back off so it does not carry into other tests.
        SettingPreference.instance().setSaveLocationInfo(false);
    }

    /** Long press, then the GL host's first frame (START to PREPARE) until the microphone records. */
    private static AudioRecord startVideo(CameraActivity activity, GLSurfaceRenderer renderer) throws Exception {
        View shutter = activity.findViewById(R.id.take_btn_shutter);
        touch(shutter, MotionEvent.ACTION_DOWN, 100);
        // The clock moves 2 s while the finger is down, long enough for the press to count as a
        // long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(shutter, MotionEvent.ACTION_UP, 100);
        assertTrue(model(activity).isVideoRecording);
        renderer.onDrawFrame(null);
        final VideoCtrl video = CameraController.videoCtrlOf(controller(activity));
        waitFor(() -> video.isReady());
        // The AudioRecord is reached through the VideoCtrl's private audioRecorder field.
        AudioRecord record = AudioRecorder.getAudioRecord(ReflectionHelpers.getField(video, "audioRecorder"));
        assertEquals(AudioRecord.RECORDSTATE_RECORDING, record.getRecordingState());
        return record;
    }

    @Test
    public void longPressStartsVideoThatATooShortTapOrLeavingCancels() throws Exception {
        // Recording needs mounted external storage with free space, so 1 << 20 (1,048,576) blocks
        // are registered for the count, the free blocks and the available blocks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        CameraActivity activity = start(new Intent());
        GLSurfaceRenderer renderer = (GLSurfaceRenderer) activity.findViewById(R.id.take_replay_surface);
        // Sets the surface size on the renderer before any frame is drawn.
        renderer.onSurfaceChanged(null, 720, 960);
        VideoModel video = CameraController.videoCtrlOf(controller(activity)).getVideoModel();

        AudioRecord record = startVideo(activity, renderer);
        // A tap during this short recording stops it; the frame drawn next lets the renderer act
        // on the stop, after which the microphone is stopped, the status is IDLE and nothing is
        // queued for saving.
        tap(activity.findViewById(R.id.take_btn_shutter));
        assertFalse(model(activity).isVideoRecording);
        renderer.onDrawFrame(null);
        assertEquals(AudioRecord.RECORDSTATE_STOPPED, record.getRecordingState());
        assertEquals(RecordStatus.IDLE, video.getRecordStatus());
        assertFalse(video.isSaveRequest());

        final AudioRecord left = startVideo(activity, renderer);
        // Pausing the screen while recording stops the microphone without asking for a save.
        running.pause();
        waitFor(() -> left.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED);
        assertFalse(video.isSaveRequest());
    }

    @Test
    public void albumButtonOpensGallery() throws Exception {
        CameraActivity activity = start(new Intent());
        activity.findViewById(R.id.take_btn_album).performClick();
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void filterListItemOrSwipeSelectsAndStoresFilter() throws Exception {
        CameraActivity activity = start(new Intent());
        activity.findViewById(R.id.take_btn_filter).performClick();
        idle();
        HListView list = (HListView) activity.findViewById(R.id.take_filter_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Clicking item 3 selects the filter at position 3 and stores that choice.
        list.performItemClick(null, 3, 0);
        idle();
        assertEquals(FoodFilters.FilterType.fromPosition(3), CameraPreference.instance().getSelectedFilterType());

        View preview = activity.findViewById(R.id.take_replay_surface_container);
        // Dragging from x = 300 to x = 20 (280 px to the left) on the preview moves to the next
        // filter, position 4.
        touch(preview, MotionEvent.ACTION_DOWN, 300);
        touch(preview, MotionEvent.ACTION_UP, 20);
        idle();
        assertEquals(FoodFilters.FilterType.fromPosition(4), CameraPreference.instance().getSelectedFilterType());
    }

    @Test
    public void exposureAndFilterPowerBarsSetRendererValues() throws Exception {
        CameraActivity activity = start(new Intent());
        ((CustomSeekBar) activity.findViewById(R.id.exposure_seek_bar)).setProgress(30, true);
        assertEquals(0.5f, FilterOasisParam.exposure, 0.001f);
        PopupSeekBar power = (PopupSeekBar) activity.findViewById(R.id.PopupSeekBar);
        power.setVisibility(View.VISIBLE);
        // The bar is laid out 1000 px wide so the touch at x = 400 lands on it; the intensity must
        // equal progress / 100 and stay below full strength.
        power.layout(0, 0, 1000, 40);
        touch(power, MotionEvent.ACTION_DOWN, 400);
        touch(power, MotionEvent.ACTION_UP, 400);
        assertEquals(power.getProgress() / 100f, FilterOasisParam.filterIntensity, 0.001f);
        assertTrue(power.getProgress() < 100);
    }

    @Test
    public void tapOnPreviewFocusesThere() throws Exception {
        CameraActivity activity = start(new Intent());
        // No idle() between: it would run the exposure bar's 2 s fade, and the focus timeout with it.
        touch(activity.findViewById(R.id.take_replay_surface_container), MotionEvent.ACTION_DOWN, 100);
        touch(activity.findViewById(R.id.take_replay_surface_container), MotionEvent.ACTION_UP, 100);
        // Advancing 500 ms lets the focus indicator show, and it is still visible when checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_focus_ui_focus).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exposure_seek_bar).getVisibility());
    }

    @Test
    public void debugLayerShowsInfoAndTunesFilter() throws Exception {
        // The debug flags only have to be on while the screen is built, and they are reset right
        // after so later tests don't see them.
        AppConfig.setDebug(true);
        SettingDebugPreference.instance().setShowCameraFilterCtrl(true);
        CameraActivity activity = start(new Intent());
        AppConfig.setDebug(false);
        SettingDebugPreference.instance().setShowCameraFilterCtrl(false);
        // Two seconds pass so the debug text gets filled in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(((android.widget.TextView) activity.findViewById(R.id.camera_ui_take_debug_text)).getText().toString().isEmpty());
        ((SeekBar) activity.findViewById(R.id.camera_ui_take_debug_seekbar_5)).setProgress(150);
        assertEquals(0.5f, FilterOasisParam.sharpen, 0.001f);
    }
}
