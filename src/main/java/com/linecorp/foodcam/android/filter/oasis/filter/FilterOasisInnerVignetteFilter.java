/*
 * Multiplies each pixel's RGB by the red channel of a vignette texture sampled at the same
 * coordinate and keeps alpha, so a value of 0.5 halves the colour. setVignetteResource queues a
 * VignetteTextureLoader for the next draw on the GL thread. The static accessors let code outside
 * the class read and store the texture id. The id is bound on unit 3 around each draw and deleted
 * in onDestroy.
 */
package com.linecorp.foodcam.android.filter.oasis.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;
import com.linecorp.foodcam.android.filter.gpuimage.OpenGlUtils;

import unnamed.VignetteTextureLoader;

/**
 * Darkens the image by a 64x64 grey vignette (white keeps, black darkens), loaded from a drawable
 * on the GL thread.
 */
public class FilterOasisInnerVignetteFilter extends GPUImageFilter {
	private static final String FRAGMENT_SHADER = "" +
			"varying highp vec2 textureCoordinate;\n" +
			"uniform sampler2D inputImageTexture;\n" +
			"uniform sampler2D vignetteTexture;\n" +
			"void main()\n" +
			"{\n" +
			"    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
			"    lowp float v = texture2D(vignetteTexture, textureCoordinate).r;\n" +
			"    gl_FragColor = vec4(color.rgb * v, color.a);\n" +
			"}";

	/**
	 * Stays NO_TEXTURE until a texture id is stored through setVignetteTexture.
	 */
	private int vignetteTexture = OpenGlUtils.NO_TEXTURE;
	private int vignetteLocation;

	public FilterOasisInnerVignetteFilter() {
		super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
	}

	public static Bitmap CreateScaledBitmap(Bitmap src, int width, int height, boolean filter) {
		return Bitmap.createScaledBitmap(src, width, height, filter);
	}

	public static int getVignetteTexture(FilterOasisInnerVignetteFilter filter) {
		return filter.vignetteTexture;
	}

	public static void setVignetteTexture(FilterOasisInnerVignetteFilter filter, int textureId) {
		filter.vignetteTexture = textureId;
	}

	public void setVignetteResource(int drawableResId) {
		runOnDraw(new VignetteTextureLoader(this, drawableResId));
	}

	@Override
	public void onInit() {
		super.onInit();
		vignetteLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteTexture");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Deletes only a texture that was actually loaded, and resets the id so a later destroy
		// does not delete it twice.
		if (vignetteTexture != OpenGlUtils.NO_TEXTURE) {
			GLES20.glDeleteTextures(1, new int[] { vignetteTexture }, 0);
			vignetteTexture = OpenGlUtils.NO_TEXTURE;
		}
	}

	@Override
	protected void onDrawArraysPre() {
		OpenGlUtils.bindSecondTexture(vignetteTexture, vignetteLocation);
	}

	@Override
	protected void onDrawArraysAfter() {
		OpenGlUtils.unbindSecondTexture();
	}
}
