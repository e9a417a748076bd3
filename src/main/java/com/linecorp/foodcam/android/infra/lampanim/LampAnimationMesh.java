/*
 * Computes the vertex grid for a lamp-style warp of a bitmap drawn with Canvas.drawBitmapMesh.
 * After setBitmapSize, updatePoint builds two edge paths, each a straight bitmap edge followed by
 * a cubic curve to the lamp point. update(frame) then slides the image's rows or columns along
 * those paths and spaces vertices evenly between them, writing into one shared points array.
 * Frames step by path length divided by rows (vertical) or columns (horizontal), so larger frames
 * move the image further toward the lamp.
 */
package com.linecorp.foodcam.android.infra.lampanim;

import android.graphics.Path;
import android.graphics.PathMeasure;

public class LampAnimationMesh {

	//=========================================================
	// MEMEBERS AND CONSTRUCTORS
	//=========================================================
    protected int columns = 40;
    /**
     * Cells per axis, passed to drawBitmapMesh as meshWidth and meshHeight. The constructor
     * replaces these defaults, and both must be positive because update divides path lengths by
     * them.
     */
    protected int rows = 40;

    /**
     * Stays -1 until setBitmapSize is called. updatePoint and update throw until both sizes
     * are positive.
     */
    private int bitmapWidth = -1;
    private int bitmapHeight = -1;

    /**
     * Left and right bitmap edges for UP and DOWN, top and bottom edges for LEFT and RIGHT, each
     * followed by a curve to the lamp point. They are reset and rebuilt in place, so holders of
     * getPaths see later rebuilds.
     */
    private Path firstPath = new Path();
    private Path secondPath = new Path();

    private PathMeasure firstMeasure = new PathMeasure();
    private PathMeasure secondMeasure = new PathMeasure();

    private LampAnimationMesh.Direction direction = LampAnimationMesh.Direction.DOWN;

    /**
     * Interleaved x,y pairs in row-major order with columns + 1 vertices per row, the layout
     * drawBitmapMesh reads. getPoints hands out this same array, which update overwrites.
     */
    protected float[] points;

    public LampAnimationMesh(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;

        // A 40 by 40 mesh, as the view builds, gives 41 * 41 = 1681 vertices, or 3362 floats. All
        // start at zero, so drawing before the first update collapses the image at the origin.
        points = new float[2 * (columns + 1) * (rows + 1)];
    }

    //=========================================================
	// METHOD
	//=========================================================
    public void setBitmapSize(int bitmapWidth, int bitmapHeight) {
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
    }

