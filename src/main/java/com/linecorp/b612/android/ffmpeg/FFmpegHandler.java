/*
 * Gives Java access to native FFmpeg-based video routines: decoding a file, converting, copying
 * and drawing into frames, then encoding and muxing to an output path. Every method is native.
 * Native objects such as frames, packets, codecs, muxers, decoders and scaling contexts travel as
 * long handles. The caller holds each handle and must release it through the matching free or
 * close method. The three libraries load once, in the listed order, when the class initializes,
 * and the nested class lists the codes that pixFmt arguments take.
 */
package com.linecorp.b612.android.ffmpeg;

import android.graphics.Bitmap;

public class FFmpegHandler {

	static {
		// The shared C++ runtime is loaded first so the two libraries after it can resolve their
		// symbols against it.
		System.loadLibrary("stlport_shared");
		System.loadLibrary("ffmpegencoder");
		System.loadLibrary("ffmpeghandler");
	}

	public native void ffmpegMain(String[] args);

	public native void frameToArgb(long srcFrame, long dstFrame, int width, int height);

	public native void writeFrameIntoMuxer(long muxer, long pkt);

	public native int writeToImageFromArray(long frame, byte[] barray, int x, int y, int width, int height, int inputStartIndex);

	public native int writeToImage(long frame, long id, int x, int y, int width, int height);

	public native void copyFrame(long srcFrame, long dstFrame, int width, int height);

	public native void convertRGBAToYUV420PSwsContext(long swsContext, long srcFrame, long dstFrame,
													  int width, int height);

	/**
	 * Only the source size is given here; the returned handle is passed to
	 * convertRGBAToYUV420PSwsContext and released with freeSwsContext.
	 */
	public native long allocRGBAToYUV420PSwsContext(int srcWidth, int srcHeight);

	public native void freeSwsContext(long swsContext);

	public native void drawBitmap(long frame, int x, int y, Bitmap bitmap);

	public native void drawYAndMaybeDrawUV(long frame, int x, int y, int destUVStartX,
							int destUVStartY, int w, int h);

	public native void drawFrameToFrame(long dstFrame, long srcFrame, int dstX, int dstY,
			int srcStartX, int srcStartY, int srcEndX, int srcEndY);

	public native void drawFrameToFrame_SectionType25_0(long dstFrame, long srcFrame, int srcStartX, int srcStartY,
														int srcEndX, int srcEndY, int dstX, int dstY, int w, int h, int dstUVStartX);

	public native void drawFrameToFrame_SectionType25_1(long dstFrame, long srcFrame, int srcStartX, int srcStartY,
														int srcEndX, int srcEndY, int dstX, int dstY, int w, int h, int dstUVStartX);

	/**
	 * pixFmt takes an FFmpegHandler.AVPixelFormat value.
	 */
	public native long allocFrame(int w, int h, int pixFmt, int align);

	public native long allocFrameWithBuffer(int w, int h, int pixFmt, int align, long buffer);

	public native void freeFrameWithoutBuffer(long frame);

	public native void freeFrame(long frame);

	public native void updateFramePts(long frame, int time);

	public native long initDecoder(String videoPath);

	public native long readFromDecoder(long decoderId);

	public native long closeDecoder(long decoderId);

	/**
	 * Takes a pixel format, while initEncoderWithBitrate takes a bit rate in the same position
	 * instead.
	 */
	public native long initEncoder(int w, int h, int frameRate, int pixFmt);

	public native long writeCodec(long codec, long pkt, long id);

	public native void closeCodec(long codec);

	public native long initEncoderWithBitrate(int w, int h, int frameRate, int bitRate);

	public native long allocMuxer(String path, long codec, int streamNum);

	public native void closeAndFreeMuxer(long muxer);

	public native long allocPkt();

	public native long getFramePts(long frame);

	public native void freePkt(long pkt);

	/**
	 * These ints are passed unchanged to native code, so each must equal the native library's
	 * pixel-format number; only these two formats are named here.
	 */
	public static class AVPixelFormat {
		public static final int AV_PIX_FMT_YUV420P = 0;
		public static final int AV_PIX_FMT_RGBA = 28;
	}
}
