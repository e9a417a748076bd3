package com.linecorp.foodcam.android.camera.record.video.encoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.linecorp.b612.android.ffmpeg.FFmpegHandler;
import com.linecorp.foodcam.android.FoodApplication;
import com.linecorp.foodcam.android.camera.record.model.WatermarkAnimationType;
import com.linecorp.foodcam.android.infra.model.Size;

import unnamed.WatermarkBitmaps;
import unnamed.WatermarkDecodeTask;
import unnamed.WatermarkFrameTask;
import unnamed.WatermarkSession;
import unnamed.WatermarkStepTask;

/**
 * Burns the animated watermark into a video with FFmpeg, one frame at a time: the watermark frame
 * is drawn on the load service, then the video frame is decoded, stamped and encoded on the encode
 * service. After the last frame the decoder is closed and the session's completeAction runs.
 */
public class ApplyVideoWatermark {
    private static final int PIX_FMT_YUV420P = 0;

    /**
     * The whole sprite sheet, unscaled; null for NONE.
     */
    public static Bitmap decodeWatermarkBitmap(WatermarkAnimationType type) {
        if (type == WatermarkAnimationType.NONE) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        return BitmapFactory.decodeResource(FoodApplication.getContext().getResources(), type.getSpriteResId(), options);
    }

    public static void start(WatermarkSession session) {
        processFrame(session, 0);
    }

    /**
     * Next step for frame index: draw its watermark, else stamp the decoded frame; at the end of the
     * stream the final decode task tears the session down.
     */
    public static void processFrame(WatermarkSession session, int index) {
        if (session.frameState.endOfStream) {
            session.encodeService.execute(new WatermarkDecodeTask(session, index));
        } else if (session.preparedIndex < index) {
            session.loadService.execute(new WatermarkFrameTask(index, session));
        } else {
            session.encodeService.execute(new WatermarkStepTask(session, index));
        }
    }

    /**
     * The stream ended before any frame was decoded.
     */
    public static void onDecodeEnd(WatermarkSession session, int index) {
        session.frameState.endOfStream = true;
        session.encodeService.execute(new WatermarkDecodeTask(session, index));
    }

    /**
     * Draws the sprite frame for ptsMs into slot; nothing before the animation starts at position ms.
     */
    public static void drawWatermarkFrame(WatermarkBitmaps bitmaps, int slot, long ptsMs, WatermarkAnimationType type, Size videoSize, long position) {
        Bitmap frame = bitmaps.frameBitmaps[slot];
        frame.eraseColor(Color.TRANSPARENT);
        if (ptsMs >= position) {
            new Canvas(frame).drawBitmap(bitmaps.watermarkBitmap, type.getMatrixAtTime(ptsMs - position, bitmaps.scale), bitmaps.paint);
        }
    }

    /**
     * The watermark of frameIndex is ready: decode the video frame it goes on.
     */
    public static void onWatermarkPrepared(WatermarkSession session, int frameIndex) {
        session.preparedIndex = frameIndex;
        session.encodeService.execute(new WatermarkDecodeTask(session, frameIndex));
    }

    /**
     * Copies the decoded frame, draws the overlay bottom-right inset by padding and hands the copy
     * to the encoder, which frees it once written.
     */
    public static void applyWatermark(Bitmap overlay, int padding, FFmpegHandler handler, FFMpegWatermarkEncoder encoder, Size videoSize, WatermarkSession session) {
        long frame = handler.allocFrame(videoSize.width, videoSize.height, PIX_FMT_YUV420P, 1);
        handler.copyFrame(session.frameState.frameIndex, frame, videoSize.width, videoSize.height);
        handler.drawBitmap(frame, videoSize.width - overlay.getWidth() - padding, videoSize.height - overlay.getHeight() - padding, overlay);
        encoder.onFrame(frame);
    }
}
