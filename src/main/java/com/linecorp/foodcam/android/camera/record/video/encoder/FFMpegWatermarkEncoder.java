/*
 * Queues Runnable tasks for one background thread that a WatermarkQueueRunner drains, in the order
 * encode-setup, frames, finish. initEncoder fills the shared EncoderContext with the FFmpeg
 * handler, codec, muxer, packet, the output path, the sizes, an RGBA-to-YUV420P scaling context
 * and a zeroed frame counter. The static helpers expose this context and the cancel flag to the
 * task classes. Unlike FFMpegEncoder, onFrame never checks the cancel flag. onEndEncoding passes a
 * caller-supplied Runnable along with the finish task.
 */
package com.linecorp.foodcam.android.camera.record.video.encoder;

import com.linecorp.b612.android.ffmpeg.FFmpegHandler;
import com.linecorp.foodcam.android.camera.record.model.Const;
import com.linecorp.foodcam.android.infra.model.Size;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.EncodeFinishTask;
import unnamed.EncoderContext;
import unnamed.WatermarkEncodeTask;
import unnamed.WatermarkQueueRunner;
import unnamed.WatermarkWriteFrameTask;

public class FFMpegWatermarkEncoder {

    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
    private final EncoderContext context = new EncoderContext();
    private volatile boolean cancel = false;

    public void startEncoding(final String outputPath, final Size frameSize, final int width, final int height, final int bitrate, final int fps) {
        queue.add(new WatermarkEncodeTask(this, outputPath, frameSize, width, height, bitrate, fps));
        // Cleared after the setup task is queued but before the thread starts, so a reused encoder
        // runs its new session uncancelled.
        cancel = false;

        startThread(queue, "encoderThread");
    }

    private void startThread(final LinkedBlockingQueue<Runnable> queue, final String name) {
        (new Thread(new WatermarkQueueRunner(this, queue), name)).start();
    }

    private void initEncoder(String outputPath, Size frameSize, int width, int height, int bitrate, int fps) {
        // the given fps is ignored; the default recording fps is always used
        fps = Const.DEFAULT_RECODING_FPS;

        // The path is resolved to an absolute path once and used both for the muxer and for
        // context.outputPath.
        File file = new File(outputPath);

        context.ffmpegHandler = new FFmpegHandler();
        context.frameSize = frameSize;
        context.codecContext = context.ffmpegHandler.initEncoder(width, height, bitrate, fps);
        context.muxerContext = context.ffmpegHandler.allocMuxer(file.getAbsolutePath(), context.codecContext, fps);
        context.packet = context.ffmpegHandler.allocPkt();
        context.outputPath = file.getAbsolutePath();
        context.width = width;
        context.height = height;
        // The scaling context is sized to the encoder's width and height, not to frameSize, which
        // is only stored.
        context.swsContext = context.ffmpegHandler.allocRGBAToYUV420PSwsContext(width, height);
        // frameCount starts at 0 for every new encoding.
        context.frameCount = 0;
    }

    public void onFrame(final long buffer) {
        // Every buffer is queued whatever the cancel flag says, so any dropping of frames has to
        // happen inside the task.
        queue.add(new WatermarkWriteFrameTask(this, buffer));
    }

    public void onEndEncoding(Runnable postAction) {
        // postAction is handed to the finish task unchanged; when it runs depends on that task.
        queue.add(new EncodeFinishTask(this, postAction));
    }

    public static void initEncoderFor(FFMpegWatermarkEncoder encoder, final String outputPath, final Size frameSize, final int width, final int height, final int bitrate, final int fps) {
        encoder.initEncoder(outputPath, frameSize, width, height, bitrate, fps);
    }

    public static void prepareEncoder(FFMpegWatermarkEncoder encoder, final String outputPath, final Size frameSize, final int width, final int height, final int bitrate, final int fps) {
        initEncoderFor(encoder, outputPath, frameSize, width, height, bitrate, fps);
    }

    public static boolean isFinished(FFMpegWatermarkEncoder encoder) {
        return isCancel(encoder);
    }

    public static boolean setStopped(FFMpegWatermarkEncoder encoder, boolean stopped) {
        // Stopped is the same flag as cancel, so isFinished and isCancel both report it.
        return setCancel(encoder, stopped);
    }

    public static boolean isCancel(FFMpegWatermarkEncoder encoder) {
        return encoder.cancel;
    }

    public static boolean setCancel(FFMpegWatermarkEncoder encoder, boolean cancel) {
        encoder.cancel = cancel;
        return cancel;
    }

    public static EncoderContext getContext(FFMpegWatermarkEncoder encoder) {
        return encoder.context;
    }
}
