package unnamed;

import com.linecorp.foodcam.android.camera.record.video.encoder.ApplyVideoWatermark;

/**
 * Applies the watermark from the bitmap picked by index parity to the current frame. It then moves
 * processing on to index + 1 even when applying threw, so a failed frame does not stop the chain.
 */
public final class WatermarkStepTask implements Runnable {
    final WatermarkSession context;
    final int index;

    public WatermarkStepTask(WatermarkSession context, int index) {
        this.context = context;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            ApplyVideoWatermark.applyWatermark(context.bitmaps.frameBitmaps[index & 1], context.bitmaps.padding, context.handler, context.encoder, context.videoSize, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApplyVideoWatermark.processFrame(context, index + 1);
    }
}
