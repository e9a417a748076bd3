/*
 * Static GLES20 helpers for the filters and the renderer: building a program from two shader
 * sources, uploading raw pixels or a Bitmap into a new or existing 2D texture, and binding a
 * second texture on unit 3 around a draw. All of them issue GL calls, so they need a current
 * context on the calling thread. Failures while building programs are logged and reported as 0
 * rather than thrown, and new textures get linear filtering with edge clamping.
 */
package com.linecorp.foodcam.android.filter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.Buffer;

public class OpenGlUtils {
	/**
	 * Sentinel that the texture loaders and filters compare against before creating, binding or
	 * reusing a texture id.
	 */
	public static final int NO_TEXTURE = -1;

	/**
	 * Compiles and links both shaders. Returns 0 when either step fails.
	 */
	public static int loadProgram(final String vertexSource, final String fragmentSource) {
		int vertexShader = loadShader(vertexSource, GLES20.GL_VERTEX_SHADER);
		// loadShader reports a compile failure as 0, and that propagates as this method's failure
		// value.
		if (vertexShader == 0) {
			return 0;
		}
		int fragmentShader = loadShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
		if (fragmentShader == 0) {
			// Frees the already compiled vertex shader so a failed fragment compile leaks nothing.
			GLES20.glDeleteShader(vertexShader);
			return 0;
		}
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertexShader);
		GLES20.glAttachShader(program, fragmentShader);
		GLES20.glLinkProgram(program);

		int[] link = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, link, 0);
		// Deleting attached shaders only flags them in GL; they are freed with the program and are
		// not needed after linking.
		GLES20.glDeleteShader(vertexShader);
		GLES20.glDeleteShader(fragmentShader);
		// A link status of 0 means failure; the info log is read before the program is deleted.
		if (link[0] <= 0) {
			Log.d("OpenGlUtils", "link failed: " + GLES20.glGetProgramInfoLog(program));
			GLES20.glDeleteProgram(program);
			return 0;
		}
		return program;
	}

	public static int loadShader(final String source, final int type) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] compiled = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
		// Compile status 0 means failure; the log is read first because deleting the shader
		// discards it.
		if (compiled[0] == 0) {
			Log.d("OpenGlUtils", "compile failed: " + GLES20.glGetShaderInfoLog(shader));
			GLES20.glDeleteShader(shader);
			return 0;
		}
		return shader;
	}

	/**
	 * Uploads raw pixels of the given GL format (also the internal format). usedTexId NO_TEXTURE
	 * creates a texture; any other id is refilled in place.
	 */
	public static int loadTexture(final Buffer data, final int width, final int height, final int format,
			final int usedTexId) {
		int textureId = usedTexId == NO_TEXTURE ? createTexture() : usedTexId;
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		// Row alignment 1 lets rows of any byte width be read without padding, for example a
		// 3-pixel-wide single-byte format; the setting stays in effect for later uploads.
		GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
		// The same format is used for internal and source layout with unsigned bytes, so data must
		// hold width times height pixels in that format.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format,
				GLES20.GL_UNSIGNED_BYTE, data);
		return textureId;
	}

	public static int loadTexture(final Bitmap bitmap, final int usedTexId, final boolean recycle) {
		int textureId = usedTexId == NO_TEXTURE ? createTexture() : usedTexId;
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		// Storage is reallocated at the bitmap's size on each call, so reusing an id with a
		// differently sized bitmap still works.
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		// Recycling happens only after the pixels are in GL.
		if (recycle) {
			bitmap.recycle();
		}
		return textureId;
	}

	/**
	 * Binds a filter's second texture on unit 3 for the given sampler uniform, so it does not clash
	 * with the input image on unit 0, and leaves unit 0 active.
	 */
	public static void bindSecondTexture(final int textureId, final int samplerLocation) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		// The sampler is pointed at unit 3, which assumes the filter's program is current, as it
		// is inside onDraw.
		GLES20.glUniform1i(samplerLocation, 3);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
	}

	/** Undoes bindSecondTexture after drawing. */
	public static void unbindSecondTexture() {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
	}

	private static int createTexture() {
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		// The new texture stays bound, so the caller's upload goes into it. LINEAR without mipmaps
		// and CLAMP_TO_EDGE keep it complete in ES 2.0 at any size, including non-power-of-two.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		return textures[0];
	}
}
