/*
 * Adds a second sampler to the base pass. The vertex shader copies the same coordinates into
 * textureCoordinate2, so both images are sampled at the same point. setBitmap keeps the bitmap and
 * queues its upload to unit 3. onInit queues the kept bitmap again, so the texture is rebuilt
 * after a destroy and re-init. The draw hooks bind the second texture just before glDrawArrays and
 * unbind it right after.
 */
package com.linecorp.foodcam.android.filter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

/**
 * A pass with a second image: the bitmap goes to texture unit 3 as inputImageTexture2 and is
 * sampled at textureCoordinate2.
 */
public class GPUImageTwoInputFilter extends GPUImageFilter {
	public static final String VERTEX_SHADER = "" +
			"attribute vec4 position;\n" +
			"attribute vec4 inputTextureCoordinate;\n" +
			"varying vec2 textureCoordinate;\n" +
			"varying vec2 textureCoordinate2;\n" +
			"void main()\n" +
			"{\n" +
			"    gl_Position = position;\n" +
			"    textureCoordinate = inputTextureCoordinate.xy;\n" +
			"    textureCoordinate2 = inputTextureCoordinate.xy;\n" +
			"}";

	protected int mFilterSourceTexture2 = OpenGlUtils.NO_TEXTURE;
	private int mFilterInputTextureUniform2;
	private Bitmap mBitmap;

	public GPUImageTwoInputFilter() {
		this(NO_FILTER_FRAGMENT_SHADER);
	}

	public GPUImageTwoInputFilter(final String fragmentShader) {
		super(VERTEX_SHADER, fragmentShader);
	}

	@Override
	public void onInit() {
		super.onInit();
		mFilterInputTextureUniform2 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
		// onDestroy deleted the second texture and reset it to NO_TEXTURE, so the kept bitmap is
		// uploaded again here.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			setBitmap(mBitmap);
		}
	}

	/**
	 * The upload is queued to the GL thread and happens once per bitmap.
	 */
	public void setBitmap(final Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		mBitmap = bitmap;
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				// Uploads only while no second texture exists, so a later setBitmap with another
				// bitmap is ignored until onDestroy clears the id; recycling is rechecked because
				// the bitmap may be recycled between queueing and drawing.
				if (mFilterSourceTexture2 == OpenGlUtils.NO_TEXTURE && !bitmap.isRecycled()) {
					// loadTexture binds on the active unit, so switching to unit 3 first leaves
					// the input image bound on unit 0 untouched; unit 0 is made active again
					// afterwards.
					GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
					mFilterSourceTexture2 = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, false);
					GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		GLES20.glDeleteTextures(1, new int[] { mFilterSourceTexture2 }, 0);
		mFilterSourceTexture2 = OpenGlUtils.NO_TEXTURE;
	}

	@Override
	protected void onDrawArraysPre() {
		OpenGlUtils.bindSecondTexture(mFilterSourceTexture2, mFilterInputTextureUniform2);
	}

	@Override
	protected void onDrawArraysAfter() {
		OpenGlUtils.unbindSecondTexture();
	}
}
