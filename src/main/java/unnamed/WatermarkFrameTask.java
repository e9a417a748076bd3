package unnamed;

import com.linecorp.foodcam.android.camera.record.video.encoder.ApplyVideoWatermark;

/**
 * Draws the watermark animation for one frame into the bitmap picked by the frame's parity, then
 * reports that frame as prepared. Frames past the session's last index, and frames already drawn,
 * skip drawing. onWatermarkPrepared is still called in every case, including after an exception.
 */
public final class WatermarkFrameTask implements Runnable {
    final int frameIndex;
    final WatermarkSession context;

    public WatermarkFrameTask(int frameIndex, WatermarkSession context) {
        this.frameIndex = frameIndex;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            if (frameIndex <= context.lastFrameIndex) {
                // The check and the put share one lock, so two tasks for the same index cannot
                // both draw.
                synchronized (context.processedFrames) {
                    if (context.processedFrames.containsKey(frameIndex)) {
                        return;
                    }
                    context.processedFrames.put(frameIndex, true);
                }

                // 시간(밀리초)
                long pts = frameIndex * 1000 / context.frameRate;
                // The pts above is the index times 1000 divided by the frame rate; frame 45 at 30
                // fps gives 1500.
                ApplyVideoWatermark.drawWatermarkFrame(context.bitmaps, frameIndex & 1, pts, context.animationType, context.videoSize, context.position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApplyVideoWatermark.onWatermarkPrepared(context, frameIndex);
    }
}
