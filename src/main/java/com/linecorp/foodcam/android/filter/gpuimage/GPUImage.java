/*
 * Keeps the current filter, bitmap and scale type and passes each change to the on-screen
 * GPUImageRenderer, then asks the GLSurfaceView, when there is one, to redraw. Uri and File images
 * are loaded by background tasks that are given this object. A filtered copy is made by borrowing
 * the filter. With a view, a task is queued on the GL thread and the caller waits on the filter's
 * monitor. The caller then draws once into a pbuffer of a fresh EGL context, reads the pixels,
 * frees the filter and hands it back to the screen renderer with the current bitmap.
 */
package com.linecorp.foodcam.android.filter.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.io.File;
import java.nio.IntBuffer;

import unnamed.FileBitmapTask;
import unnamed.GpuImageDestroyTask;
import unnamed.UriBitmapLoadTask;

/**
 * Shows an image through a filter on a GLSurfaceView, and renders filtered copies off screen.
 */
public class GPUImage {
	public enum ScaleType { CENTER_INSIDE, CENTER_CROP }

	public interface OnPictureSavedListener {
		void onPictureSaved(Uri uri);
	}

	private final Context mContext;
	private final GPUImageRenderer mRenderer;
	private GLSurfaceView mGlSurfaceView;
	private GPUImageFilter mFilter;
	private Bitmap mCurrentBitmap;
	/**
	 * Handed to both the screen renderer and every off-screen renderer.
	 */
	private ScaleType mScaleType = ScaleType.CENTER_CROP;

	public GPUImage(final Context context) {
		mContext = context;
		mFilter = new GPUImageFilter();
		mRenderer = new GPUImageRenderer(mFilter);
	}

	public static Context getContext(GPUImage image) {
		return image.mContext;
	}

	public static GPUImageFilter getFilter(GPUImage image) {
		return image.mFilter;
	}

	public static GPUImageRenderer getRenderer(GPUImage image) {
		return image.mRenderer;
	}

	public static ScaleType getScaleType(GPUImage image) {
		return image.mScaleType;
	}

	/** The surface width once known, else the view's. */
	public static int getViewWidth(GPUImage image) {
		// A frame size of 0 means the surface is not sized yet; with no view either, the result is
		// 0.
		if (image.mRenderer.getFrameWidth() != 0) {
			return image.mRenderer.getFrameWidth();
		}
		return image.mGlSurfaceView == null ? 0 : image.mGlSurfaceView.getWidth();
	}

	public static int getViewHeight(GPUImage image) {
		if (image.mRenderer.getFrameHeight() != 0) {
			return image.mRenderer.getFrameHeight();
		}
		return image.mGlSurfaceView == null ? 0 : image.mGlSurfaceView.getHeight();
	}

	public void requestRender() {
		if (mGlSurfaceView != null) {
			mGlSurfaceView.requestRender();
		}
	}

	public void setFilter(final GPUImageFilter filter) {
		mFilter = filter;
		mRenderer.setFilter(mFilter);
		requestRender();
	}

	public void setScaleType(ScaleType scaleType) {
		mScaleType = scaleType;
		mRenderer.setScaleType(scaleType);
		// Handed in again after the scale type is set, so the renderer handles it under the new
		// type.
		if (mCurrentBitmap != null) {
			mRenderer.setImageBitmap(mCurrentBitmap);
		}
		requestRender();
	}

	public void setImage(final Bitmap bitmap) {
		mCurrentBitmap = bitmap;
		// A null bitmap clears mCurrentBitmap but leaves the renderer's image as it was;
		// deleteImage clears both.
		if (bitmap != null) {
			mRenderer.setImageBitmap(bitmap);
		}
		requestRender();
	}

	/** Loads the image off the main thread, sized to the view, then shows it. */
	public void setImage(final Uri uri) {
		new UriBitmapLoadTask(this, this, uri).execute();
	}

	public void setImage(final File file) {
		new FileBitmapTask(this, this, file).execute();
	}

	public void deleteImage() {
		mRenderer.deleteImage();
		mCurrentBitmap = null;
		requestRender();
	}

	public Bitmap getBitmapWithFilterApplied() {
		if (mCurrentBitmap == null) {
			return null;
		}
		return getBitmapWithFilterApplied(mCurrentBitmap);
	}

	/**
	 * Renders the bitmap through the filter in an off-screen EGL surface of its size. The filter
	 * lives in one GL context at a time, so the on-screen one gives it up first and gets it back
	 * after. Returns null when no EGL display is there.
	 */
	public Bitmap getBitmapWithFilterApplied(final Bitmap bitmap) {
		if (mGlSurfaceView != null) {
			// The lock is held while queueing, and notify needs this same monitor, so the GL
			// thread's notify cannot come before wait releases the lock.
			synchronized (mFilter) {
				mGlSurfaceView.queueEvent(new GpuImageDestroyTask(this));
				try {
					// An interrupt ends the wait early, and the render goes ahead anyway.
					mFilter.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		Bitmap result = null;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
		int[] version = new int[2];
		if (display != EGL14.EGL_NO_DISPLAY && EGL14.eglInitialize(display, version, 0, version, 1)) {
			EGLConfig[] configs = new EGLConfig[1];
			int[] count = new int[1];
			// Requests a pbuffer-capable RGBA8888 ES 2 config; the first match is used.
			EGL14.eglChooseConfig(display, new int[] { EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8,
					EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
					EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE }, 0, configs, 0, 1, count, 0);
			EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
					new int[] { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE }, 0);
			// The pbuffer is the bitmap's exact size, so drawing and reading map pixel for pixel.
			EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0],
					new int[] { EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE }, 0);
			EGL14.eglMakeCurrent(display, surface, surface, context);

			GPUImageRenderer renderer = new GPUImageRenderer(mFilter);
			renderer.setScaleType(mScaleType);
			// The renderer callbacks are driven by hand with null GL arguments, in GLSurfaceView's
			// order: created, changed, then draw.
			renderer.onSurfaceCreated(null, null);
			renderer.onSurfaceChanged(null, width, height);
			renderer.setImageBitmap(bitmap);
			renderer.onDrawFrame(null);
			// Read right after the draw, while the frame is still in the current pbuffer.
			result = readPixels(width, height);
			// The filter's GL objects belong to this context, so they are freed before the context
			// goes away.
			mFilter.destroy();
			renderer.deleteImage();
			renderer.onDrawFrame(null);

			// Unbinds before destroying the surface and the context.
			EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
			EGL14.eglDestroySurface(display, surface);
			EGL14.eglDestroyContext(display, context);
			EGL14.eglTerminate(display);
		}

		// Runs even when no display was found, so the screen renderer always gets the filter back;
		// the result is then null.
		mRenderer.setFilter(mFilter);
		if (mCurrentBitmap != null) {
			mRenderer.setImageBitmap(mCurrentBitmap);
		}
		requestRender();
		return result;
	}

	/** glReadPixels gives the bottom row first; the copy is flipped upright. */
	private static Bitmap readPixels(int width, int height) {
		// Example: 1080 x 1920 needs 2,073,600 ints, which is 8,294,400 bytes, and the flip makes
		// a second bitmap of the same size.
		IntBuffer buffer = IntBuffer.allocate(width * height);
		GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
		Bitmap read = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		read.copyPixelsFromBuffer(buffer);
		Matrix flip = new Matrix();
		// A negative y scale mirrors the rows, so GL's bottom row becomes the bitmap's last row.
		flip.preScale(1.0f, -1.0f);
		return Bitmap.createBitmap(read, 0, 0, width, height, flip, false);
	}
}
