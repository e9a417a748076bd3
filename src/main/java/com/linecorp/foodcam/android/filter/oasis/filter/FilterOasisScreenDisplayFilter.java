package com.linecorp.foodcam.android.filter.oasis.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;

import java.nio.FloatBuffer;

/**
 * The last pass: copies a texture into whatever frame buffer is bound (the screen, or an encoder's
 * buffer), within the display rect or a given size.
 */
public class FilterOasisScreenDisplayFilter extends GPUImageFilter {
	private final Rect displayRect = new Rect();

	public void setScreenDisplayRect(Rect rect) {
		displayRect.set(rect);
	}

	@Override
	public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
		GLES20.glViewport(displayRect.left, displayRect.top, displayRect.width(), displayRect.height());
		return super.onDraw(textureId, cubeBuffer, textureBuffer);
	}

	public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		return super.onDraw(textureId, cubeBuffer, textureBuffer);
	}
}
