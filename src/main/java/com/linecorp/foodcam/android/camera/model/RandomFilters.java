/*
 * Builds two lists from the FilterType enum, one of the types flagged randomGroup and one of those
 * flagged frontRandom, and steps through the list that matches whether the front camera is active.
 * getNext and getPrev find the current filter's position by identity and wrap around at either
 * end, so cycling follows whatever order the last shuffle() left.
 */
package com.linecorp.foodcam.android.camera.model;

import com.linecorp.foodcam.android.camera.model.FoodFilters.FilterType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * List wrapper for FilterType(randomGroup=true or frontRandom=true)
 */
public class RandomFilters {
    private ArrayList<FilterType> randomGroupFilters = new ArrayList<FilterType>();
    private ArrayList<FilterType> frontRandomFilters;

    public RandomFilters() {
        for (FilterType filterType : FilterType.values()) {
            if (filterType.randomGroup) {
                randomGroupFilters.add(filterType);
            }
        }

        this.frontRandomFilters = new ArrayList<FilterType>();

        for (FilterType filterType : FilterType.values()) {
            if (filterType.frontRandom) {
                frontRandomFilters.add(filterType);
            }
        }
    }

    public void shuffle() {
        Collections.shuffle(randomGroupFilters);
        Collections.shuffle(frontRandomFilters);
    }

    public FilterType getNext(FilterType currentFilter, boolean isFrontCamera) {
        ArrayList<FilterType> list = isFrontCamera ? this.frontRandomFilters : this.randomGroupFilters;

        // A filter that is not in the list gets index size(), so getNext returns the first entry
        // and getPrev the last; on an empty list both throw from get.
        int nextIdx = this.indexOf(currentFilter, isFrontCamera) + 1;

        // Example with [A, B, C]: current C gives index 2, nextIdx 3 wraps to 0, and A is
        // returned.
        if (nextIdx >= list.size()) {
            nextIdx = 0;
        }
        return list.get(nextIdx);
    }

    public FilterType getPrev(FilterType currentFilter,boolean isFrontCamera) {
        ArrayList<FilterType> list = isFrontCamera ? this.frontRandomFilters : this.randomGroupFilters;

        int prevIdx = this.indexOf(currentFilter, isFrontCamera) - 1;

        if (prevIdx < 0) {
            prevIdx = list.size() - 1;
        }
        return list.get(prevIdx);
    }

    private int indexOf(FilterType filter, boolean isFrontCamera) {
        ArrayList<FilterType> list = isFrontCamera ? this.frontRandomFilters : this.randomGroupFilters;
        int idx = 0;

        Iterator<FilterType> iter = list.iterator();
        while (iter.hasNext()) {
            if (iter.next() == filter) {
                break;
            }
            idx++;
        }
        return idx;
    }
}
