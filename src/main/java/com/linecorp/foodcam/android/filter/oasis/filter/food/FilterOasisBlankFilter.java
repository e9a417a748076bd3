package com.linecorp.foodcam.android.filter.oasis.filter.food;

import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisCopyFilter;

/**
 * The "no filter" food filter: the image passes through unchanged.
 */
public class FilterOasisBlankFilter extends FilterOasisCopyFilter {
}
