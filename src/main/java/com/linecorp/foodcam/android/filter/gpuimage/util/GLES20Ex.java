package com.linecorp.foodcam.android.filter.gpuimage.util;

import android.opengl.GLES20;
import android.util.Log;

/**
 * GLES20 calls that also say who made them, for the log.
 */
public class GLES20Ex {
	public static void glDeleteTextures(Object owner, int n, int[] textures, int offset) {
		Log.d("GLES20Ex", "glDeleteTextures " + n + " by " + (owner == null ? null : owner.getClass().getSimpleName()));
		GLES20.glDeleteTextures(n, textures, offset);
	}
}
