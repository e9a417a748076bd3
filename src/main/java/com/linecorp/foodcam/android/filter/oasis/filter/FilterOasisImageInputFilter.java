package com.linecorp.foodcam.android.filter.oasis.filter;

/**
 * The first pass for a still image: copies the image texture into the group frame buffer, where
 * the following filters read it.
 */
public class FilterOasisImageInputFilter extends FilterOasisCopyFilter {
}
