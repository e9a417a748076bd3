package com.linecorp.foodcam.android.camera.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.os.Looper;

import com.linecorp.foodcam.android.camera.record.model.RecordStatus;
import com.linecorp.foodcam.android.camera.record.model.VideoModel;
import com.linecorp.foodcam.android.camera.record.video.MuxerCtrl;
import com.linecorp.foodcam.android.camera.record.video.VideoCtrl;
import com.linecorp.foodcam.android.camera.record.video.encoder.EglCore;
import com.linecorp.foodcam.android.camera.record.video.encoder.WindowSurface;
import com.linecorp.foodcam.android.utils.concurrent.ThreadingPolicy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoRecordTest {
    private static final byte[] SAMPLE = {0, 0, 0, 1, 0x65, 1, 2, 3};
    private final List<String> events = new ArrayList<>();
    private VideoCtrl videoCtrl;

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
                return sizeInShorts;
            }
        });
        videoCtrl = new VideoCtrl();
        videoCtrl.setRecordingListener(new VideoCtrl.OnRecordingListener() {
            @Override
            public void onRecordingFinish() {
                events.add("finish");
            }

            @Override
            public void onProgress(long time) {
                events.add("progress " + time);
            }
        });
        MuxerCtrl.getInstance().setMuxCompletedListener(new MuxerCtrl.OnMuxCompletedListener() {
            @Override
            public void onCompleted() {
                events.add("muxed");
            }

            @Override
            public void onUpdate(int maximum, int current) {
            }

            @Override
            public void onError() {
                events.add("mux error");
            }
        });
    }

    /** The renderer's first record states: START, then PREPARE until the microphone is ready. */
    private VideoModel startAndPrepare() throws InterruptedException {
        videoCtrl.startRecord(0);
        assertEquals(RecordStatus.START, videoCtrl.getVideoModel().getRecordStatus());
        videoCtrl.setStatus(RecordStatus.PREPARE);
        for (int i = 0; i < 100 && !videoCtrl.isReady(); i++) {
            Thread.sleep(20);
        }
        assertTrue(videoCtrl.isReady());
        return videoCtrl.getVideoModel();
    }

    private void awaitMux() throws Exception {
        ThreadingPolicy.VIDEO_ENCORDING_EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordingRecordsSoundAndAutoSavesAt30Seconds() throws Exception {
        VideoModel model = startAndPrepare();
        videoCtrl.start();
        assertEquals(RecordStatus.READY, model.getRecordStatus());
        videoCtrl.setStatus(RecordStatus.RECODING);
        Thread.sleep(200);

        videoCtrl.updateVideoTime(29999);
        assertEquals(RecordStatus.RECODING, model.getRecordStatus());
        videoCtrl.updateVideoTime(30000);
        assertEquals(RecordStatus.AUTO_SAVE, model.getRecordStatus());
        assertEquals("progress 30000", events.get(events.size() - 1));

        videoCtrl.stop(model.getBeginTime() + 30000);
        assertEquals(30000, model.getDuration());
        assertTrue(model.getTempAudioClipFile().length() > 0);
    }

    @Test
    public void cancelBeforeFirstFrameGoesBackToIdleWithoutMux() throws Exception {
        VideoModel model = startAndPrepare();
        videoCtrl.cancelRecord(true);
        assertEquals(RecordStatus.CANCEL, model.getRecordStatus());
        videoCtrl.setStatus(RecordStatus.IDLE);
        assertTrue(events.isEmpty());
        assertTrue(!videoCtrl.isRecording());
    }

    @Test
    public void surfaceEncoderStopsAtTheCodecInputSurfaceTheHostLacks() throws Exception {
        startAndPrepare();
        EglCore eglCore = new EglCore(null, EglCore.FLAG_RECORDABLE);
        WindowSurface display = new WindowSurface(eglCore, new SurfaceTexture(0));
        display.makeCurrent();
        try {
            videoCtrl.startVideoEncoding(display, 320, 240);
            throw new AssertionError("the host gave a codec input surface");
        } catch (IllegalStateException e) {
            // the renderer's PREPARE state answers this with error()
            videoCtrl.error();
        }
        assertEquals(RecordStatus.IDLE, videoCtrl.getVideoModel().getRecordStatus());
    }

    @Test
    public void finishedClipsAreJoinedEncodedAndMuxed() throws Exception {
        VideoModel model = startAndPrepare();
        videoCtrl.start();
        videoCtrl.stop(model.getBeginTime() + 1000);
        writeVideo(model.getTempVideoClipFile());
        ShadowSystemClock.advanceBy(1, TimeUnit.SECONDS);
        videoCtrl.resumeRecord();
        for (int i = 0; i < 100 && !videoCtrl.isReady(); i++) {
            Thread.sleep(20);
        }
        videoCtrl.start();
        videoCtrl.stop(model.getBeginTime() + 1000);
        writeVideo(model.getTempVideoClipFile());
        // the extractor shadow reads no MP4: it is told what the joined video and the AAC file hold
        addTrack(model.getTempVideoFile(), MediaFormat.createVideoFormat("video/avc", 320, 240));
        addTrack(model.getTempAudioAACFile(), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1));

        videoCtrl.setStatus(RecordStatus.FINISH);
        awaitMux();

        assertEquals(Arrays.asList("finish", "muxed"), events);
        assertEquals(2 * 88200, model.getTempAudioFile().length());
        assertTrue(model.getTempAudioAACFile().length() > 2 * 88200);
        assertTrue(model.getSaveFile().length() > 0);
    }

    @Test
    public void missingVideoReportsMuxError() throws Exception {
        VideoModel model = startAndPrepare();
        videoCtrl.start();
        videoCtrl.stop(model.getBeginTime() + 1000);
        videoCtrl.setStatus(RecordStatus.FINISH);
        awaitMux();
        assertEquals(Arrays.asList("finish", "mux error"), events);
        assertTrue(!model.getSaveFile().exists());
    }

    @Test
    public void withoutSoundTheVideoAloneIsSaved() throws Exception {
        VideoModel model = startAndPrepare();
        videoCtrl.start();
        videoCtrl.stop(model.getBeginTime() + 1000);
        writeVideo(model.getTempVideoClipFile());
        model.setDisableAudio(true);
        videoCtrl.setStatus(RecordStatus.FINISH);
        awaitMux();
        assertEquals(Arrays.asList("finish", "muxed"), events);
        assertEquals(SAMPLE.length, model.getSaveFile().length());
    }

    private static void writeVideo(File video) throws IOException {
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(SAMPLE);
        }
        addTrack(video, MediaFormat.createVideoFormat("video/avc", 320, 240));
    }

    private static void addTrack(File file, MediaFormat format) {
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getAbsolutePath()), format, SAMPLE);
    }
}
