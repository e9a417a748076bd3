package com.linecorp.foodcam.android.utils.graphics;

import android.app.Activity;
import android.view.View;

import unnamed.SystemUiVisibilityHider;

public class SystemUI {

    /**
     * Dims the system bars, and dims them again a while after they are brought back.
     */
    public static void setLowProfileMode(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        decorView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityHider(decorView, View.SYSTEM_UI_FLAG_LOW_PROFILE));
    }
}
