/*
 * Flash modes, each with the index stored in preferences, the string value it carries, and an icon
 * resource; ON, AUTO and TORCH share the same icon.
 */
package com.linecorp.foodcam.android.camera.model;

import com.linecorp.foodcam.android.R;

public enum FlashType {
    OFF(0, "off", R.drawable.cam_icon_flash_off),
    ON(1, "on", R.drawable.cam_icon_flash_on),
    AUTO(2, "auto", R.drawable.cam_icon_flash_on),
    TORCH(3, "torch", R.drawable.cam_icon_flash_on);

    public int prefIndex;
    public String value;
    public int resId;

    private FlashType(int prefIndex, String value, int resId) {
        this.prefIndex = prefIndex;
        this.value = value;
        this.resId = resId;
    }

    /**
     * Unknown indexes fall back to OFF.
     */
    public static FlashType valueOfPrefIndex(int index) {
        for (FlashType t : values()) {
            if (t.prefIndex == index) {
                return t;
            }
        }

        return OFF;
    }
}
