/*
 * Blurs an image in one GPU pass by averaging 32 texture taps spread over a disc around each
 * pixel. setBlurPower stores a radius in pixels on the single inner pass, and that pass turns it
 * into texture-coordinate units at each draw by dividing by the output size.
 */
package com.linecorp.foodcam.android.filter.oasis.filter;

import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;

import java.util.ArrayList;

/**
 * A one-pass lens (disc) blur: every pixel averages taps spread evenly over a disc whose radius is
 * the blur power in pixels, like an out-of-focus lens.
 */
public class FilterOasisLensBlurFilter extends FilterOasisGroup {
	/**
	 * Tap i sits at radius sqrt(i / 31) and angle i * 2.39996 radians, so the square root spreads
	 * taps evenly by area and tap 31 lands on the rim; the centre sample plus 31 taps gives the
	 * divisor 32.
	 */
	private static final String FRAGMENT_SHADER = "" +
			"varying highp vec2 textureCoordinate;\n" +
			"uniform sampler2D inputImageTexture;\n" +
			"uniform highp vec2 texelRadius;\n" +
			"void main()\n" +
			"{\n" +
			"    mediump vec4 sum = texture2D(inputImageTexture, textureCoordinate);\n" +
			"    for (int i = 1; i < 32; i++) {\n" +
			"        highp float r = sqrt(float(i) / 31.0);\n" +
			"        highp float a = float(i) * 2.39996;\n" +
			"        sum += texture2D(inputImageTexture, textureCoordinate + vec2(cos(a), sin(a)) * r * texelRadius);\n" +
			"    }\n" +
			"    gl_FragColor = sum / 32.0;\n" +
			"}";

	/**
	 * The only pass in the group; setBlurPower writes its radius directly.
	 */
	private final LensFilter lensFilter;

	public FilterOasisLensBlurFilter() {
		super(new ArrayList<GPUImageFilter>());
		lensFilter = new LensFilter();
		mFilters.add(lensFilter);
	}

	public void setBlurPower(float pixels) {
		lensFilter.radius = pixels;
	}

	static class LensFilter extends GPUImageFilter {
		float radius = 1.0f;
		private int texelRadiusLocation;

		LensFilter() {
			super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
		}

		@Override
		public void onInit() {
			super.onInit();
			texelRadiusLocation = GLES20.glGetUniformLocation(getProgram(), "texelRadius");
		}

		@Override
		protected void onDrawArraysPre() {
			// Dividing by the output size turns pixels into texture units, e.g. radius 10 on 1000
			// x 500 gives (0.01, 0.02); Math.max keeps a zero size from dividing by zero.
			GLES20.glUniform2f(texelRadiusLocation, radius / Math.max(getOutputWidth(), 1),
					radius / Math.max(getOutputHeight(), 1));
		}
	}
}
