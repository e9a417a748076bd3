/*
 * Width and height pair for camera sizes, with aspect ratio, area and two scores for choosing
 * sizes. The static screenSize is shared by every instance, is set by
 * HardwareCameraParameters.buildParams, and must be set before getDistanceForPicture is called.
 */
package com.linecorp.foodcam.android.camera.controller.camerasub;

import android.hardware.Camera;

import com.linecorp.foodcam.android.infra.model.Size;

import java.io.Serializable;

@SuppressWarnings("deprecation")
public class PictureSize implements Serializable {

    private static final long serialVersionUID = -1184666054421619147L;

    public static Size screenSize;

    public int width;
    public int height;

    public PictureSize(Camera.Size size) {
        this(size.width, size.height);
    }

    public PictureSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public PictureSize(PictureSize size) {
        this(size.width, size.height);
    }

    public float getAspectRatio() {
        // Float division; a height of 0 gives infinity, or NaN when the width is also 0.
        return width / (float) height;
    }

    public int getArea()
    {
        return width * height ;
    }

    /**
     * Distance for choosing a preview size.
     * smaller is better
     */
    public int getDistanceForPreview() {
        // A 4:3 size such as 1280 by 960 scores 100000 - 1280 + about 33333 = about 132053, while
        // 1920 by 1080 scores about 4.58 million, so closeness to 1.33 dominates and width only
        // breaks near-ties.
        return (int) (100000 - width + Math.abs(getAspectRatio() - 1.33f) * 10000000);
    }

    /**
     * Distance for choosing a picture size.
     * smaller is better
     */
    public int getDistanceForPicture() {
        // Aims at a height equal to the shorter screen side, but at least 480: with a 1080 side,
        // 1280 by 960 scores 120 plus about 33333 for its ratio.
        return (int) (Math.abs(Math.max(480, screenSize.min()) - height) + Math.abs(getAspectRatio() - 1.33f) * 10000000);
    }

    @Override
    public String toString() {
        return "width : " + width + ", height : " + height;
    }
}
