/*
 * Plain string constants naming screens and event categories for analytics labels, kept together
 * so every caller uses the same spelling.
 */
package com.linecorp.foodcam.android.infra.log;

public class NDS {
    public static final String SCREEN_APP = "App";
    public static final String SCREEN_CAMERA = "Camera";
    public static final String SCREEN_ALBUM = "Album";
    public static final String SCREEN_PHOTO = "Photo";
    public static final String SCREEN_EDIT = "Edit";
    public static final String SCREEN_SETTING = "Settings";
    
    /**
     * Categories are also plain Strings, so nothing in the types stops a screen value being passed
     * where a category is expected, or the reverse.
     */
    public static final String CATEGORY_NAVIGATION = "Navigation";
    public static final String CATEGORY_MENU = "Menu";
    public static final String CATEGORY_CAMERAVIEW = "CameraView";
    public static final String CATEGORY_TORCH = "Torch";
    public static final String CATEGORY_FILTERLIST = "FilterList";
    public static final String CATEGORY_TAKE = "Take";
    public static final String CATEGORY_FRAME = "Frame";
    public static final String CATEGORY_BLUR = "Blur";
    public static final String CATEGORY_SHARE = "Share";
    public static final String CATEGORY_ALBUMLIST = "AlbumList";
    public static final String CATEGORY_LAUNCH = "Launch";

}
