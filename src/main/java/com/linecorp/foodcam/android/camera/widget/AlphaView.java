/*
 * Sets its background to one of two fixed colours from Const, the same pair the bottom controls
 * area uses, so the two match when switched together; enableAlpha(true) picks the see-through one.
 */
package com.linecorp.foodcam.android.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.linecorp.foodcam.android.infra.model.Const;

/**
 * A plain backdrop whose colour turns see-through (half alpha) or solid.
 */
public class AlphaView extends View {
    private static final int SOLID_COLOR = Const.COLOR_CAMERA_BOTTOM_BG_WHITE;
    private static final int ALPHA_COLOR = Const.COLOR_CAMERA_BOTTOM_BG_WHITE_ALPHA;

    public AlphaView(Context context) {
        super(context);
    }

    public AlphaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableAlpha(boolean enabled) {
        setBackgroundColor(enabled ? ALPHA_COLOR : SOLID_COLOR);
    }
}
