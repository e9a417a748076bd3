// Stand-in for the crash-report SDK (DisplayUtil): the displays, for a report.
package com.nhncorp.nelo2.android.util;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;

public class DisplayUtil {
    public static String collectDisplays(Context context) {
        StringBuilder sb = new StringBuilder();
        DisplayManager manager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        for (Display display : manager.getDisplays()) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            sb.append(display.getDisplayId()).append(": ").append(metrics.widthPixels).append('x')
                    .append(metrics.heightPixels).append(' ').append(metrics.densityDpi).append("dpi\n");
        }
        return sb.toString();
    }
}
