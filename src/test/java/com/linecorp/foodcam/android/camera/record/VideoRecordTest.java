/*
 * Runs video recording through a CameraController built on a bare activity, with the test holding
 * the CameraModel and VideoCtrl directly. setUp puts a paced fake microphone in place, along with
 * a media-store provider that keeps each inserted row, and mounted storage with free space. Each
 * test starts recording and steps the record status by hand, feeding clip files and extractor
 * tracks as needed. It then waits on the encoding executor and the main looper before checking
 * status, file sizes, gallery rows or the error dialog.
 */
package com.linecorp.foodcam.android.camera.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.linecorp.foodcam.android.camera.controller.CameraController;
import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.record.model.RecordStatus;
import com.linecorp.foodcam.android.camera.record.model.VideoModel;
import com.linecorp.foodcam.android.camera.record.video.VideoCtrl;
import com.linecorp.foodcam.android.utils.concurrent.ThreadingPolicy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Recording as the camera screen's controller drives it; the renderer's record states, which GL
 * never reaches here, are stepped by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordTest {
    /**
     * These eight bytes are written as each video clip and given to the extractor shadow as the
     * sample of every registered track.
     */
    private static final byte[] SAMPLE = {0, 0, 0, 1, 0x65, 1, 2, 3};
    private final CameraModel cameraModel = new CameraModel();
    private final VideoCtrl videoCtrl = new VideoCtrl();
    private CameraController controller;
    /**
     * Filled by the fake provider's insert; assertSavedInGallery reads only the first row.
     */
    private final List<ContentValues> galleryRows = new ArrayList<>();

    @Before
    public void setUp() {
        // The shadow microphone fills each read at once; pace it like a real one.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException ignored) {
                }
                // Each read reports the full requested size, so every 20 ms pause yields one full
                // buffer of audio.
                return sizeInShorts;
            }
        });
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            // Inserts are recorded, and a URI ending in /1 is returned so the caller gets a
            // non-null result.
            public Uri insert(Uri u, ContentValues v) { galleryRows.add(v); return Uri.withAppendedPath(u, "1"); }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 200000 blocks in total, 100000 of them free and available, so the storage check before
        // recording passes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200000, 100000, 100000);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        controller = new CameraController(activity, cameraModel, videoCtrl);
    }

    /** Long press, then the renderer's START and PREPARE until the microphone is ready. */
    private VideoModel startAndPrepare() throws InterruptedException {
        controller.startVideoRecord();
        // Starting leaves the status at START; setting PREPARE plays the renderer's step that
        // makes the microphone get ready.
        assertEquals(RecordStatus.START, videoCtrl.getVideoModel().getRecordStatus());
        videoCtrl.setStatus(RecordStatus.PREPARE);
        awaitReady();
        return videoCtrl.getVideoModel();
    }

    private void awaitReady() throws InterruptedException {
        // Polls up to 100 times at 20 ms (about 2 s) before the assert fails.
        for (int i = 0; i < 100 && !videoCtrl.isReady(); i++) {
            Thread.sleep(20);
        }
        assertTrue(videoCtrl.isReady());
    }

    /** The renderer's SAVE: the clip ends after durationMs, then FINISH hands it to the muxer. */
    private void finish(VideoModel model, long durationMs) throws Exception {
        // Ending at begin time plus durationMs is what gives the model a duration of exactly
        // durationMs.
        videoCtrl.stop(model.getBeginTime() + durationMs);
        videoCtrl.setStatus(RecordStatus.FINISH);
        awaitVideoExecutor();
    }

    /** The mux result reaches the screen on the main thread, which then clears the temp files. */
    private void deliverMuxResult() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        awaitVideoExecutor();
    }

    private static void awaitVideoExecutor() throws Exception {
        // Blocks until an empty task queued behind the earlier encoding work has run.
        ThreadingPolicy.VIDEO_ENCORDING_EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
    }

    @Test
    public void longPressRecordsSoundShowsProgressAndAutoSavesAt30Seconds() throws Exception {
        VideoModel model = startAndPrepare();
        assertTrue(cameraModel.isVideoRecording);
        videoCtrl.start();
        videoCtrl.setStatus(RecordStatus.RECODING);
        // The 200 ms pause lets the paced microphone write audio, so the clip file checked below
        // is not empty.
        Thread.sleep(200);

        // 29999 ms keeps the status at RECODING, and reaching 30000 ms switches it to AUTO_SAVE.
        videoCtrl.updateVideoTime(29999);
        assertEquals(RecordStatus.RECODING, model.getRecordStatus());
        videoCtrl.updateVideoTime(30000);
        assertEquals(30000, cameraModel.videoTime);
        assertEquals(RecordStatus.AUTO_SAVE, model.getRecordStatus());

        videoCtrl.stop(model.getBeginTime() + 30000);
        assertEquals(30000, model.getDuration());
        assertTrue(model.getTempAudioClipFile().length() > 0);
    }

    @Test
    public void tapCancelsAShortClipAndSavesALongerOne() throws Exception {
        VideoModel model = startAndPrepare();
        // 500 ms counts as too short and cancels, while 501 ms in the second run saves; the model
        // captured from the first run is the one checked below.
        videoCtrl.updateVideoTime(500);
        controller.stopVideoRecord();
        assertEquals(RecordStatus.CANCEL, model.getRecordStatus());
        assertFalse(cameraModel.isVideoRecording);

        // Returning the status to IDLE lets startVideoRecord begin a new recording.
        videoCtrl.setStatus(RecordStatus.IDLE);
        startAndPrepare();
        videoCtrl.updateVideoTime(501);
        controller.stopVideoRecord();
        assertEquals(RecordStatus.SAVE, model.getRecordStatus());
    }

    @Test
    public void clipsAreJoinedEncodedMuxedCopiedAndRegistered() throws Exception {
        VideoModel model = startAndPrepare();
        videoCtrl.start();
        videoCtrl.stop(model.getBeginTime() + 1000);
        writeVideo(model.getTempVideoClipFile());
        // The clock moves 1 s before resuming, so the second clip starts after the first has
        // ended.
        ShadowSystemClock.advanceBy(1, TimeUnit.SECONDS);
        videoCtrl.resumeRecord();
        awaitReady();
        videoCtrl.start();
        writeVideo(model.getTempVideoClipFile());
        // the extractor shadow reads no MP4: it is told what the joined video and the AAC file hold
        addTrack(model.getTempVideoFile(), MediaFormat.createVideoFormat("video/avc", 320, 240));
        addTrack(model.getTempAudioAACFile(), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1));

        finish(model, 1000);
        // Two 1 s clips at 88200 bytes of PCM per second (44100 × 2) give 176400 bytes.
        assertEquals(2 * 88200, model.getTempAudioFile().length());
        assertTrue(model.getTempAudioAACFile().length() > 2 * 88200);

        deliverMuxResult();
        assertSavedInGallery(model);
        assertFalse(cameraModel.isVideoRecording);
    }

    @Test
    public void withoutSoundTheVideoAloneIsSaved() throws Exception {
        VideoModel model = startAndPrepare();
        videoCtrl.start();
        writeVideo(model.getTempVideoClipFile());
        videoCtrl.stop(model.getBeginTime() + 1000);
        // With audio disabled, the gallery copy is exactly the 8 bytes of the written clip.
        model.setDisableAudio(true);
        finish(model, 1000);
        deliverMuxResult();
        assertEquals(SAMPLE.length, assertSavedInGallery(model));
    }

    @Test
    public void missingVideoShowsTheSaveErrorDialog() throws Exception {
        VideoModel model = startAndPrepare();
        videoCtrl.start();
        // No clip was written, so muxing finds no video and the save-error dialog is shown.
        finish(model, 1000);
        deliverMuxResult();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private long assertSavedInGallery(VideoModel model) {
        // The first inserted row's DATA column gives the copied file, which must sit in a folder
        // named Foodie and carry the model's duration.
        File copy = new File(galleryRows.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("Foodie", copy.getParentFile().getName());
        assertEquals(model.getDuration(), (long) galleryRows.get(0).getAsLong(MediaStore.Video.VideoColumns.DURATION));
        assertTrue(copy.length() > 0);
        return copy.length();
    }

    private static void writeVideo(File video) throws IOException {
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(SAMPLE);
        }
        addTrack(video, MediaFormat.createVideoFormat("video/avc", 320, 240));
    }

    private static void addTrack(File file, MediaFormat format) {
        // Registers the format and SAMPLE for the file's absolute path, which is where the
        // extractor shadow looks them up.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getAbsolutePath()), format, SAMPLE);
    }
}
