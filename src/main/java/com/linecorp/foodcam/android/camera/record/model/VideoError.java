/*
 * An enum with one constant, ERROR, and no other members.
 */
package com.linecorp.foodcam.android.camera.record.model;

public enum VideoError {
    ERROR
}
