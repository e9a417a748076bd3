/*
 * Mutable holder for one encoding run: the FFmpegHandler, the native codec, muxer, sws and packet
 * handles as longs, the frame size and count, the dimensions and the output path.
 */
package unnamed;

import com.linecorp.b612.android.ffmpeg.FFmpegHandler;
import com.linecorp.foodcam.android.infra.model.Size;

public class EncoderContext {
    public FFmpegHandler ffmpegHandler;
    public Size frameSize;
    public int frameCount;
    public long codecContext;
    public long muxerContext;
    public long swsContext;
    public long packet;
    public int width;
    public int height;
    public String outputPath;
}
