/*
 * Runs an H.264 MediaCodec encoder whose input is a Surface that callers draw frames into. Encoded
 * output goes through a logging PublishSubject to the observer given at construction, and drain
 * work runs on a single-thread executor. The static accessors give the drain and completion tasks
 * the codec, observer, output format and last presentation time. finish queues the final drain,
 * the completion and the release, in that order.
 */
package com.linecorp.foodcam.android.camera.record.video.encoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observer;
import rx.subjects.PublishSubject;
import unnamed.EncoderCompleteNotifier;
import unnamed.EncoderDrainTask;
import unnamed.LogAction0;
import unnamed.LogAction1;

/**
 * H.264 encoder fed through its input surface; encoded buffers go to the given observer as
 * EncodingInfo, drained on one worker thread.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class AvcSurfaceEncoder {
    private final MediaCodec codec;
    private final Surface inputSurface;
    /**
     * A single thread runs queued tasks one at a time in submission order, and finish relies on
     * that order.
     */
    private final ExecutorService drainService = Executors.newSingleThreadExecutor();
    private final PublishSubject<EncodingInfo> subject = PublishSubject.create();
    private MediaFormat outputFormat;
    private long lastPresentationTimeUs;

    public AvcSurfaceEncoder(int width, int height, int frameRate, int bitRate, int iFrameInterval,
                             Observer<EncodingInfo> observer) throws IOException {
        // The observer is subscribed before any output can be emitted, since a PublishSubject does
        // not replay earlier items.
        subject.doOnNext(new LogAction1("encoded")).doOnCompleted(new LogAction0("encoding completed")).subscribe(observer);

        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        // COLOR_FormatSurface is what lets the codec take frames from an input surface instead of
        // from buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);

        codec = MediaCodec.createEncoderByType("video/avc");
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // MediaCodec allows createInputSurface only after configure and before start.
        inputSurface = codec.createInputSurface();
        codec.start();
    }

    public Surface getInputSurface() {
        return inputSurface;
    }

    /**
     * Ends the stream: drains until end of stream, completes the observer, then releases the codec.
     */
    public void finish() {
        // Signalling end of input makes the codec emit an end-of-stream buffer, which the drain
        // task waits for.
        codec.signalEndOfInputStream();
        drainService.execute(new EncoderDrainTask(this, true));
        drainService.execute(new EncoderCompleteNotifier(this));
        drainService.execute(new Runnable() {
            @Override
            public void run() {
                codec.stop();
                codec.release();
                inputSurface.release();
            }
        });
        // shutdown refuses new tasks but lets the three queued ones finish.
        drainService.shutdown();
    }

    public static MediaCodec getCodec(AvcSurfaceEncoder encoder) {
        return encoder.codec;
    }

    public static MediaFormat getOutputFormat(AvcSurfaceEncoder encoder) {
        return encoder.outputFormat;
    }

    public static void setOutputFormat(AvcSurfaceEncoder encoder, MediaFormat format) {
        encoder.outputFormat = format;
    }

    public static long getLastPresentationTimeUs(AvcSurfaceEncoder encoder) {
        return encoder.lastPresentationTimeUs;
    }

    public static void setLastPresentationTimeUs(AvcSurfaceEncoder encoder, long timeUs) {
        encoder.lastPresentationTimeUs = timeUs;
    }

    public static Observer<EncodingInfo> getObserver(AvcSurfaceEncoder encoder) {
        return encoder.subject;
    }
}
