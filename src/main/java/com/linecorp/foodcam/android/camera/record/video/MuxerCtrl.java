/*
 * Combines the recorded clips of a VideoModel into one saved video on a background executor.
 * addTask cancels any running job and hands a new VideoMuxTask on this singleton to the video
 * encoding executor. The task reaches the private steps and state here through the static run*,
 * get* and set* accessors. The steps share files through the task: concatAudio writes the preview
 * audio file, encodeAac reads it and writes the temp AAC file, and muxTempFile joins that AAC file
 * with the watermark video into the save file. Completion, progress and errors go to one
 * OnMuxCompletedListener, and waitForMerge blocks on a latch the task can replace.
 */
package com.linecorp.foodcam.android.camera.record.video;

import com.linecorp.android.common.HandyProfiler;
import com.linecorp.b612.android.ffmpeg.FFmpegHandler;
import com.linecorp.foodcam.android.camera.record.audio.AacEncoder;
import com.linecorp.foodcam.android.camera.record.audio.AudioRecorder;
import com.linecorp.foodcam.android.camera.record.model.VideoModel;
import com.linecorp.foodcam.android.camera.record.model.VideoModel.Clip;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.utils.concurrent.CancelableRunnable;
import com.linecorp.foodcam.android.utils.concurrent.ThreadingPolicy;
import com.linecorp.foodcam.android.utils.device.DeviceInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import unnamed.TempFilesCleaner;
import unnamed.VideoMuxTask;
import unnamed.NoOpMuxListener;

public class MuxerCtrl {
    private static final LogObject log = new LogObject("LCVideo (Muxer)");
    /**
     * Created lazily by getInstance on first use; VideoCtrl reaches it only through getInstance.
     */
    private static MuxerCtrl instance;
    private final HandyProfiler profiler = new HandyProfiler(log);

    /**
     * Starts as the NULL runnable, so cancel() is harmless and isCompleted/isSuccess report false
     * until the first addTask.
     */
    private CancelableRunnable task = CancelableRunnable.NULL;
    private MuxerCtrl.OnMuxCompletedListener listener = MuxerCtrl.OnMuxCompletedListener.NULL;
    /**
     * Count zero means waitForMerge returns at once until a task installs a counting latch through
     * setLatch.
     */
    private CountDownLatch latch = new CountDownLatch(0);

    private MuxerCtrl() {

    }

    public static MuxerCtrl getInstance() {
        if (instance == null) {
            instance = new MuxerCtrl();
        }

        return instance;
    }

    /**
     * Only the latest model is worked on: the previous task is cancelled before the new one is
     * queued.
     */
    public void addTask(VideoModel model) {
        task.cancel();
        task = new VideoMuxTask(this, model);
        ThreadingPolicy.VIDEO_ENCORDING_EXECUTOR.execute(((VideoMuxTask) task));
    }

    public void cancel() {
        task.cancel();
    }

    /**
     * Runs on the same executor as muxing, so cleanup is queued behind any mux task already
     * submitted there.
     */
    public void clearTempFiles(long keepTimeSec) {
        ThreadingPolicy.VIDEO_ENCORDING_EXECUTOR.execute(new TempFilesCleaner(this, keepTimeSec));
    }

    public boolean isCompleted() {
        return task instanceof VideoMuxTask && VideoMuxTask.isFinished((VideoMuxTask) task);
    }

    /**
     * True whenever the task has not failed, which includes a task that is still running; pair
     * with isCompleted for a final result.
     */
    public boolean isSuccess() {
        return task instanceof VideoMuxTask && !VideoMuxTask.isFailed((VideoMuxTask) task);
    }

    public void setMuxCompletedListener(final MuxerCtrl.OnMuxCompletedListener listener) {
        if (listener == null) {
            this.listener = MuxerCtrl.OnMuxCompletedListener.NULL;
            return;
        }
        this.listener = listener;
    }

