package com.linecorp.foodcam.android.infra.widget.rotatable;

/**
 * A view that turns its content against the device's orientation, so it stays upright.
 */
public interface Rotatable {

    /**
     * @param orientation the device's orientation in degrees (0, 90, 180, 270)
     * @param animation   turn there gradually rather than at once
     */
    void setOrientation(int orientation, boolean animation);
}
