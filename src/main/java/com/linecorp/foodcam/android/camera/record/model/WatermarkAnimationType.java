/*
 * Describes watermark sprite sheets: an animated type names a drawable whose frames are laid out
 * COLUMN per row, plus its frame count and frame size. A time or the final frame is turned into a
 * frame index, and that index into a Matrix that shifts the sheet so the chosen frame sits at the
 * origin, then scales it.
 */
package com.linecorp.foodcam.android.camera.record.model;

import android.graphics.Matrix;

import com.linecorp.foodcam.android.R;

public enum WatermarkAnimationType {
    NONE,
    TYPE1(R.drawable.video_watermark, 30, 130, 90);

    public static final int DEFAULT_SIZE = 720;
    public static final int MARGIN = 20;

    public static final int DURATION = 2000;
    public static final int COLUMN = 5;

    private final int spriteResId;
    private final int count;

    private final int width;
    private final int height;

    /**
     * NONE gets all zeros, so its count is 0 and indexOfLast returns -1.
     */
    WatermarkAnimationType() {
        this(0, 0, 0, 0);
    }

    WatermarkAnimationType(int spriteResId, int count, int width, int height) {
        this.spriteResId = spriteResId;
        this.count = count;

        this.width = width;
        this.height = height;
    }

    public int getSpriteResId() {
        return spriteResId;
    }

    public int getCount() {
        return count;
    }

    /**
     * Advances 30 frames per second, capped at the last frame, e.g. for TYPE1 500 ms gives 15 and
     * 2000 ms gives 60, capped to 29.
     */
    public int indexOfTime(long time) {
        return (int) Math.min(count - 1, 30 * time / 1000f);
    }

    public Matrix getSingleWatermarkMatrix(float scale) {
        return createMatrix(indexOfLast(), scale);
    }

    public Matrix getMatrixAtTime(long time, float scale) {
        return createMatrix(indexOfTime(time), scale);
    }

    /**
     * Frame 12 with COLUMN 5 is row 2, column 2, so TYPE1 shifts by (-260, -180); the scale is
     * applied after, so the offset is scaled too.
     */
    private Matrix createMatrix(int index, float scale) {
        int row = (index) / WatermarkAnimationType.COLUMN;
        int col = (index) % WatermarkAnimationType.COLUMN;

        Matrix matrix = new Matrix();
        matrix.postTranslate(-col * width, -row * height);
        matrix.postScale(scale, scale);

        return matrix;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int indexOfLast() {
        return count - 1;
    }
}
