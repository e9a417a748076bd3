/*
 * Two values marking a clip as selected or removed.
 */
package com.linecorp.foodcam.android.camera.record.model;

public enum VideoClip {

    SELECTED,
    REMOVED
}
