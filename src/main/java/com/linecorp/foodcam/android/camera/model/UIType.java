/*
 * Chooses one of three camera screen layouts once, from the pixel height left below a 4:3 area as
 * wide as the screen, and sizes the filter list and button group from that height. detectUIType
 * caches its choice and the remaining height in static fields. The height getters read those
 * statics rather than the instance they are called on, so detectUIType must run before
 * getBtnGroupLayoutHeight.
 */
package com.linecorp.foodcam.android.camera.model;

import android.view.Gravity;

import com.linecorp.foodcam.android.utils.device.ScreenSizeHelper;
import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;

public enum UIType {
    TYPE_A(0.5f, 0.5f, Gravity.CENTER),
    TYPE_B(1.0f, 1.0f, Gravity.BOTTOM),
    TYPE_C(1.0f, 1.0f, Gravity.BOTTOM);


    private static UIType currentUIType;

    private static int remainingScreenHeight;

    private float filterListRatio;
    private float buttonGroupRatio;
    private int buttonGroupGravity;

    private UIType(
        float filterListRatio, float buttonGroupRatio,
        int buttonGroupGravity) {
        this.filterListRatio = filterListRatio;
        this.buttonGroupRatio = buttonGroupRatio;
        this.buttonGroupGravity = buttonGroupGravity;
    }

    public int getFilterListHeight() {
        if (UIType.currentUIType != TYPE_A) {
            return GraphicUtils.dipsToPixels(70);
        }

        return (int)(UIType.currentUIType.filterListRatio * remainingScreenHeight);
    }

    public static int getBottomHeight() {
        return 0;
    }

    public int getBtnGroupLayoutHeight() {
        return (int)(UIType.currentUIType.buttonGroupRatio * remainingScreenHeight);
    }

    public int getBtnGroupLayoutGravity() {

        return this.buttonGroupGravity;
    }

    public static UIType detectUIType() {
        if (UIType.currentUIType != null) {
            return UIType.currentUIType;
        }

        final int screenWidth = ScreenSizeHelper.getScreenWidth();

        final int screenHeight = ScreenSizeHelper.getScreenHeight();

        // Example: a 1080 by 1920 screen leaves 1920 - 1440 = 480 pixels; where one dp is three
        // pixels the bounds are 420 and 300, so TYPE_A is picked.
        UIType.remainingScreenHeight = screenHeight - (screenWidth * 4 / 3);

        int uiTypeCBoundary = GraphicUtils.dipsToPixels(140);

        int uiTypeBBoundary = GraphicUtils.dipsToPixels(100);

        // Pick the layout from the height left below the 4:3 preview
        if (remainingScreenHeight >= uiTypeCBoundary) {
            UIType.currentUIType = TYPE_A;
        } else if (remainingScreenHeight <= uiTypeBBoundary) {
            UIType.currentUIType = TYPE_C;

            // TYPE_C sizes its button group from 100 dp even when fewer pixels are actually left.
            remainingScreenHeight = uiTypeBBoundary;
        } else {
            UIType.currentUIType = TYPE_B;
        }

        return UIType.currentUIType;
    }
}
