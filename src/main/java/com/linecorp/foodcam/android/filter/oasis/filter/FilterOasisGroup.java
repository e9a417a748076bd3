/*
 * Chains a list of child filters so that each one draws into the group framebuffer and the
 * resulting texture becomes the next child's input. Init, destroy and output-size changes are
 * passed to every child. onDraw returns the last child's texture, or NO_IMAGE when the group or
 * framebuffer is not ready.
 */
package com.linecorp.foodcam.android.filter.oasis.filter;

import android.annotation.SuppressLint;
import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;
import com.linecorp.foodcam.android.filter.oasis.GroupFrameBuffer;

import java.nio.FloatBuffer;
import java.util.List;

public class FilterOasisGroup extends GPUImageFilter {
	/**
	 * These are the four clip-space corners of a full-screen quad in triangle-strip order:
	 * bottom-left, bottom-right, top-left, top-right.
	 */
	public static final float CUBE[] = {
			-1.0f, -1.0f,
			1.0f, -1.0f,
			-1.0f, 1.0f,
			1.0f, 1.0f,
	};

	/**
	 * This comes from the static getDefaultGroupFrameBuffer unless setGroupFrameBuffer replaces
	 * it.
	 */
	protected GroupFrameBuffer groupFrameBuffer = GroupFrameBuffer.getDefaultGroupFrameBuffer();
	public List<GPUImageFilter> mFilters;

	public static final int NO_IMAGE = -1;

	public FilterOasisGroup(List<GPUImageFilter> filters) {
		// The list is stored as given, not copied, so later changes by the caller or subclasses
		// change the chain.
		mFilters = filters;
	}

	public void setGroupFrameBuffer(GroupFrameBuffer aGroupFrameBuffer) {
		groupFrameBuffer = aGroupFrameBuffer;
	}

	@Override
	public void onInit() {
		super.onInit();
		for (GPUImageFilter filter : mFilters) {
			filter.init();
		}
	}

	@Override
	public void onDestroy() {
		for (GPUImageFilter filter : mFilters) {
			// Children are destroyed before the group's own GL state, which is the reverse of
			// onInit.
			filter.destroy();
		}

		super.onDestroy();
	}

	@Override
	public void onOutputSizeChanged(final int width, final int height) {
		super.onOutputSizeChanged(width, height);
		int size = mFilters.size();
		for (int i = 0; i < size; i++) {
			// Each child keeps its own output size, which onDraw uses for the viewport, so this
			// must run before the first draw.
			mFilters.get(i).onOutputSizeChanged(width, height);
		}
	}

	@SuppressLint("WrongCall")
	@Override
	public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {

		runPendingOnDrawTasks();
		// Draw tasks that are already pending still run, but the group yields NO_IMAGE (-1) when
		// it is uninitialised or the framebuffer is not ready.
		if (!isInitialized() || !groupFrameBuffer.isReady()) {
			textureId = NO_IMAGE;
		} else {
			// With an empty list the loop is skipped and the input texture id is returned as it
			// came in.
			for (int i = 0; i < mFilters.size(); i++) {
				final GPUImageFilter filter = mFilters.get(i);

				groupFrameBuffer.bind();

				GLES20.glViewport(0, 0, filter.getOutputWidth(), filter.getOutputHeight());

				filter.onDraw(textureId, cubeBuffer, textureBuffer);
				// unbind returns the texture just rendered into, which becomes the input of the
				// next child.
				textureId = groupFrameBuffer.unbind();
			}
		}

		return textureId;
	}

	public List<GPUImageFilter> getFilters() {
		return mFilters;
	}
}
