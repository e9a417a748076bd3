/*
 * Scales each colour channel's distance from mid grey by the contrast uniform and keeps alpha, so
 * contrast 2 maps 0.75 to 1.0 and 0.25 to 0.0, while 0 gives flat grey. The value is only stored
 * at construction; onInit looks up the uniform and queues it for the first draw, and later
 * setContrast calls queue new values the same way.
 */
package com.linecorp.foodcam.android.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Contrast around mid grey: 1.0 leaves the image as it is.
 */
public class GPUImageContrastFilter extends GPUImageFilter {
	public static final String CONTRAST_FRAGMENT_SHADER = "" +
			"varying highp vec2 textureCoordinate;\n" +
			"uniform sampler2D inputImageTexture;\n" +
			"uniform lowp float contrast;\n" +
			"void main()\n" +
			"{\n" +
			"    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
			"    gl_FragColor = vec4(((textureColor.rgb - vec3(0.5)) * contrast + vec3(0.5)), textureColor.w);\n" +
			"}";

	private int mContrastLocation;
	private float mContrast;

	public GPUImageContrastFilter() {
		this(1.0f);
	}

	public GPUImageContrastFilter(final float contrast) {
		super(NO_FILTER_VERTEX_SHADER, CONTRAST_FRAGMENT_SHADER);
		mContrast = contrast;
	}

	@Override
	public void onInit() {
		super.onInit();
		mContrastLocation = GLES20.glGetUniformLocation(getProgram(), "contrast");
		// Queues the stored value again now that mContrastLocation is the real location in the
		// linked program.
		setContrast(mContrast);
	}

	public void setContrast(final float contrast) {
		mContrast = contrast;
		setFloat(mContrastLocation, mContrast);
	}
}
