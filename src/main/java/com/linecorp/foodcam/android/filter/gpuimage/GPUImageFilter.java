/*
 * Runs one GLSL program over a full-screen quad. init builds it through onInit, which compiles,
 * links and looks up the attribute and sampler locations. onDraw binds the input texture on unit 0
 * and draws a four-vertex triangle strip, and destroy deletes the program. Uniform changes are
 * queued as Runnables from any thread and drained on the GL thread at the start of each onDraw.
 * Subclasses extend onInit, onDestroy and the onDrawArraysPre/After hooks to add their own
 * uniforms and textures.
 */
package com.linecorp.foodcam.android.filter.gpuimage;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.LinkedList;

import unnamed.SetUniformIntTask;

/**
 * One shader pass. Uniform setters are queued with runOnDraw and applied on the GL thread at the
 * next draw, so they may be called before init.
 */
public class GPUImageFilter {
	public static final String NO_FILTER_VERTEX_SHADER = "" +
			"attribute vec4 position;\n" +
			"attribute vec4 inputTextureCoordinate;\n" +
			"varying vec2 textureCoordinate;\n" +
			"void main()\n" +
			"{\n" +
			"    gl_Position = position;\n" +
			"    textureCoordinate = inputTextureCoordinate.xy;\n" +
			"}";
	public static final String NO_FILTER_FRAGMENT_SHADER = "" +
			"varying highp vec2 textureCoordinate;\n" +
			"uniform sampler2D inputImageTexture;\n" +
			"void main()\n" +
			"{\n" +
			"    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
			"}";

	/**
	 * Guarded by its own monitor: runOnDraw may add from any thread, and only
	 * runPendingOnDrawTasks removes, on the GL thread.
	 */
	private final LinkedList<Runnable> mRunOnDraw = new LinkedList<Runnable>();
	private final String mVertexShader;
	private final String mFragmentShader;
	protected int mGLProgId;
	protected int mGLAttribPosition;
	protected int mGLUniformTexture;
	protected int mGLAttribTextureCoordinate;
	/** GL_TEXTURE_2D, or the external target for camera input. */
	protected int mTextureTarget = GLES20.GL_TEXTURE_2D;
	private int mOutputWidth;
	private int mOutputHeight;
	private boolean mIsInitialized;

	public GPUImageFilter() {
		this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
	}

	public GPUImageFilter(final String vertexShader, final String fragmentShader) {
		mVertexShader = vertexShader;
		mFragmentShader = fragmentShader;
	}

	/**
	 * The flag is set only after onInit returns, so a true isInitialized means the program and
	 * locations exist; if onInit throws, the flag stays false.
	 */
	public final void init() {
		onInit();
		mIsInitialized = true;
	}

	public void onInit() {
		mGLProgId = OpenGlUtils.loadProgram(mVertexShader, mFragmentShader);
		mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
		mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
		mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
	}

	/**
	 * The flag is cleared before the program is deleted, so onDraw returns -1 from then on;
	 * subclass cleanup in onDestroy runs last.
	 */
	public final void destroy() {
		mIsInitialized = false;
		GLES20.glDeleteProgram(mGLProgId);
		onDestroy();
	}

	public void onDestroy() {
	}

	public void onOutputSizeChanged(final int width, final int height) {
		mOutputWidth = width;
		mOutputHeight = height;
	}

	/**
	 * Draws into whatever frame buffer is bound. Returns 0 after drawing and -1 when the filter is
	 * not initialized; the queued tasks run in both cases.
	 */
	public int onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
		// The program must be current before the queued tasks run, because glUniform calls apply
		// to whichever program is in use.
		GLES20.glUseProgram(mGLProgId);
		runPendingOnDrawTasks();
		// The queue has already been drained at this point, so tasks queued before init are
		// consumed even when nothing is drawn.
		if (!mIsInitialized) {
			return -1;
		}

		cubeBuffer.position(0);
		// Two floats per vertex with stride 0, so each buffer must hold at least 8 tightly packed
		// floats for the four vertices; position is reset because GL reads from the buffer's
		// current position.
		GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
		GLES20.glEnableVertexAttribArray(mGLAttribPosition);
		textureBuffer.position(0);
		GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
		GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
		// With NO_TEXTURE nothing is bound here, and the sampler reads whatever texture unit 0
		// already holds.
		if (textureId != OpenGlUtils.NO_TEXTURE) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(mTextureTarget, textureId);
			GLES20.glUniform1i(mGLUniformTexture, 0);
		}
		onDrawArraysPre();
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		onDrawArraysAfter();
		GLES20.glDisableVertexAttribArray(mGLAttribPosition);
		GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
		// Unbinds the input target so the texture is not left attached after this pass.
		GLES20.glBindTexture(mTextureTarget, 0);
		return 0;
	}

	protected void onDrawArraysPre() {
	}

	protected void onDrawArraysAfter() {
	}

	/**
	 * The lock is held only around poll, so a task may call runOnDraw without deadlocking, and a
	 * task queued that way runs in the same drain.
	 */
	protected void runPendingOnDrawTasks() {
		while (true) {
			Runnable task;
			synchronized (mRunOnDraw) {
				task = mRunOnDraw.poll();
			}
			if (task == null) {
				return;
			}
			task.run();
		}
	}

	protected void runOnDraw(final Runnable runnable) {
		synchronized (mRunOnDraw) {
			mRunOnDraw.addLast(runnable);
		}
	}

	public boolean isInitialized() {
		return mIsInitialized;
	}

	public int getOutputWidth() {
		return mOutputWidth;
	}

	public int getOutputHeight() {
		return mOutputHeight;
	}

	public int getProgram() {
		return mGLProgId;
	}

	protected void setInteger(final int location, final int intValue) {
		runOnDraw(new SetUniformIntTask(this, location, intValue));
	}

	protected void setFloat(final int location, final float floatValue) {
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				GLES20.glUniform1f(location, floatValue);
			}
		});
	}

	protected void setFloatVec2(final int location, final float[] arrayValue) {
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				// The array is wrapped at run time and not copied, so changes made to it before
				// the next draw are what GL receives.
				GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(arrayValue));
			}
		});
	}

	protected void setFloatVec3(final int location, final float[] arrayValue) {
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				GLES20.glUniform3fv(location, 1, FloatBuffer.wrap(arrayValue));
			}
		});
	}
}
