/*
 * Drives one recording session as a list of clips held in a VideoModel. Each slice builds a fresh
 * screen encoder (MediaCodec on API 18+, FFmpeg on API 16–17) and a fresh AudioRecorder, so
 * startRecord or resumeRecord must run before start, stop, isReady or the encoding calls. Every
 * state change goes through setStatus, which on FINISH notifies the listener and queues the model
 * with the MuxerCtrl singleton. The ScreenEncoder methods forward to the current encoder, and each
 * encoded frame updates the record time, which can trigger an automatic save at the maximum
 * duration.
 */
package com.linecorp.foodcam.android.camera.record.video;

import android.os.Build;

import com.linecorp.foodcam.android.camera.record.audio.AudioRecorder;
import com.linecorp.foodcam.android.camera.record.model.Const;
import com.linecorp.foodcam.android.camera.record.model.RecordStatus;
import com.linecorp.foodcam.android.camera.record.model.VideoModel;
import com.linecorp.foodcam.android.camera.record.video.encoder.FFmpegScreenEncoder;
import com.linecorp.foodcam.android.camera.record.video.encoder.MediaCodecScreenEncoder;
import com.linecorp.foodcam.android.camera.record.video.encoder.ScreenEncoder;
import com.linecorp.foodcam.android.camera.record.video.encoder.WindowSurface;
import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisScreenDisplayFilter;
import com.linecorp.foodcam.android.infra.log.LogObject;

import java.nio.FloatBuffer;
import unnamed.NoOpRecordingListener;

public class VideoCtrl implements ScreenEncoder {
    private static final LogObject log = new LogObject("LCVideo (VideoCtrl)");

    private final boolean recordSupported;
    private final VideoModel model;

    /* record */
    private AudioRecorder audioRecorder;
    private ScreenEncoder encoder;
    private VideoCtrl.OnRecordingListener listener = VideoCtrl.OnRecordingListener.NULL;

    public VideoCtrl() {
        // True only on API 18+; when false, setStatus ignores every request.
        recordSupported = isVideoRecordSupported();
        if (!recordSupported) {
        }

        model = new VideoModel();
    }


    private void trackEvent(final String eventName) {
    }

    public void startRecord(int deviceOrientation) {
        log.debug("start");

        model.reset();
        model.setDeviceOrientation(deviceOrientation);
        makeNewSlice(true);
    }

    private boolean isAudioAllowed() {
        return true;
    }

    /**
     * record is true only for the first slice from startRecord; a resumed slice adds a new clip to
     * the model and waits in PREPARE.
     */
    public void makeNewSlice(boolean record) {
        if (!model.isDisableAudio() && !model.isCheckDoneAudioPermission()) {
            model.setCheckDoneAudioPermission(true);
        }
        if (!record) {
            model.addClip();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            encoder = new MediaCodecScreenEncoder(model);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            encoder = new FFmpegScreenEncoder(model);
        } else {
            // Below API 16 no encoder exists, so slicing fails with an exception.
            throw new RuntimeException("unsupported version");
        }

        if (!isAudioAllowed()) {
            model.setDisableAudio(true);
        }

        audioRecorder = new AudioRecorder(model);
        audioRecorder.init();
        setStatus(record ? RecordStatus.START : RecordStatus.PREPARE);
    }

    public void save() {
        setStatus(RecordStatus.SAVE);
    }

    public void pauseRecord() {
        if (model.isRecordStarted()) {
            log.debug("pause");
            setStatus(RecordStatus.PAUSE_REQUEST);
        }
    }

    public void resumeRecord() {
        log.debug("resume");
        model.setIsSelected(false);
        makeNewSlice(false);
    }