    /**
     * Reads the whole merged PCM file into memory, sized by available(), and encodes it in one
     * offerEncoder call.
     */
    private void encodeAac(VideoMuxTask task) throws IOException {
        FileInputStream in = new FileInputStream(VideoMuxTask.getPreviewAudioFile(task));
        try {
            byte[] audioBytes = new byte[in.available()];
            // A zero-length file still passes this check, since reading into an empty array
            // returns 0, so an AAC file is created from no samples.
            if (in.read(audioBytes) >= 0) {
                AacEncoder encoder = new AacEncoder();
                log.debug("create audio aac file: " + VideoMuxTask.getTempAudioAacFile(task));
                FileOutputStream out = new FileOutputStream(VideoMuxTask.getTempAudioAacFile(task));
                try {
                    encoder.init(out);
                    encoder.offerEncoder(audioBytes, 0, audioBytes.length, VideoMuxTask.getDuration(task));
                    // The encoder is closed before the stream it writes to; the finally block
                    // closes the stream even if encoding throws.
                    encoder.close();
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }

    private void concatVideos(VideoMuxTask task) throws IOException {
        final String fileName = VideoMuxTask.getPreviewVideoFile(task).getAbsolutePath();
        // On API 16–17 the clips are joined by the FFmpeg concat demuxer reading a list file;
        // otherwise MediaMuxerHelper concatenates them.
        if (VideoCtrl.isFFMpegRecord()) {
            File openListFile = VideoMuxTask.getMergeListFile(task);
            FileWriter openListFileWrite = new FileWriter(openListFile);
            BufferedWriter openListFileBuff = new BufferedWriter(openListFileWrite);
            for (VideoModel.Clip c : VideoMuxTask.getClipList(task)) {
                openListFileBuff.write("file '" + c.getVideoFile().toString() + "'");

                openListFileBuff.newLine();
            }

            // Closing the buffered writer flushes the list to disk, which must happen before
            // FFmpeg opens it.
            openListFileBuff.close();
            openListFileWrite.close();

            // Stream copy joins clips without re-encoding, and -y overwrites an existing preview
            // file.
            String[] cmd = new String[] {
                    "ffmpeg",
                    "-f", "concat",
                    "-i", openListFile.getAbsolutePath(),
                    "-c", "copy",
                    fileName,
                    "-y"
            };

            (new FFmpegHandler()).ffmpegMain(cmd);
        } else {
            MediaMuxerHelper.concat(VideoMuxTask.getClipList(task), fileName);
        }
    }

    private void concatAudio(VideoMuxTask task) throws IOException {
        FileOutputStream audioMergeStream = new FileOutputStream(VideoMuxTask.getPreviewAudioFile(task));
        for (VideoModel.Clip clip : VideoMuxTask.getClipList(task)) {
            FileInputStream tempAudio = new FileInputStream(clip.getAudioFile());
            // clip audio length in bytes
            int bufferSize = (int) (clip.getDuration() / 1000.0f * AudioRecorder.AUDIO_BITRATE);
            // Adds the remainder rather than padding to a multiple of four: 1002 becomes 1004, and
            // 1001 becomes 1002.
            bufferSize += bufferSize % 4;
            byte[] buffer = new byte[bufferSize];
            // A single read fills at most the buffer; the full buffer is written regardless, so
            // the merged file grows by bufferSize per clip.
            tempAudio.read(buffer);
            audioMergeStream.write(buffer);
            tempAudio.close();
        }
        audioMergeStream.close();
    }

    private void muxTempFile(VideoMuxTask task) throws IOException {
        log.debug("create muxed temp file: " +  VideoMuxTask.getSaveFile(task));
        // The FFmpeg path is used on HM1 devices or on API 16–17; other devices use
        // MediaMuxerHelper.
        if (DeviceInfo.isHM1() || VideoCtrl.isFFMpegRecord()) {
            ArrayList<String> cmd = new ArrayList<>(Arrays.asList(new String[]{
                    "",
                    "-f", "mp4",
                    "-i", VideoMuxTask.getWatermarkVideoFile(task).getAbsolutePath(),
                    "-f", "aac",
                    "-i", VideoMuxTask.getTempAudioAacFile(task).getAbsolutePath(),
                    "-c", "copy",
                    "-map", "0:0",
                    "-map", "1:0",
                    "-bsf:a", "aac_adtstoasc",
                    "-y",
                    "-f", "mp4",
                    VideoMuxTask.getSaveFile(task).getAbsolutePath()
            }));
            FFmpegHandler ffmpeg = new FFmpegHandler();
            ffmpeg.ffmpegMain(cmd.toArray(new String[cmd.size()]));
            log.debug("muxing finished with ffmpeg");
        } else {
            MediaMuxerHelper.muxer(VideoMuxTask.getWatermarkVideoFile(task), VideoMuxTask.getTempAudioAacFile(task), VideoMuxTask.getSaveFile(task));
            log.debug("muxing finished with ffmpeg");
        }
    }

    public void waitForMerge() throws InterruptedException {
        this.latch.await();
    }

    public static MuxerCtrl.OnMuxCompletedListener getListener(MuxerCtrl muxer) {
        return muxer.listener;
    }

    public static void setListener(MuxerCtrl muxer, MuxerCtrl.OnMuxCompletedListener listener) {
        muxer.listener = listener;
    }

    public static LogObject getLog() {
        return log;
    }

    public static HandyProfiler getProfiler(MuxerCtrl muxer) {
        return muxer.profiler;
    }

    public static CountDownLatch getLatch(MuxerCtrl muxer) {
        return muxer.latch;
    }

    public static void setLatch(MuxerCtrl muxer, CountDownLatch latch) {
        muxer.latch = latch;
    }

    public static void runConcatVideos(MuxerCtrl muxer, VideoMuxTask task) throws IOException {
        muxer.concatVideos(task);
    }

    public static void runConcatAudio(MuxerCtrl muxer, VideoMuxTask task) throws IOException {
        muxer.concatAudio(task);
    }

    public static void runEncodeAac(MuxerCtrl muxer, VideoMuxTask task) throws IOException {
        muxer.encodeAac(task);
    }

    public static void runMuxTemp(MuxerCtrl muxer, VideoMuxTask task) throws IOException {
        muxer.muxTempFile(task);
    }

    /**
     * NULL is the no-op default, so callers never need a null check before notifying.
     */
    public interface OnMuxCompletedListener {
        OnMuxCompletedListener NULL = new NoOpMuxListener();

        public void onCompleted();
        public void onUpdate(int maximum, int current);
        public void onError();
    }
}
