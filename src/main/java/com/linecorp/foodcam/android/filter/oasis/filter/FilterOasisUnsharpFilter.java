/*
 * Unsharp mask built as a group: the blur passes from FilterOasisBlurFilter.initFilter run first,
 * and a final mask pass mixes their output with the group's original input. onDraw records the
 * input texture on the mask pass before the group draws, so the mask samples the blurred image and
 * the unblurred input together.
 */
package com.linecorp.foodcam.android.filter.oasis.filter;

import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;
import com.linecorp.foodcam.android.filter.gpuimage.OpenGlUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * Unsharp mask: a two-pass Gaussian blur of the input, then sharp * intensity + blurred *
 * (1 - intensity). Intensities above 1 sharpen, below 1 soften.
 */
public class FilterOasisUnsharpFilter extends FilterOasisGroup {
	/**
	 * With intensity 1.5, a sharp value of 0.6 and a blurred value of 0.4 give 0.9 - 0.2 = 0.7,
	 * pushing the pixel away from the blur; an intensity of 1 returns the input unchanged.
	 */
	private static final String FRAGMENT_SHADER = "" +
			"varying highp vec2 textureCoordinate;\n" +
			"uniform sampler2D inputImageTexture;\n" +
			"uniform sampler2D inputImageTexture2;\n" +
			"uniform highp float intensity;\n" +
			"void main()\n" +
			"{\n" +
			"    lowp vec4 sharpImageColor = texture2D(inputImageTexture2, textureCoordinate);\n" +
			"    lowp vec3 blurredImageColor = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
			"    gl_FragColor = vec4(sharpImageColor.rgb * intensity + blurredImageColor * (1.0 - intensity), sharpImageColor.a);\n" +
			"}";

	private final MaskFilter maskFilter;

	public FilterOasisUnsharpFilter(float blurSize, float intensity) {
		super(initFilter(blurSize, intensity));
		// The mask is appended last by initFilter, so reading it at index 2 relies on the blur
		// list holding exactly two passes ahead of it.
		maskFilter = (MaskFilter) mFilters.get(2);
	}

	static ArrayList<GPUImageFilter> initFilter(float blurSize, float intensity) {
		ArrayList<GPUImageFilter> filters = FilterOasisBlurFilter.initFilter(blurSize);
		filters.add(new MaskFilter(intensity));
		return filters;
	}

	@Override
	public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
		// The last pass mixes the blur with this original input.
		maskFilter.sharpTexture = textureId;
		// The blur passes read textureId, and the mask then reads their result as its first input.
		return super.onDraw(textureId, cubeBuffer, textureBuffer);
	}

	static class MaskFilter extends GPUImageFilter {
		/**
		 * Fixed at construction; there is no setter to change it.
		 */
		final float intensity;
		int sharpTexture;
		private int sharpLocation;
		private int intensityLocation;

		MaskFilter(float intensity) {
			super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
			this.intensity = intensity;
		}

		@Override
		public void onInit() {
			super.onInit();
			sharpLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
			intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
		}

		@Override
		protected void onDrawArraysPre() {
			// The unblurred input goes to the second sampler, while the first sampler receives the
			// blurred output of the earlier passes.
			OpenGlUtils.bindSecondTexture(sharpTexture, sharpLocation);
			GLES20.glUniform1f(intensityLocation, intensity);
		}

		@Override
		protected void onDrawArraysAfter() {
			// Unbinding after the draw keeps the second texture from reaching later draws.
			OpenGlUtils.unbindSecondTexture();
		}
	}
}
