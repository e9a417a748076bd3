package com.linecorp.foodcam.android.filter.gpuimage.util;

import android.opengl.GLES20;

/**
 * One frame buffer with an RGBA texture. Nothing touches GL before createFrameBuffer, so it may be
 * built off the GL thread.
 */
public class FrameBufferUtil {
	private int[] frameBuffer;
	private int[] frameBufferTexture;

	/**
	 * The third argument is unused. nearest picks GL_NEAREST sampling, for buffers that are read
	 * back pixel for pixel; otherwise GL_LINEAR. A buffer created before is destroyed first.
	 */
	public void createFrameBuffer(int width, int height, int unused, boolean nearest) {
		destroyFramebuffer();
		frameBuffer = new int[1];
		frameBufferTexture = new int[1];
		int filter = nearest ? GLES20.GL_NEAREST : GLES20.GL_LINEAR;

		GLES20.glGenFramebuffers(1, frameBuffer, 0);
		GLES20.glGenTextures(1, frameBufferTexture, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTexture[0]);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
				GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filter);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filter);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
				GLES20.GL_TEXTURE_2D, frameBufferTexture[0], 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	}

	public void bindFrameBuffer() {
		if (frameBuffer != null) {
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
		}
	}

	public void unbindFrameBuffer() {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	}

	public void destroyFramebuffer() {
		if (frameBufferTexture != null) {
			GLES20.glDeleteTextures(1, frameBufferTexture, 0);
			frameBufferTexture = null;
		}
		if (frameBuffer != null) {
			GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
			frameBuffer = null;
		}
	}

	/** -1 when no buffer exists. */
	public int getTextureId() {
		return frameBufferTexture == null ? -1 : frameBufferTexture[0];
	}
}
