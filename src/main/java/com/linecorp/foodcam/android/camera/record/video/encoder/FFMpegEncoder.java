/*
 * Runs FFmpeg encoding on a background thread by queuing Action1<Integer> work items that an
 * FFMpegQueueRunner takes from the shared queue. startEncoding queues an init action and then
 * starts the thread. onFrame queues write-frame actions and onEndEncoding queues a finish action,
 * so the queue's FIFO order gives start, frames, end. FFMpegContext holds the native handler,
 * codec, muxer, packet and size set by initEncoder, and the static helpers expose it and the
 * cancel flag to the action classes. Once cancel is set, onFrame frees incoming buffers instead of
 * queuing them.
 */
package com.linecorp.foodcam.android.camera.record.video.encoder;

import com.linecorp.b612.android.ffmpeg.FFmpegHandler;
import com.linecorp.b612.android.utils.MemoryUtil;
import com.linecorp.foodcam.android.camera.record.model.Const;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import rx.functions.Action1;

import unnamed.FFMpegContext;
import unnamed.FFMpegFinishAction;
import unnamed.FFMpegInitAction;
import unnamed.FFMpegQueueRunner;
import unnamed.FFMpegWriteFrameAction;

public class FFMpegEncoder {

    /**
     * Unbounded, so add never blocks the caller that is producing frames.
     */
    private final LinkedBlockingQueue<Action1<Integer>> queue = new LinkedBlockingQueue<Action1<Integer>>();
    private final FFMpegContext context = new FFMpegContext();
    private File output;
    /**
     * Volatile because onFrame reads it on the caller's thread while other code may set it through
     * setCancel or setFinished.
     */
    private volatile boolean cancel = false;

    public FFMpegEncoder(final File output) {
        this.output = output;
    }

    public void startEncoding(final int width, final int height, final int bitrate) {
        // Queued before the thread starts, so init is always the first item the runner takes.
        queue.add(new FFMpegInitAction(this, width, height, bitrate));
        cancel = false;

        // Each call starts a new thread over the same queue and passes it the argument 0.
        startThread(queue, "encoderThread", 0);
    }

    private void startThread(final LinkedBlockingQueue<Action1<Integer>> queue, final String name, final Integer arg) {
        (new Thread(new FFMpegQueueRunner(this, queue, arg), name)).start();
    }

    /**
     * Reached only through initEncoderFor or prepareEncoder, and it ignores any requested rate in
     * favour of the default recording fps.
     */
    private void initEncoder(int width, int height, int bitrate) {
        int fps = Const.DEFAULT_RECODING_FPS;

        context.handler = new FFmpegHandler();

        // allocMuxer takes the initEncoder result, so these calls must stay in this order.
        context.codecContext = context.handler.initEncoder(width, height, bitrate, fps);
        context.muxerContext = context.handler.allocMuxer(output.getAbsolutePath(), context.codecContext, fps);
        context.packet = context.handler.allocPkt();
        context.width = width;
        context.height = height;
    }

    public void onFrame(final long buffer, final BlockingQueue<Long> freeBuffers, final int offsetMs) {
        // After cancel, the native buffer is freed here rather than handed on, so nothing keeps
        // it.
        if (cancel) {
            MemoryUtil.free(buffer);
        } else {
            // The free-buffer pool goes with the frame so the queued action can reach it.
            queue.add(new FFMpegWriteFrameAction(this, buffer, offsetMs, freeBuffers));
        }
    }

    public void onEndEncoding(final BlockingQueue<Long> freeBuffers) {
        queue.add(new FFMpegFinishAction(this, freeBuffers));
    }

    public static void initEncoderFor(final FFMpegEncoder encoder, final int width, final int height, final int bitrate) {
        encoder.initEncoder(width, height, bitrate);
    }

    public static void prepareEncoder(final FFMpegEncoder encoder, final int width, final int height, final int bitrate) {
        initEncoderFor(encoder, width, height, bitrate);
    }

    public static boolean isFinished(FFMpegEncoder encoder) {
        return isCancel(encoder);
    }

    /**
     * Finished and cancelled share one flag, so setFinished(e, true) also makes onFrame drop
     * frames.
     */
    public static boolean setFinished(FFMpegEncoder encoder, boolean finished) {
        return setCancel(encoder, finished);
    }

    public static boolean isCancel(FFMpegEncoder encoder) {
        return encoder.cancel;
    }

    public static boolean setCancel(FFMpegEncoder encoder, boolean cancel) {
        encoder.cancel = cancel;
        // Returns the value just written, not the previous one.
        return cancel;
    }

    public static FFMpegContext getContext(FFMpegEncoder encoder) {
        return encoder.context;
    }

}
