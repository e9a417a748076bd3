package com.linecorp.foodcam.android.gallery.model;

/**
 * View modes of the gallery; GalleryModel begins in MULTI.
 */
public enum GalleryModel$VIEW_MODE {SINGLE,MULTI}