    /**
     * Without force this is a two-step undo: the first call marks the last clip selected, the next
     * removes it. With three clips, two calls leave two clips and clear the selection; with one
     * clip the second call cancels the whole recording. It does nothing unless recording has
     * started.
     */
    public void cancelRecord(boolean force) {
        if (model.isRecordStarted()) {
            if (!force) {
                if (model.isSelected()) {
                    trackEvent("takesectionresetok");
                    log.debug("remove selected clip");
                    model.setIsSelected(false);
                    if (model.getClipList().size() == 1) {
                        setStatus(RecordStatus.CANCEL);
                    } else {
                        model.removeLastClip();
                    }
                    return;
                } else if (model.getClipList().size() != 0) {
                    trackEvent("takesectionreset");
                    log.debug("select clip");
                    model.setIsSelected(true);
                    return;
                }
            }

            log.debug("record cancel");
            setStatus(RecordStatus.CANCEL);
        }
    }

    /**
     * Writes IDLE straight into the model rather than through setStatus, so no listener fires; the
     * cancel flag then makes later setStatus and start calls do nothing.
     */
    public void cancelForce() {
        model.setRecordStatus(RecordStatus.IDLE);
        model.reset();
        model.setIsCancel(true);
    }

    public void start() {
        if (!model.isCancel()) {
            audioRecorder.start();
            model.setBeginTime(System.currentTimeMillis());
            setStatus(RecordStatus.READY);
        }
    }

    /**
     * Ignored when recording is unsupported, after a forced cancel, or when the status is
     * unchanged, so FINISH notifies and queues a mux only once per transition.
     */
    public void setStatus(RecordStatus status) {
        if (recordSupported
                && !model.isCancel()
                && model.getRecordStatus() != status) {

            model.setRecordStatus(status);
            log.error("setStatus:" + status);

            if (status == RecordStatus.FINISH) {
                listener.onRecordingFinish();
                MuxerCtrl.getInstance().addTask(model);
            }
        }
    }

    public void updateVideoTime(long time) {
        model.setRecordTime(time);
        listener.onProgress(time);

        // Compares the model's video time, not the raw timestamp passed in, against
        // Const.MAX_DURATION.
        if (model.getVideoTime() >= Const.MAX_DURATION) {
            setStatus(RecordStatus.AUTO_SAVE);
        }
    }

    public boolean isRecording() {
        return model.isRecording();
    }

    public boolean isReady() {
        return audioRecorder.isReady();
    }

    public VideoModel getVideoModel() {
        return model;
    }

    public void error() {
        setStatus(RecordStatus.IDLE);
    }

    /*
        ScreenEncoder
     */
    @Override
    public void startVideoEncoding(WindowSurface windowSurface, int videoWidth,
        int videoHeight) {
        encoder.startVideoEncoding(windowSurface, videoWidth, videoHeight);
    }

    @Override
    public void processVideoEncoding(int texture,
        FilterOasisScreenDisplayFilter screenFilter, FloatBuffer pVertex, FloatBuffer pTexCoord,
        long timeStamp) {
        // Each frame's timestamp drives progress and the auto-save check, so encoding must go
        // through this method rather than the encoder directly.
        encoder.processVideoEncoding(texture, screenFilter, pVertex, pTexCoord, timeStamp);
        updateVideoTime(timeStamp);
    }

    /**
     * Closes the current clip with the total time before stopping audio capture for that slice.
     */
    public void stop(long totalTime) {
        model.stopClip(totalTime);
        audioRecorder.stop();
    }

    @Override
    public void endVideoEncoding() {
        encoder.endVideoEncoding();
    }


    /*
         static helper
    */

    public static boolean isVideoRecordSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isFFMpegRecord() {
        // True only on API 16–17, the range where makeNewSlice chooses FFmpegScreenEncoder and
        // MuxerCtrl joins clips with FFmpeg.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public void setRecordingListener(final VideoCtrl.OnRecordingListener listener) {
        if (listener == null) {
            this.listener = VideoCtrl.OnRecordingListener.NULL;
            return;
        }
        this.listener =  listener;
    }

    public interface OnRecordingListener {
        /**
         * No-op default used whenever null is passed to setRecordingListener.
         */
        OnRecordingListener NULL = new NoOpRecordingListener();

        public void onRecordingFinish();
        public void onProgress(long time);
    }
}
