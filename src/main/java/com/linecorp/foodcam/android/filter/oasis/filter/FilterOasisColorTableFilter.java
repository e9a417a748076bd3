/*
 * Maps each pixel's colour through a lookup texture: red and green together index one 2D lookup,
 * and blue indexes a second lookup along the bottom row. The table is read from a raw resource
 * into a fixed-size byte buffer. It is then queued as a draw task, so it reaches the GPU on the
 * render thread. Each draw binds the table to texture unit 3 and restores unit 0 afterwards, and
 * onDestroy deletes the table texture.
 */
package com.linecorp.foodcam.android.filter.oasis.filter;

import android.opengl.GLES20;

import com.linecorp.foodcam.android.FoodApplication;
import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;
import com.linecorp.foodcam.android.filter.gpuimage.Rotation;
import com.linecorp.foodcam.android.filter.gpuimage.util.TextureRotationUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import unnamed.ColorTableTextureLoader;

public class FilterOasisColorTableFilter extends GPUImageFilter {

	/**
	 * For a source colour of (0.25, 0.5, 0.75), output red and green come from the table at (0.25,
	 * 0.5), output blue from the table at (0.75, 0.0), and alpha is copied from the source.
	 */
	public static final String FRAGMENT_SHADER = "" +
			" \n" +
			" varying highp vec2 textureCoordinate;\n" +
			"\n" +
			" uniform sampler2D inputImageTexture;\n" +
			" uniform sampler2D inputImageTexture2;\n" +
			" \n" +
			" void main()\n" +
			" {\n" +
			"   lowp vec4  sourceColor = texture2D(inputImageTexture, textureCoordinate);\n" +
			"   lowp vec2  rg = texture2D(inputImageTexture2, vec2(sourceColor.r, sourceColor.g)).rg;\n" +
			"   lowp float b = texture2D(inputImageTexture2, vec2(sourceColor.b, 0.0)).b;\n" +
			"\n" +
			"   gl_FragColor = vec4(rg.x, rg.y, b, sourceColor.a);\n" +
			" }";

	/**
	 * Holds -1 until a table texture is assigned; onDestroy deletes it and sets it back to -1.
	 */
	public int filterSourceTexture2 = -1;
	public int filterInputTextureUniform2;

	public FilterOasisColorTableFilter(int rawId) {
		this("attribute vec4 position;\n" +
				"attribute vec4 inputTextureCoordinate;\n" +
				"attribute vec4 inputTextureCoordinate2;\n" +
				" \n" +
				"varying vec2 textureCoordinate;\n" +
				" \n" +
				"void main()\n" +
				"{\n" +
				"    gl_Position = position;\n" +
				"    textureCoordinate = inputTextureCoordinate.xy;\n" +
				"}", FRAGMENT_SHADER);
		// The chained constructor has already compiled nothing on the GPU, so the table load is
		// queued and runs at the first draw.
		setColorTableTexture(rawId);
	}

	public FilterOasisColorTableFilter() {
		this("attribute vec4 position;\n" +
				"attribute vec4 inputTextureCoordinate;\n" +
				"attribute vec4 inputTextureCoordinate2;\n" +
				" \n" +
				"varying vec2 textureCoordinate;\n" +
				" \n" +
				"void main()\n" +
				"{\n" +
				"    gl_Position = position;\n" +
				"    textureCoordinate = inputTextureCoordinate.xy;\n" +
				"}", FRAGMENT_SHADER);
	}

	public FilterOasisColorTableFilter(String vertex, String fragment) {
		super(vertex, fragment);
		// With NORMAL rotation and no flips this fills a 32-byte direct buffer, which is eight
		// floats or four 2D coordinates, from TextureRotationUtil; the buffer stays local to
		// setRotation.
		setRotation(Rotation.NORMAL, false, false);
	}

	@Override
	public void onInit() {
		super.onInit();

		// getProgram is only valid after super.onInit has built the program, which is why the
		// lookup comes after it.
		filterInputTextureUniform2 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
	}

	public static ByteBuffer rawTextureToByteBuffer(int rawId) {
		// The buffer has a fixed size of 196608 bytes no matter how large the resource is.
		byte[] buffer = new byte[64 * 64 * 3 * 16];

		try {
			InputStream is = FoodApplication.getContext().getResources()
					.openRawResource(rawId);

			int offset = 0;
			int count;
			// Reading stops once the buffer is full or read returns 0 or -1; a shorter resource
			// leaves the remaining bytes at zero, and on IOException the partly filled buffer is
			// still returned.
			while (offset < buffer.length
					&& (count = is.read(buffer, offset, buffer.length - offset)) > 0) {
				offset += count;
			}
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ByteBuffer.wrap(buffer);
	}

	// the texture is loaded on the render thread at the next draw
	public void setColorTableTexture(int rawId) {
		runOnDraw(new ColorTableTextureLoader(this, rawId));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		GLES20.glDeleteTextures(1, new int[] { filterSourceTexture2 }, 0);
		filterSourceTexture2 = -1;
	}

	@Override
	protected void onDrawArraysPre() {
		// Unit 3 is used for the table, so the main input texture bound by the base class on unit
		// 0 is left in place.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filterSourceTexture2);
		GLES20.glUniform1i(filterInputTextureUniform2, 3);
	}

	@Override
	protected void onDrawArraysAfter() {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		// Making unit 0 active again lets later GL calls that assume the default unit work as
		// before.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
	}

	public void setRotation(final Rotation rotation,
			final boolean flipHorizontal, final boolean flipVertical) {

		float[] filterTextureCoordinates = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);

		FloatBuffer filterTextureBuffer = ByteBuffer.allocateDirect(32)
				.order(ByteOrder.nativeOrder())
				.asFloatBuffer();

		filterTextureBuffer.put(filterTextureCoordinates);
		filterTextureBuffer.flip();
	}
}
