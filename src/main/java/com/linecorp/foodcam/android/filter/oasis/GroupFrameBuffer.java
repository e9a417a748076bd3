package com.linecorp.foodcam.android.filter.oasis;

import android.opengl.GLES20;

/**
 * A ring of frame buffers that filter passes draw into in turn, so a pass never writes the texture
 * it reads. bind() moves to the next buffer first: in a ring of two, the second of two passes
 * lands on index 0. No GL work happens before onOutputSizeChanged.
 */
public class GroupFrameBuffer {
	private static GroupFrameBuffer defaultGroupFrameBuffer;

	private final int count;
	private int[] frameBuffers;
	private int[] textures;
	private int width;
	private int height;
	private int index;

	public static synchronized GroupFrameBuffer getDefaultGroupFrameBuffer() {
		if (defaultGroupFrameBuffer == null) {
			defaultGroupFrameBuffer = new GroupFrameBuffer(2);
		}
		return defaultGroupFrameBuffer;
	}

	public GroupFrameBuffer(int count) {
		this.count = count;
	}

	/**
	 * Reallocates the buffers when the size differs from theirs; a size of 0 leaves none.
	 */
	public void onOutputSizeChanged(int width, int height) {
		if (isReady() && this.width == width && this.height == height) {
			return;
		}
		destroyFrameBuffers();
		if (width <= 0 || height <= 0) {
			return;
		}
		frameBuffers = new int[count];
		textures = new int[count];
		GLES20.glGenFramebuffers(count, frameBuffers, 0);
		GLES20.glGenTextures(count, textures, 0);
		for (int i = 0; i < count; i++) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
					GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
			GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
					GLES20.GL_TEXTURE_2D, textures[i], 0);
		}
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		this.width = width;
		this.height = height;
		index = 0;
	}

	public boolean isReady() {
		return frameBuffers != null;
	}

	public void bind() {
		index = (index + 1) % count;
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[index]);
	}

	/** Binds the screen again and returns the texture that was just drawn. */
	public int unbind() {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		return textures[index];
	}

	/** The texture of the buffer at that index, or -1 while there are no buffers. */
	public int getFilterFrameBufferByFilterIndex(int filterIndex) {
		return textures == null ? -1 : textures[filterIndex];
	}

	public int getFrameBufferWidth() {
		return width;
	}

	public int getFrameBufferHeight() {
		return height;
	}

	public void destroyFrameBuffers() {
		if (frameBuffers != null) {
			GLES20.glDeleteTextures(count, textures, 0);
			GLES20.glDeleteFramebuffers(count, frameBuffers, 0);
			frameBuffers = null;
			textures = null;
		}
		width = 0;
		height = 0;
	}
}
