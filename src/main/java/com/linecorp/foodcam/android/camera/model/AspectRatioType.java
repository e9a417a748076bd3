/*
 * Aspect ratio choices, each pairing the index stored in preferences with the width:height ratio a
 * camera size must match in ProperSizeBuilder; ONE_TO_ONE uses the same 3:4 camera ratio as
 * TREE_TO_FOUR.
 */
package com.linecorp.foodcam.android.camera.model;

public enum AspectRatioType {
    ONE_TO_ONE(0, 3, 4),
    TREE_TO_FOUR(1, 3, 4),
    FULL(2, 9, 16);

    public int prefIndex;
    public int cameraWidthRatio;
    public int cameraHeightRatio;

    private AspectRatioType(int prefIndex, int cameraWidthRatio, int cameraHeightRatio) {
        this.prefIndex = prefIndex;
        this.cameraWidthRatio = cameraWidthRatio;
        this.cameraHeightRatio = cameraHeightRatio;
    }

    /**
     * Unknown indexes fall back to TREE_TO_FOUR.
     */
    public static AspectRatioType valueOfPrefIndex(int index) {
        for (AspectRatioType t : values()) {
            if (t.prefIndex == index) {
                return t;
            }
        }

        return TREE_TO_FOUR;
    }
}
