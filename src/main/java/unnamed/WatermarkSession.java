/*
 * Holds the state of one watermark run. The constructor derives the frame count, animation start
 * and bitmap scale, opens the decoder on the input and starts the encoder on the output. Two
 * single-thread executors share this object, and preparedIndex is volatile so one thread's updates
 * are visible to the other.
 */
package unnamed;

import com.linecorp.b612.android.ffmpeg.FFmpegHandler;
import com.linecorp.foodcam.android.camera.record.model.WatermarkAnimationType;
import com.linecorp.foodcam.android.camera.record.video.encoder.FFMpegWatermarkEncoder;
import com.linecorp.foodcam.android.infra.model.Size;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.functions.Action1;

/**
 * State of one ApplyVideoWatermark run: the FFmpeg decoder of the source, the watermark encoder
 * writing outputPath, and the two worker threads. completeAction gets completeResult at the end.
 */
public class WatermarkSession {
    public final FFmpegHandler handler = new FFmpegHandler();
    public final long decoderHandle;
    public final FrameState frameState = new FrameState(null);
    public final FFMpegWatermarkEncoder encoder = new FFMpegWatermarkEncoder();
    public final ExecutorService loadService = Executors.newSingleThreadExecutor(new WatermarkLoadThreadFactory());
    public final ExecutorService encodeService = Executors.newSingleThreadExecutor(new FfmpegWatermarkThreadFactory());
    public final Action1 completeAction;
    public final Object completeResult;
    public final int lastFrameIndex;
    /**
     * Plain HashMap keyed by frame index; it has no locking of its own.
     */
    public final Map<Integer, Boolean> processedFrames = new HashMap<>();
    public final int frameRate;
    public final WatermarkBitmaps bitmaps;
    public final WatermarkAnimationType animationType;
    public final Size videoSize;
    /* ms into the video where the animation starts */
    public final long position;
    /**
     * -1 until the first frame is prepared.
     */
    public volatile int preparedIndex = -1;

    public WatermarkSession(String inputPath, String outputPath, Size videoSize, int frameRate, int bitrate,
                            long durationMs, WatermarkAnimationType animationType,
                            Action1 completeAction, Object completeResult) {
        this.videoSize = videoSize;
        this.frameRate = frameRate;
        this.animationType = animationType;
        this.completeAction = completeAction;
        this.completeResult = completeResult;
        // The multiply is done in long before the cast. Example: 5000 ms at 30 fps gives
        // 5000*30/1000 = 150.
        this.lastFrameIndex = (int) (durationMs * frameRate / 1000);
        // Starts the animation DURATION before the end, or at 0 when the video is shorter than the
        // animation.
        this.position = Math.max(0, durationMs - WatermarkAnimationType.DURATION);
        // Scale is the video width over DEFAULT_SIZE as a float.
        this.bitmaps = new WatermarkBitmaps(animationType, videoSize.width / (float) WatermarkAnimationType.DEFAULT_SIZE);
        // handler already exists here, since field initializers run before the constructor body.
        this.decoderHandle = handler.initDecoder(inputPath);
        // Encoding starts inside the constructor, so creating a session already opens the output.
        encoder.startEncoding(outputPath, videoSize, videoSize.width, videoSize.height, bitrate, frameRate);
    }
}
