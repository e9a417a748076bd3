/*
 * Bundles the drawing resources for one watermark animation, scaled to the video: two equal
 * ARGB_8888 frame bitmaps, a smoothing Paint, the padding and the decoded watermark image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.linecorp.foodcam.android.camera.record.model.WatermarkAnimationType;
import com.linecorp.foodcam.android.camera.record.video.encoder.ApplyVideoWatermark;

public class WatermarkBitmaps {
    public final Bitmap[] frameBitmaps;
    public final float scale;
    public final int padding;
    public final Paint paint;
    public final Bitmap watermarkBitmap;

    public WatermarkBitmaps(WatermarkAnimationType type, float videoScale) {
        // Two bitmaps let work alternate by index parity (index & 1), which is how
        // WatermarkFrameTask and WatermarkStepTask pick one.
        this.frameBitmaps = new Bitmap[2];
        this.scale = videoScale;
        // Padding is 20 times the scale, rounded; a scale of 1.5 gives 30, and 0.33 gives 7.
        this.padding = Math.round(20 * videoScale);

        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        // Each size is the type's size times the scale, rounded; 200x80 at 0.5 gives 100x40. A
        // result of 0 makes createBitmap throw.
        int width = Math.round(type.getWidth() * videoScale);
        int height = Math.round(type.getHeight() * videoScale);
        frameBitmaps[0] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frameBitmaps[1] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        watermarkBitmap = ApplyVideoWatermark.decodeWatermarkBitmap(type);
    }
}
