package com.linecorp.b612.android.ffmpeg;

/**
 * These values go straight through as pixFmt, so they must equal the enum values in the linked
 * FFmpeg build.
 */
public class FFmpegHandler$AVPixelFormat {
	public static final int AV_PIX_FMT_YUV420P = 0;
	public static final int AV_PIX_FMT_RGBA = 28;
}
