/*
 * Sharpens in one GPU pass by scaling each pixel up and subtracting its four direct neighbours,
 * with weights that always sum to one. The group holds a single inner pass; draw writes the
 * strength onto it and then runs the group, and that pass uploads the strength and a one-texel
 * step each time it draws.
 */
package com.linecorp.foodcam.android.filter.oasis.filter;

import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;

import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * Sharpens by pushing each pixel away from its four neighbours; 0 leaves the image as it is.
 */
public class FilterOasisSharpenFilter extends FilterOasisGroup {
	/**
	 * Neighbour coordinates and weights are worked out once per vertex rather than per pixel. The
	 * centre weight 1 + 4s minus four edge weights of s always sums to 1, so flat areas stay
	 * unchanged; e.g. s = 0.5 gives 3 * centre - 0.5 * each neighbour.
	 */
	private static final String VERTEX_SHADER = "" +
			"attribute vec4 position;\n" +
			"attribute vec4 inputTextureCoordinate;\n" +
			"uniform float imageWidthFactor;\n" +
			"uniform float imageHeightFactor;\n" +
			"uniform float sharpness;\n" +
			"varying vec2 textureCoordinate;\n" +
			"varying vec2 leftTextureCoordinate;\n" +
			"varying vec2 rightTextureCoordinate;\n" +
			"varying vec2 topTextureCoordinate;\n" +
			"varying vec2 bottomTextureCoordinate;\n" +
			"varying float centerMultiplier;\n" +
			"varying float edgeMultiplier;\n" +
			"void main()\n" +
			"{\n" +
			"    gl_Position = position;\n" +
			"    vec2 widthStep = vec2(imageWidthFactor, 0.0);\n" +
			"    vec2 heightStep = vec2(0.0, imageHeightFactor);\n" +
			"    textureCoordinate = inputTextureCoordinate.xy;\n" +
			"    leftTextureCoordinate = inputTextureCoordinate.xy - widthStep;\n" +
			"    rightTextureCoordinate = inputTextureCoordinate.xy + widthStep;\n" +
			"    topTextureCoordinate = inputTextureCoordinate.xy + heightStep;\n" +
			"    bottomTextureCoordinate = inputTextureCoordinate.xy - heightStep;\n" +
			"    centerMultiplier = 1.0 + 4.0 * sharpness;\n" +
			"    edgeMultiplier = sharpness;\n" +
			"}";
	/**
	 * Alpha is taken from the centre alone. A negative strength softens instead: at s = -0.25 the
	 * centre weight is 0 and the pixel becomes the mean of its four neighbours.
	 */
	private static final String FRAGMENT_SHADER = "" +
			"precision highp float;\n" +
			"varying highp vec2 textureCoordinate;\n" +
			"varying highp vec2 leftTextureCoordinate;\n" +
			"varying highp vec2 rightTextureCoordinate;\n" +
			"varying highp vec2 topTextureCoordinate;\n" +
			"varying highp vec2 bottomTextureCoordinate;\n" +
			"varying highp float centerMultiplier;\n" +
			"varying highp float edgeMultiplier;\n" +
			"uniform sampler2D inputImageTexture;\n" +
			"void main()\n" +
			"{\n" +
			"    mediump vec4 center = texture2D(inputImageTexture, textureCoordinate);\n" +
			"    mediump vec3 left = texture2D(inputImageTexture, leftTextureCoordinate).rgb;\n" +
			"    mediump vec3 right = texture2D(inputImageTexture, rightTextureCoordinate).rgb;\n" +
			"    mediump vec3 top = texture2D(inputImageTexture, topTextureCoordinate).rgb;\n" +
			"    mediump vec3 bottom = texture2D(inputImageTexture, bottomTextureCoordinate).rgb;\n" +
			"    gl_FragColor = vec4(center.rgb * centerMultiplier - (left + right + top + bottom) * edgeMultiplier, center.a);\n" +
			"}";

	/**
	 * The only pass in the group; draw sets its strength before each frame.
	 */
	private final SharpenFilter sharpenFilter;

	public FilterOasisSharpenFilter() {
		super(new ArrayList<GPUImageFilter>());
		sharpenFilter = new SharpenFilter();
		mFilters.add(sharpenFilter);
	}

	/** Draws with the given strength and returns the group's texture. */
	public int draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer, float amount) {
		// Setting the strength before onDraw means onDrawArraysPre uploads this frame's value.
		sharpenFilter.sharpness = amount;
		return onDraw(textureId, cubeBuffer, textureBuffer);
	}

	/**
	 * Holds the strength between frames and looks up its three uniform locations once in onInit.
	 */
	static class SharpenFilter extends GPUImageFilter {
		float sharpness;
		private int sharpnessLocation;
		private int widthFactorLocation;
		private int heightFactorLocation;

		SharpenFilter() {
			super(VERTEX_SHADER, FRAGMENT_SHADER);
		}

		@Override
		public void onInit() {
			super.onInit();
			sharpnessLocation = GLES20.glGetUniformLocation(getProgram(), "sharpness");
			widthFactorLocation = GLES20.glGetUniformLocation(getProgram(), "imageWidthFactor");
			heightFactorLocation = GLES20.glGetUniformLocation(getProgram(), "imageHeightFactor");
		}

		@Override
		protected void onDrawArraysPre() {
			GLES20.glUniform1f(sharpnessLocation, sharpness);
			// One texel in texture units, e.g. 1/720 for a 720-pixel-wide output; Math.max avoids
			// dividing by zero while the size is still 0.
			GLES20.glUniform1f(widthFactorLocation, 1.0f / Math.max(getOutputWidth(), 1));
			GLES20.glUniform1f(heightFactorLocation, 1.0f / Math.max(getOutputHeight(), 1));
		}
	}
}
