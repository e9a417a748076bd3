/*
 * Draws a split view into whatever framebuffer is bound, since nothing here binds one. The left
 * half of the target shows the left half of a background texture set through
 * setBackgroundTextureId, and the right half shows the right half of the input texture. onInit
 * builds four static vertex and texture buffers from the coordinate arrays, and onDraw uses them
 * in two triangle-strip passes.
 */
package com.linecorp.foodcam.android.filter.oasis.filter;

import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class FilterOasisHalfDisplayFilter extends GPUImageFilter {
	/**
	 * These buffers are static, so every instance shares them and each onInit rebuilds them for
	 * all instances.
	 */
	private static FloatBuffer leftVertexBuffer;
	private static FloatBuffer leftTextureBuffer;
	private static FloatBuffer rightVertexBuffer;
	private static FloatBuffer rightTextureBuffer;

	/**
	 * Clip-space x runs from -1 to 0, which covers the left half of the target.
	 */
	public static float[] mLeftVertexCoordinates = new float[] {
			-1.0F, -1.0F,
			0.f, -1.0F,
			-1.0F, 1.f,
			0.f, 1.f
	};

	/**
	 * Texture s runs from 0 to 0.5, so the left half of the background lands on the left half of
	 * the target without stretching.
	 */
	public static float[] mLeftTextureCoordinates = new float[] {
			0.0F, 0.0F,
			0.5F, 0.f,
			0.0F, 1.f,
			0.5F, 1.f
	};

	/**
	 * Clip-space x runs from 0 to 1, which covers the right half of the target.
	 */
	public static float[] mRightVertexCoordinates = new float[] {
			0.f, -1.0F,
			1.f, -1.0F,
			0.f, 1.f,
			1.f, 1.f
	};

	/**
	 * Texture s runs from 0.5 to 1, which selects the right half of the input texture.
	 */
	public static float[] mRightTextureCoordinates = new float[] {
			0.5F, 0.0F,
			1.f, 0.f,
			0.5F, 1.f,
			1.f, 1.f
	};

	public FilterOasisHalfDisplayFilter() {
		super("attribute vec4 position;\n" +
				"attribute vec4 inputTextureCoordinate;\n" +
				" \n" +
				"varying vec2 textureCoordinate;\n" +
				" \n" +
				"void main()\n" +
				"{\n" +
				"    gl_Position = position;\n" +
				"    textureCoordinate = inputTextureCoordinate.xy;\n" +
				"}",
				"varying highp vec2 textureCoordinate;\n" +
				" \n" +
				"uniform sampler2D inputImageTexture;\n" +
				" \n" +
				"void main()\n" +
				"{\n" +
				"     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
				"}");
	}

	/**
	 * This is static, so one background texture id is shared by every instance, and it stays -1
	 * until it is set.
	 */
	public static int mBackgroundTextureId = -1;

	public void setBackgroundTextureId(int aBackgroundTextureId) {
		if (mBackgroundTextureId != aBackgroundTextureId)
			mBackgroundTextureId = aBackgroundTextureId;
	}

	@Override
	public void onInit() {
		super.onInit();

		// Four bytes per float; each buffer is rewound to position 0 after filling so GL reads it
		// from the start.
		leftVertexBuffer = ByteBuffer.allocateDirect(4*mLeftVertexCoordinates.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
		leftVertexBuffer.put(mLeftVertexCoordinates).position(0);

		leftTextureBuffer = ByteBuffer.allocateDirect(4*mLeftTextureCoordinates.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
		leftTextureBuffer.put(mLeftTextureCoordinates).position(0);

		rightVertexBuffer = ByteBuffer.allocateDirect(4*mRightVertexCoordinates.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
		rightVertexBuffer.put(mRightVertexCoordinates).position(0);

		rightTextureBuffer = ByteBuffer.allocateDirect(4*mRightTextureCoordinates.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
		rightTextureBuffer.put(mRightTextureCoordinates).position(0);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onDraw(final int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
		// The program is made current before the pending tasks run, so any uniforms those tasks
		// set apply to this program.
		GLES20.glUseProgram(mGLProgId);
		runPendingOnDrawTasks();
		if (!isInitialized()) {
			// If the filter is not initialised it returns NO_IMAGE without drawing, though the
			// program stays in use.
			return FilterOasisGroup.NO_IMAGE;
		}

		/* background texture */

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mBackgroundTextureId);

		// The single sampler uniform is first pointed at unit 0 for the background, and later at
		// unit 1 for the input.
		GLES20.glUniform1i(mGLUniformTexture, 0);

		leftVertexBuffer.position(0);
		GLES20.glVertexAttribPointer(mGLAttribPosition , 2 , GLES20.GL_FLOAT , false , 0 , leftVertexBuffer);
		GLES20.glEnableVertexAttribArray(mGLAttribPosition);

		leftVertexBuffer.position(0);
		GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate , 2 ,GLES20.GL_FLOAT , false , 0 , leftTextureBuffer);
		GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

		// Four vertices in strip order make the two triangles of the left quad.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP , 0 , 4);

		GLES20.glDisableVertexAttribArray(mGLAttribPosition);
		GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);

		// Unbinding and disabling after each pass keeps the left-half state from leaking into the
		// right-half pass.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

		/* front texture */

		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		// The input texture goes on unit 1, so the background binding on unit 0 is left as it is.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

		GLES20.glUniform1i(mGLUniformTexture, 1);

		rightVertexBuffer.position(0);
		GLES20.glVertexAttribPointer(mGLAttribPosition , 2 , GLES20.GL_FLOAT , false , 0 , rightVertexBuffer);
		GLES20.glEnableVertexAttribArray(mGLAttribPosition);

		rightVertexBuffer.position(0);
		GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate , 2 ,GLES20.GL_FLOAT , false , 0 , rightTextureBuffer);
		GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP , 0 , 4);

		GLES20.glDisableVertexAttribArray(mGLAttribPosition);
		GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

		// It returns 0 rather than a texture id, because the result is drawn straight into the
		// current target.
		return 0;
	}
}
