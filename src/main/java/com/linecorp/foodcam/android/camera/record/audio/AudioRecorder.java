/*
 * Records mono 16-bit PCM at 44.1 kHz from the microphone on a thread running AudioRecordingTask,
 * and reports the recorded length to the VideoModel. init() creates the AudioRecord and starts the
 * thread, and start() releases the thread's start latch. stop() computes the duration, clears the
 * recording flag, releases the latch, joins the thread and frees the AudioRecord. The static
 * accessors give the task access to this recorder's private state. With audio disabled, init()
 * only marks the recorder ready and stop() returns at once.
 */
package com.linecorp.foodcam.android.camera.record.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.linecorp.foodcam.android.camera.record.model.VideoModel;
import com.linecorp.foodcam.android.infra.log.LogObject;

import java.util.concurrent.CountDownLatch;

import unnamed.AudioRecordingTask;

public class AudioRecorder {
    private static final LogObject LOG = new LogObject("LCVideo (audio)");

    public static final int RECORDER_SAMPLE_RATE = 44100;

    public static final int RECORDER_CHANNELS_AS_NUMBER = 1;
    public static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;

    public static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * 44100 samples per second at two bytes per mono sample gives 88200 bytes per second.
     */
    public static final int AUDIO_BITRATE = 88200; // 44100 * 2

    /**
     * Computed once when the class loads; AacEncoder also uses it as its maximum input size.
     */
    public static final int MIN_AUDIO_RECORD_BUFFER =
                    AudioRecord.getMinBufferSize(RECORDER_SAMPLE_RATE, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING);

    private long pausedTime;
    private VideoModel videoModel;

    private AudioRecord audioRecord;
    private long startTime;
    private Thread recordThread;
    private volatile boolean recording;
    private volatile boolean ready;
    /**
     * Created once with a count of one and never replaced, so the first of start() or stop() to
     * count it down opens it for good.
     */
    private CountDownLatch startLatch = new CountDownLatch(1);

    public AudioRecorder(VideoModel videoModel) {
        this.videoModel = videoModel;
    }

    public void init() {
        if (videoModel.isDisableAudio()) {
            ready = true;

            return;
        }

        ready = false;
        startTime = 0;

        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RECORDER_SAMPLE_RATE,
                        RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING, MIN_AUDIO_RECORD_BUFFER);

        recording = true;
        recordThread = new Thread(new AudioRecordingTask(this), "AudioRecorder Thread");

        recordThread.start();
    }

    /**
     * The task reaches this through releaseAudioRecord; because it clears audioRecord, a later
     * stop() returns at its null check.
     */
    private void releaseResources() {
        if (videoModel.isDisableAudio()) {
            return;
        }

        if (audioRecord != null) {
            audioRecord.stop();

            audioRecord.release();
            audioRecord = null;
            recordThread = null;
        }
    }

    // Converts 16-bit samples to little-endian bytes and clears the samples
    private byte[] toByteArray(short[] sData, int numSamples) {
        byte[] bytes = new byte[numSamples * 2];

        // Example: sample 0x1234 becomes bytes 0x34, 0x12, and sample -2 becomes 0xFE, 0xFF.
        for (int i = 0; i < numSamples; i++) {
            bytes[2 * i] = (byte) (sData[i] & 0xff);
            bytes[2 * i + 1] = (byte) (sData[i] >> 8);

            sData[i] = 0;
        }

        return bytes;
    }

    public void start() {
        startLatch.countDown();
    }

    public void stop() {
        if (videoModel.isDisableAudio() || (audioRecord == null)) {
            return;
        }

        // Example: a start at 10000 ms and a stop at 15500 ms with no paused time give 5500 ms.
        long endTime = System.currentTimeMillis() - startTime - pausedTime;

        LOG.debug("audio record duration: " + endTime);

        videoModel.setDuration(endTime);
        recording = false;
        // A recording cancelled before it started still waits on the latch.
        startLatch.countDown();

        try {
            // Joining first means the recording thread has ended before audioRecord is stopped and
            // released below.
            recordThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        audioRecord.stop();

        audioRecord.release();
        audioRecord = null;
        recordThread = null;
    }

    public boolean isReady() {
        return ready;
    }

    public static LogObject getLogger() {
        return LOG;
    }

    public static VideoModel getVideoModel(AudioRecorder recorder) {
        return recorder.videoModel;
    }

    public static AudioRecord getAudioRecord(AudioRecorder recorder) {
        return recorder.audioRecord;
    }

    public static void releaseAudioRecord(AudioRecorder recorder) {
        recorder.releaseResources();
    }

    public static void setReady(AudioRecorder recorder, boolean ready) {
        recorder.ready = ready;
    }

    public static CountDownLatch getStartLatch(AudioRecorder recorder) {
        return recorder.startLatch;
    }

    public static boolean isRecording(AudioRecorder recorder) {
        return recorder.recording;
    }

    public static long getStartTime(AudioRecorder recorder) {
        return recorder.startTime;
    }

    public static void setStartTime(AudioRecorder recorder, long startTime) {
        recorder.startTime = startTime;
    }

    public static byte[] convertToBytes(AudioRecorder recorder, short[] sData, int numSamples) {
        return recorder.toByteArray(sData, numSamples);
    }
}
