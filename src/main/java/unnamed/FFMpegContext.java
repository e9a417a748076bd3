/*
 * Mutable holder for the native FFmpeg codec, muxer and packet handles plus the frame size, read
 * by the FFMpegEncoder actions.
 */
package unnamed;

import com.linecorp.b612.android.ffmpeg.FFmpegHandler;

public class FFMpegContext {
    public FFmpegHandler handler;
    public long codecContext;
    public long muxerContext;
    public long packet;
    public int width;
    public int height;
}
