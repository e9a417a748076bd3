/*
 * Background job that turns a recorded VideoModel into the final saved video and reports progress
 * and the outcome to the MuxerCtrl listener through the main handler. When clips must be merged,
 * it first concatenates the video, and the audio too if enabled, then counts down the muxer's
 * latch. Next it encodes AAC audio and takes the preview video as the watermark video. Then it
 * either muxes video with audio or copies the video to the save file. Cancellation is checked
 * between stages. The static accessors let MuxerCtrl's run helpers read this task's files and
 * settings.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.record.model.VideoModel;
import com.linecorp.foodcam.android.camera.record.video.MuxerCtrl;
import com.linecorp.foodcam.android.infra.model.Size;
import com.linecorp.foodcam.android.utils.FileUtils;
import com.linecorp.foodcam.android.utils.concurrent.CancelableRunnable;
import com.linecorp.foodcam.android.utils.concurrent.MainHandler;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class VideoMuxTask extends CancelableRunnable {
    final MuxerCtrl muxer;
    private final File saveFile;

    private final File mergeListFile;
    private final File tempAudioAacFile;
    private final long duration;
    private final Size videoSize;

    private final File previewVideoFile;
    private final File previewAudioFile;

    private final boolean shouldMerge;
    private final boolean withAudio;
    private final List<VideoModel.Clip> clipList;

    /**
     * finished is set only at the successful end of run, and failed only by fail(); both are read
     * through isFinished and isFailed.
     */
    private boolean finished;
    private boolean failed;

    private File watermarkVideoFile;
    /**
     * Set true once the watermark video is chosen, and cleared if that file does not exist.
     */
    private volatile boolean watermarkReady;

    public VideoMuxTask(MuxerCtrl ctrl, VideoModel videoModel) {
        muxer = ctrl;

        saveFile = videoModel.getSaveFile();
        watermarkVideoFile = videoModel.getWatermarkVideoFile();

        mergeListFile = videoModel.getMergeListFile();
        tempAudioAacFile = videoModel.getTempAudioAACFile();
        duration = videoModel.getDuration();
        videoSize = new Size(videoModel.getVideoSize());

        previewVideoFile = videoModel.getPreviewVideo();
        previewAudioFile = videoModel.getPreviewAudio();

        shouldMerge = videoModel.shouldMergeVideo();
        withAudio = !videoModel.isDisableAudio();

        // For a merge, a fresh latch is installed at construction, before run starts; run counts
        // it down after concatenation, or fail() does.
        if (shouldMerge) {
            MuxerCtrl.setLatch(ctrl, new CountDownLatch(1));
            clipList = videoModel.getClipList();
        } else {
            clipList = null;
        }
    }

    @Override
    public void run() {
        MuxerCtrl.getLog().debug("muxer thread start");
        // A cancel before the start exits without any progress, error or completion callback.
        if (cancelled()) {
            MuxerCtrl.getLog().debug("muxer canceled (encode aac)");
            return;
        }

        if (shouldMerge) {
            try {
                MuxerCtrl.getProfiler(muxer).tick();
                // runConcatVideos and runConcatAudio read this task's files and clip list through
                // the static accessors below.
                MuxerCtrl.runConcatVideos(muxer, this);
                MuxerCtrl.getProfiler(muxer).tockWithDebug("concat video with ffmpeg");

                if (withAudio) {
                    MuxerCtrl.getProfiler(muxer).tick();
                    MuxerCtrl.runConcatAudio(muxer, this);
                    MuxerCtrl.getProfiler(muxer).tockWithDebug("concat audio");
                }
            } catch (IOException e) {
                e.printStackTrace();
                fail();
                return;
            }
        }

        MuxerCtrl.getLatch(muxer).countDown();
        // Progress is posted as one range per stage: 0-10 before audio encoding, 11-84 for the
        // watermark, 85-99 for muxing, 100-101 when done.
        reportProgress(0, 10);

        if (withAudio) {
            /** encode audio */
            try {
                MuxerCtrl.getProfiler(muxer).tick();
                MuxerCtrl.runEncodeAac(muxer, this);
                MuxerCtrl.getProfiler(muxer).tockWithDebug("audio encode");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (cancelled()) {
            MuxerCtrl.getLog().debug("muxer canceled (watermark)");
            return;
        }

        /** the preview video is used as the watermark video file */
        reportProgress(11, 84);

        // The latch is counted down just below on the same thread, so the await that follows
        // returns at once.
        CountDownLatch latch = new CountDownLatch(1);
        MuxerCtrl.getProfiler(muxer).tick();
        MuxerCtrl.getLog().debug("create watermark video file: " + watermarkVideoFile);

        // The preview video replaces the model's watermark file, so the debug line above logs the
        // model's path, not this one.
        watermarkVideoFile = previewVideoFile;
        watermarkReady = true;
        latch.countDown();

        try {
            latch.await();

            // A missing preview file turns into a task failure through watermarkReady.
            if (!watermarkVideoFile.exists()) {
                watermarkReady = false;
            }

            if (!watermarkReady) {
                fail();
                return;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }

        reportProgress(85, 99);

        if (cancelled()) {
            MuxerCtrl.getLog().debug("muxer canceled (muxer)");
            return;
        }

        /** mux video and audio */
        if (withAudio) {
            // With audio, runMuxTemp produces the final output, and any Exception from it fails
            // the task.
            try {
                MuxerCtrl.getProfiler(muxer).tick();
                MuxerCtrl.runMuxTemp(muxer, this);
                MuxerCtrl.getProfiler(muxer).tockWithDebug("mux video audio");
            } catch (Exception e) {
                e.printStackTrace();

                fail();
                return;
            }
        } else {
            // without sound the video alone is the saved clip
            FileUtils.copy(watermarkVideoFile, saveFile.getAbsolutePath());
        }

        // A cancel at this point skips the completion callback and leaves finished false.
        if (cancelled()) {
            MuxerCtrl.getLog().debug("muxer canceled (finish)");
            return;
        }

        MuxerCtrl.getLog().debug("muxer thread finish");

        reportProgress(100, 101);
        // finished is set before the completion is posted, so isFinished already returns true when
        // onCompleted runs.
        finished = true;
        MainHandler.handler.post(new MuxCompletedNotifier(this));
    }

    /**
     * Each call posts its own message to the main handler, so the listener receives the ranges in
     * the order reported.
     */
    public void reportProgress(int progressStart, int progressEnd) {
        MainHandler.handler.post(new MuxProgressNotifier(this, progressStart, progressEnd));
    }

    @Override
    public void cancel() {
        MuxerCtrl.getLog().debug("muxer thread cancel request");
        // Cancelling only sets the base flag; run sees it at its cancelled() checks between
        // stages.
        super.cancel();
    }

    /**
     * Cancels the task so later checks stop the run, releases the latch in case it is still up,
     * and posts the error; a countDown on a latch already at zero does nothing.
     */
    private void fail() {
        failed = true;
        cancel();
        MuxerCtrl.getLatch(muxer).countDown();
        MainHandler.handler.post(new MuxErrorNotifier(this));
    }

    public static boolean isFinished(VideoMuxTask videoMuxTask) {
        return videoMuxTask.finished;
    }

    public static boolean isFailed(VideoMuxTask videoMuxTask) {
        return videoMuxTask.failed;
    }

    public static File getPreviewAudioFile(VideoMuxTask task) {
        return task.previewAudioFile;
    }

    public static File getTempAudioAacFile(VideoMuxTask task) {
        return task.tempAudioAacFile;
    }

    public static long getDuration(VideoMuxTask task) {
        return task.duration;
    }

    public static File getPreviewVideoFile(VideoMuxTask task) {
        return task.previewVideoFile;
    }

    public static File getMergeListFile(VideoMuxTask task) {
        return task.mergeListFile;
    }

    /**
     * Null when the model did not need merging.
     */
    public static List<VideoModel.Clip> getClipList(VideoMuxTask task) {
        return task.clipList;
    }

    public static File getSaveFile(VideoMuxTask task) {
        return task.saveFile;
    }

    /**
     * Returns the model's watermark file until run reaches the watermark stage, and the preview
     * video after that.
     */
    public static File getWatermarkVideoFile(VideoMuxTask task) {
        return task.watermarkVideoFile;
    }
}
