/*
 * Implements GLSurfaceView.Renderer for one filter over one bitmap texture. onSurfaceCreated
 * initialises the filter, and onSurfaceChanged records the size, sets the viewport, resizes the
 * filter, recomputes the quad and texture coordinates and wakes threads waiting on
 * mSurfaceChangedWaiter. Each onDrawFrame clears the screen, drains this renderer's queue of
 * filter swaps, image uploads and deletions, then calls the filter's onDraw, which drains the
 * filter's own queue. The package-private mutators only enqueue work, so all GL state changes
 * happen on the GL thread.
 */
package com.linecorp.foodcam.android.filter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.linecorp.foodcam.android.filter.gpuimage.util.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws GPUImage's image through its filter, scaled to the surface by the scale type. Work for the
 * GL thread is queued and runs at the start of the next frame.
 */
public class GPUImageRenderer implements GLSurfaceView.Renderer {
	/**
	 * Full-screen quad in clip space, ordered bottom-left, bottom-right, top-left, top-right for a
	 * triangle strip.
	 */
	static final float CUBE[] = { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f };

	/** Notified once the surface size is known. */
	public final Object mSurfaceChangedWaiter = new Object();

	private GPUImageFilter mFilter;
	private int mGLTextureId = OpenGlUtils.NO_TEXTURE;
	private final FloatBuffer mGLCubeBuffer;
	private final FloatBuffer mGLTextureBuffer;
	private final LinkedList<Runnable> mRunOnDraw = new LinkedList<Runnable>();
	private int mOutputWidth;
	private int mOutputHeight;
	private int mImageWidth;
	private int mImageHeight;
	private GPUImage.ScaleType mScaleType = GPUImage.ScaleType.CENTER_CROP;

	public GPUImageRenderer(final GPUImageFilter filter) {
		mFilter = filter;
		// A direct buffer in native byte order is needed because GL reads it outside the Java
		// heap; 4 bytes per float.
		mGLCubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		mGLCubeBuffer.put(CUBE).position(0);
		// Room for four (s, t) pairs, matching the four quad vertices.
		mGLTextureBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		mGLTextureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);
	}

	@Override
	public void onSurfaceCreated(final GL10 unused, final EGLConfig config) {
		GLES20.glClearColor(0, 0, 0, 1);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		mFilter.init();
	}

	@Override
	public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
		mOutputWidth = width;
		mOutputHeight = height;
		GLES20.glViewport(0, 0, width, height);
		GLES20.glUseProgram(mFilter.getProgram());
		mFilter.onOutputSizeChanged(width, height);
		adjustImageScaling();
		// notifyAll requires holding the monitor; waiters wake once the size fields are set.
		synchronized (mSurfaceChangedWaiter) {
			mSurfaceChangedWaiter.notifyAll();
		}
	}

	@Override
	public void onDrawFrame(final GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		// Queued work runs before drawing, so a new filter or image takes effect in this same
		// frame.
		runAll();
		mFilter.onDraw(mGLTextureId, mGLCubeBuffer, mGLTextureBuffer);
	}

	private void runAll() {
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

	void runOnDraw(final Runnable runnable) {
		synchronized (mRunOnDraw) {
			mRunOnDraw.add(runnable);
		}
	}

	void setFilter(final GPUImageFilter filter) {
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				final GPUImageFilter oldFilter = mFilter;
				mFilter = filter;
				// Passing the current filter again re-inits it without destroying it first; a
				// different old filter is destroyed on the GL thread before the new one is built.
				if (oldFilter != null && oldFilter != filter) {
					oldFilter.destroy();
				}
				mFilter.init();
				GLES20.glUseProgram(mFilter.getProgram());
				// The new filter has missed onSurfaceChanged, so it is given the current size
				// here.
				mFilter.onOutputSizeChanged(mOutputWidth, mOutputHeight);
			}
		});
	}

	void setImageBitmap(final Bitmap bitmap) {
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				// Reuses the current texture id, so a new image refills that texture rather than
				// creating another; recycle is false, so the caller still owns the bitmap.
				mGLTextureId = OpenGlUtils.loadTexture(bitmap, mGLTextureId, false);
				mImageWidth = bitmap.getWidth();
				mImageHeight = bitmap.getHeight();
				adjustImageScaling();
			}
		});
	}

	void deleteImage() {
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				GLES20.glDeleteTextures(1, new int[] { mGLTextureId }, 0);
				// Resetting to NO_TEXTURE makes the next setImageBitmap create a fresh texture and
				// makes onDraw skip binding.
				mGLTextureId = OpenGlUtils.NO_TEXTURE;
			}
		});
	}

	void setScaleType(GPUImage.ScaleType scaleType) {
		// Not queued and not applied at once; it takes effect at the next adjustImageScaling, that
		// is, the next image or surface change.
		mScaleType = scaleType;
	}

	public int getFrameWidth() {
		return mOutputWidth;
	}

	public int getFrameHeight() {
		return mOutputHeight;
	}

	/**
	 * CENTER_INSIDE shrinks the quad so the whole image shows; CENTER_CROP keeps the quad and crops
	 * the texture so the image fills the surface.
	 */
	private void adjustImageScaling() {
		// Skips until both the surface and the image sizes are known, which also avoids dividing
		// by zero.
		if (mOutputWidth == 0 || mOutputHeight == 0 || mImageWidth == 0 || mImageHeight == 0) {
			return;
		}
		// Surface 1080x1920 and image 1000x1000 give ratios 1.08 and 1.92. CENTER_CROP takes 1.92,
		// so ratioWidth is about 1.778 and ratioHeight 1.0, and cropX = (1 - 0.5625) / 2 = 0.21875
		// with cropY 0. CENTER_INSIDE takes 1.08, so ratioWidth is 1.0 and ratioHeight 0.5625, and
		// the quad's y spans ±0.5625.
		float ratio = Math.max(mOutputWidth / (float) mImageWidth, mOutputHeight / (float) mImageHeight);
		if (mScaleType == GPUImage.ScaleType.CENTER_INSIDE) {
			ratio = Math.min(mOutputWidth / (float) mImageWidth, mOutputHeight / (float) mImageHeight);
		}
		float ratioWidth = mImageWidth * ratio / mOutputWidth;
		float ratioHeight = mImageHeight * ratio / mOutputHeight;
		float[] cube = CUBE.clone();
		float[] texture = TextureRotationUtil.TEXTURE_NO_ROTATION.clone();
		// Only CENTER_CROP edits texture coordinates; every other scale type scales the quad
		// instead.
		if (mScaleType == GPUImage.ScaleType.CENTER_CROP) {
			float cropX = (1 - 1 / ratioWidth) / 2;
			float cropY = (1 - 1 / ratioHeight) / 2;
			for (int i = 0; i < texture.length; i += 2) {
				// A coordinate equal to 0 becomes the crop offset and any other value becomes 1
				// minus it, trimming equal amounts from both edges.
				texture[i] = texture[i] == 0 ? cropX : 1 - cropX;
				texture[i + 1] = texture[i + 1] == 0 ? cropY : 1 - cropY;
			}
		} else {
			for (int i = 0; i < cube.length; i += 2) {
				cube[i] *= ratioWidth;
				cube[i + 1] *= ratioHeight;
			}
		}
		// clear resets position and limit so put writes from index 0; position(0) then readies the
		// buffer for the next onDraw.
		mGLCubeBuffer.clear();
		mGLCubeBuffer.put(cube).position(0);
		mGLTextureBuffer.clear();
		mGLTextureBuffer.put(texture).position(0);
	}
}