    public float[] getPoints() {
        return points;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    /**
     * Only switches which builder and fill routine run; the paths stay as last built until
     * updatePoint is called again.
     */
    public void setDirection(LampAnimationMesh.Direction direction) {
        this.direction = direction;
    }

    /**
     * Rebuilds both edge paths for the current direction. It must run before update, which
     * measures whatever paths were last built; they are empty at first.
     */
    public void updatePoint(float px, float py) {

        // px and py are taken in bitmap pixel space, the same space as the sizes the edges are
        // built from.
        if (bitmapWidth <= 0 || bitmapHeight <= 0)
            throw new IllegalArgumentException("Bitmap size must be > 0, do you call setBitmapSize(int, int) method?");

        switch (direction)
        {
            case UP:
                buildUpPaths(px, py);
                break;
            case DOWN:
                buildDownPaths(px, py);
                break;
            case RIGHT:
                buildRightPaths(px, py);
                break;
            case LEFT:
                buildLeftPaths(px, py);
                break;
            default:
                break;
        }
    }

    public void update(int frame) {

        if (bitmapWidth <= 0 || bitmapHeight <= 0)
            throw new IllegalArgumentException("Bitmap size must be > 0, do you call setBitmapSize(int, int) method?");

        switch (direction)
        {
            case UP:
            case DOWN:
                fillVerticalMesh(frame);
                break;
            case RIGHT:
            case LEFT:
                fillHorizontalMesh(frame);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the live path objects; the view strokes them in debug mode.
     */
    public Path[] getPaths() {
        return new Path[] {firstPath, secondPath};
    }

    private void buildDownPaths(float px, float py) {
        float width = bitmapWidth;
        float height = bitmapHeight;

        firstPath.reset();
        secondPath.reset();

        firstPath.moveTo(0, 0);
        firstPath.lineTo(0, height);
        // Both controls sit at y = (py + height) / 2, the first at the edge's x and the second at
        // px, so the curve leaves the edge heading straight down and meets the lamp vertically.
        // E.g. height 400 and lamp (200, 800) give controls (0, 600) and (200, 600).
        firstPath.cubicTo(0, (py + height) / 2, px, (py + height) / 2, px, py);

        secondPath.moveTo(width, 0);
        secondPath.lineTo(width, height);
        secondPath.cubicTo(width, (py + height) / 2, px, (py + height) / 2, px, py);

        firstMeasure.setPath(firstPath, false);
        secondMeasure.setPath(secondPath, false);
    }

    private void buildUpPaths(float px, float py) {
        float width = bitmapWidth;
        float height = bitmapHeight;

        firstPath.reset();
        secondPath.reset();

        // Each edge runs from the bottom row to the top row before curving to the lamp, so arc
        // length grows from the bottom toward the lamp.
        firstPath.moveTo(0, height);
        firstPath.lineTo(0, 0);
        firstPath.cubicTo(0, (py - height) / 2, px, (py - height) / 2, px, py);

        secondPath.moveTo(width, height);
        secondPath.lineTo(width, 0);
        secondPath.cubicTo(width, (py - height) / 2, px, (py - height) / 2, px, py);

        firstMeasure.setPath(firstPath, false);
        secondMeasure.setPath(secondPath, false);
    }

    private void buildRightPaths(float px, float py) {
        float width = bitmapWidth;
        float height = bitmapHeight;

        firstPath.reset();
        secondPath.reset();

        firstPath.moveTo(0, 0);
        firstPath.lineTo(width, 0);
        // Both controls sit at x = (px + width) / 2, so the curve leaves the right end heading
        // right and meets the lamp horizontally.
        firstPath.cubicTo((px + width) / 2, 0, (px + width) / 2, py, px, py);

        secondPath.moveTo(0, height);
        secondPath.lineTo(width, height);
        secondPath.cubicTo((px + width) / 2, height, (px + width) / 2, py, px, py);

        firstMeasure.setPath(firstPath, false);
        secondMeasure.setPath(secondPath, false);
    }

    private void buildLeftPaths(float px, float py) {
        float width = bitmapWidth;
        float height = bitmapHeight;

        firstPath.reset();
        secondPath.reset();

        // Edges run right to left, so arc length grows from the bitmap's right side toward the
        // lamp.
        firstPath.moveTo(width, 0);
        firstPath.lineTo(0, 0);
        firstPath.cubicTo((px - width) / 2, 0, (px - width) / 2, py, px, py);

        secondPath.moveTo(width, height);
        secondPath.lineTo(0, height);
        secondPath.cubicTo((px - width) / 2, height, (px - width) / 2, py, px, py);

        firstMeasure.setPath(firstPath, false);
        secondMeasure.setPath(secondPath, false);
    }

    private void fillVerticalMesh(int frame) {
        // reset paths
		firstMeasure.setPath(firstPath, false);
		secondMeasure.setPath(secondPath, false);
		
        int index = 0;
        float[] pos = new float[2];
        float[] next = new float[2];

        float sideLength1 = firstMeasure.getLength();
        float sideLength2 = secondMeasure.getLength();
        float widthOffset1 = sideLength1 / this.rows;
        float widthOffset2 = sideLength2 / this.rows;

        // E.g. a path 1200 long with 40 rows steps 30 per frame, so frame 10 starts sampling 300
        // along it. PathMeasure clamps distances to the path length, so once startLoc reaches the
        // end every vertex sits on the lamp point.
        float startLoc1 = frame * widthOffset1;
        float startLoc2 = frame * widthOffset2;

        firstMeasure.getPosTan(startLoc1, pos, null);
        firstMeasure.getPosTan(bitmapHeight + startLoc1, next, null);

        // Row spacing is the straight-line distance across the window divided by rows. At frame 0
        // on a straight edge, a 400-pixel-high bitmap gives 400 / 40 = 10. Once the window reaches
        // the curve the chord is shorter than the arc, so rows bunch together.
        float horizontalDelta1 = (float) Math.sqrt((pos[0]-next[0])*(pos[0]-next[0])+(pos[1]-next[1])*(pos[1]-next[1])) / this.rows;

        secondMeasure.getPosTan(startLoc2, pos, null);
        secondMeasure.getPosTan(bitmapHeight + startLoc2, next, null);

        float horizontalDelta2 = (float) Math.sqrt((pos[0]-next[0])*(pos[0]-next[0])+(pos[1]-next[1])*(pos[1]-next[1])) / this.rows;

        if (direction == LampAnimationMesh.Direction.DOWN)
        {
            for (int i = 0; i <= this.rows; i++)
            {
                firstMeasure.getPosTan(horizontalDelta1 * i + startLoc1, pos, null);
                secondMeasure.getPosTan(horizontalDelta2 * i + startLoc2, next, null);

                float xDelta = next[0] - pos[0];
                float x1 = pos[0], x2 = next[0];
                float y1 = pos[1], y2 = next[1];

                float yDelta = y2 - y1;

                for (int k = 0; k <= columns; k++)
                {
                    // Vertices are spaced evenly on the straight segment between the two edge
                    // samples, from the first path at k = 0 to the second at k = columns.
                    float xValue = k * xDelta / columns;
                    float yValue = k * yDelta / columns;
                    points[index * 2 + 0] = xValue + x1;
                    points[index * 2 + 1] = yValue + y1;
                    index += 1;
                }
            }
        }

        else if (direction == LampAnimationMesh.Direction.UP)
        {
            // UP paths start at the bottom, so rows are walked from the far sample back to keep
            // vertex index 0 on the bitmap's top row, as drawBitmapMesh expects.
            for (int i = this.rows; i >= 0; i--)
            {
                firstMeasure.getPosTan(horizontalDelta1 * i + startLoc1, pos, null);
                secondMeasure.getPosTan(horizontalDelta2 * i + startLoc2, next, null);

                float xDelta = next[0] - pos[0];
                float x1 = pos[0], x2 = next[0];
                float y1 = pos[1], y2 = next[1];

                float yDelta = y2 - y1;

                for (int k = 0; k <= columns; k++)
                {
                    float xValue = k * xDelta / columns;
                    float yValue = k * yDelta / columns;
                    points[index * 2 + 0] = xValue + x1;
                    points[index * 2 + 1] = yValue + y1;
                    index += 1;
                }
            }
        }
    }

    private void fillHorizontalMesh(int frame) {
        // reset paths
		firstMeasure.setPath(firstPath, false);
		secondMeasure.setPath(secondPath, false);
		
        float[] pos = new float[2];
        float[] next = new float[2];

        float sideLength1 = firstMeasure.getLength();
        float sideLength2 = secondMeasure.getLength();
        float widthOffset1 = sideLength1 / this.columns;
        float widthOffset2 = sideLength2 / this.columns;

        float startLoc1 = frame * widthOffset1;
        float startLoc2 = frame * widthOffset2;

        firstMeasure.getPosTan(startLoc1, pos, null);
        firstMeasure.getPosTan(bitmapWidth + startLoc1, next, null);

        float horizontalDelta1 = (float) Math.sqrt((pos[0]-next[0])*(pos[0]-next[0])+(pos[1]-next[1])*(pos[1]-next[1])) / this.columns;

        secondMeasure.getPosTan(startLoc2, pos, null);
        secondMeasure.getPosTan(bitmapWidth + startLoc2, next, null);

        float horizontalDelta2 = (float) Math.sqrt((pos[0]-next[0])*(pos[0]-next[0])+(pos[1]-next[1])*(pos[1]-next[1])) / this.columns;

        if (direction == LampAnimationMesh.Direction.RIGHT)
        {
            for (int i = 0; i <= this.columns; i++)
            {
                firstMeasure.getPosTan(horizontalDelta1 * i + startLoc1, pos, null);
                secondMeasure.getPosTan(horizontalDelta2 * i + startLoc2, next, null);

                float yDelta = next[1] - pos[1];
                float x1 = pos[0], x2 = next[0];
                float y1 = pos[1], y2 = next[1];
                float xDelta = x2 - x1;

                for (int k = 0; k <= this.rows; k++)
                {
                    float yValue = k * yDelta / this.rows;
                    float xValue = k * xDelta / this.rows;
                    // Vertices are filled column by column, so the index is computed as i +
                    // (columns + 1) * k. E.g. with 40 columns, i = 3 and k = 2 give vertex 85,
                    // which is floats 170 and 171.
                    int index = i + (this.columns + 1) * k;
                    points[index * 2 + 0] = xValue + x1;
                    points[index * 2 + 1] = yValue + y1;
                }
            }
        }
        else if (direction == LampAnimationMesh.Direction.LEFT)
        {
            for (int i = this.columns; i >= 0; i--)
            {
                firstMeasure.getPosTan(horizontalDelta1 * i + startLoc1, pos, null);
                secondMeasure.getPosTan(horizontalDelta2 * i + startLoc2, next, null);

                float yDelta = next[1] - pos[1];
                float x1 = pos[0], x2 = next[0];
                float y1 = pos[1], y2 = next[1];
                float xDelta = x2 - x1;

                for (int k = 0; k <= this.rows; k++)
                {
                    float yValue = k * yDelta / this.rows;
                    float xValue = k * xDelta / this.rows;
                    // LEFT paths start at the right edge, so the farthest sample, i = columns,
                    // lands in column 0, the bitmap's left side.
                    int index = this.columns - i + (this.columns + 1) * k;
                    points[index * 2 + 0] = xValue + x1;
                    points[index * 2 + 1] = yValue + y1;
                }
            }
        }
    }

    /**
     * Side the image is drawn toward; it selects which path builder and which fill routine run.
     */
    public enum Direction {
        UP,
        DOWN,
        LEFT,
        RIGHT
    }
}
