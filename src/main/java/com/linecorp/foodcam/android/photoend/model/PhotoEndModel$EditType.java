package com.linecorp.foodcam.android.photoend.model;

/**
 * Active edit panel. resetEditParam returns it to FILTER_MODE.
 */
public enum PhotoEndModel$EditType {
    FILTER_MODE, LUX_MODE, BLUR_MODE
}
