/*
 * Custom View that draws a bitmap through a LampAnimationMesh under a center-crop matrix, and
 * drives the mesh with a LampPathAnimation. setBitmap must come before setLampPoint or
 * setDirection, which use the mesh. setLampPoint maps view coordinates into bitmap space and
 * rebuilds the mesh paths. startAnimation feeds values 0 to 41 over one second to a
 * LampAnimationUpdateListener built on this view. Debug mode overlays the lamp point, vertices and
 * paths.
 */
package com.linecorp.foodcam.android.infra.lampanim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;

import unnamed.LampAnimationUpdateListener;

public class LampAnimationView extends View {
	/**
	 * Static accessor for the mesh, which stays null until an accepted setBitmap.
	 */
	public static LampAnimationMesh getMesh(final LampAnimationView view) {
		return view.mesh;
	}

	//=========================================================
	// MEMBERS AND CONSTRUCTORS
	//=========================================================
	private Bitmap bitmap;
	/**
	 * Recreated by every accepted setBitmap, which discards the previous direction and lamp paths.
	 */
	private LampAnimationMesh mesh = null;

	private Rect bitmapBound = new Rect();
	private Point lampPoint = new Point();
	/**
	 * bitmapMatrix maps bitmap pixels into the view for drawing; inverseMatrix takes view
	 * coordinates back to bitmap pixels for the lamp point.
	 */
	private final Matrix bitmapMatrix = new Matrix();
	private final Matrix inverseMatrix = new Matrix();

	private boolean debugMode = false;

	private Paint paint = new Paint();;

	public LampAnimationView(Context context) {
		super(context);

		init();
	}

	public LampAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public LampAnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	private void init() {

	}

	//=========================================================
	// METHOD
	//=========================================================
	public void setBitmap(Bitmap bitmap) {
		// A null or recycled bitmap is logged and ignored, leaving the previous bitmap and mesh in
		// place.
		if (bitmap == null || bitmap.isRecycled()) {
			Log.e("LampAnimation", "LampAnimationView : bitmap is null or recycled");
			return;
		}

        /* set bitmap */
		this.bitmap = bitmap;

        /* re-create mesh */
		this.mesh = new LampAnimationMesh(40, 40);
		this.mesh.setBitmapSize(bitmap.getWidth(), bitmap.getHeight());
		this.mesh.setDirection(LampAnimationMesh.Direction.DOWN);

        /* get image matrix */
		GraphicUtils.centerCropMatrix(bitmapMatrix, bitmap, bitmapBound);
		// Matrix.invert leaves inverseMatrix unchanged when the matrix cannot be inverted.
		bitmapMatrix.invert(this.inverseMatrix);

        /* invalidate */
		invalidate();
	}

	public void setBitmapBound(Rect bound) {
		this.bitmapBound.set(bound);
		GraphicUtils.centerCropMatrix(this.bitmapMatrix, bitmap, bitmapBound);
		this.bitmapMatrix.invert(this.inverseMatrix);

        /* invalidate */
		invalidate();
	}

	public boolean startAnimation(boolean reverse) {
		Animation anim = getAnimation();
		// Starts only when no animation is attached or the last one has ended; the false return
		// tells the caller that the request was dropped.
		if (anim == null || anim.hasEnded()) {

            /* allocate and set animation updater */
			Animation animation = new LampPathAnimation(
					0,
					41,
					reverse,
					new LampAnimationUpdateListener(this)
			);

			if (animation != null) {
				// One second for values 0 to 41, about 24 ms per value on average.
				animation.setDuration(1000);
				startAnimation(animation);
			}
		} else {
			return false;
		}
		return true;
	}

	public void setDebugMode(boolean mode) {
		this.debugMode = mode;
	}

	/**
	 * Paths are rebuilt for the new direction, but the vertices move only on the next mesh update.
	 */
	public void setDirection(LampAnimationMesh.Direction dir) {

        /* set current direction */
		mesh.setDirection(dir);

        /* set last input point */
		mesh.updatePoint((float) this.lampPoint.x, (float) this.lampPoint.y);

        /* invalidate */
		invalidate();
	}

	//=========================================================
	// ONDRAW
	//=========================================================
	@Override
	protected void onDraw(Canvas canvas) {
        /* fill background with light gray */
		if (debugMode)
			canvas.drawColor(Color.LTGRAY);

		// Vertices are in bitmap pixels, so the canvas takes bitmapMatrix first. Until a mesh
		// update runs they are all zero and the bitmap collapses to the origin.
		if (bitmap != null) {
            /* transform canvas matrix into bitmap matrix */
			canvas.concat(this.bitmapMatrix);

            /* draw bitmap mesh */
			canvas.drawBitmapMesh(
					bitmap,
					mesh.getColumns(),
					mesh.getRows(),
					mesh.getPoints(),
					0, null, 0, paint
			);

            /* draw debug shape */
			if (debugMode) {
                /* draw red circle */
				paint.setColor(Color.RED);
				paint.setStyle(Paint.Style.FILL);
				// Drawn after the concat, so the lamp point shows in bitmap space like the mesh.
				canvas.drawCircle(lampPoint.x, lampPoint.y, 5.0f, paint);

                /* draw mesh points as red point */
				canvas.drawPoints(mesh.getPoints(), paint);

                /* draw path lines as blue lines */
				paint.setColor(Color.BLUE);
				paint.setStyle(Paint.Style.STROKE);
				for (Path path : mesh.getPaths())
					canvas.drawPath(path, paint);
			}
		}
	}

	//=========================================================
	// LAMP POINT
	//=========================================================
	public void setLampPoint(int x, int y) {

        /* map points into mesh */
		float[] point = new float[] {x, y};
		// E.g. a matrix scaling by 2 and shifting x by -100 maps view (300, 400) back to (200,
		// 200). The result is truncated to int, and only the paths change here, with no redraw
		// requested.
		inverseMatrix.mapPoints(point);

        /* update lamp point */
		this.lampPoint.set((int) point[0], (int) point[1]);

        /* update mesh */
		mesh.updatePoint((float) this.lampPoint.x, (float) this.lampPoint.y);
	}

}
