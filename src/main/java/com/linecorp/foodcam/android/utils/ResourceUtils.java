/*
 * Static wrappers over the Resources of the context stored by setContext. Only getColor checks for
 * a missing context; every other method dereferences it directly, so setContext must be called
 * first.
 */
package com.linecorp.foodcam.android.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class ResourceUtils {

    private static Context context;

    public static void setContext(Context context) {
        ResourceUtils.context = context;
    }

    public static int getDrawableResourceIdByName(String resourceName) {
        // getIdentifier yields 0 when the package has no drawable by that name; the string lookup
        // below behaves the same way.
        return context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
    }

    public static int getStringResourceIdByName(String resourceName) {
        return context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
    }

    public static Drawable getDrawable(int id) {
        return context.getResources().getDrawable(id);
    }

    public static String getStringById(int id) {
        return context.getResources().getString(id);
    }

    public static float getDimension(int id) {
        return context.getResources().getDimension(id);
    }

    public static float getPixelFromDp(float dp) {
        // Multiplies by the screen density, so 16 dp at density 2.0 gives 32 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getColor(int colorId) {
        // With no context set, the result is Color.TRANSPARENT instead of a failure.
        if(context == null) {
            return Color.TRANSPARENT;
        }
        return context.getResources().getColor(colorId);
    }

}
