/*
 * Wraps exactly one blur filter in a filter group and routes focus-region updates to it according
 * to the blur type. CIRCLE and LINEAR pick their own filters, and any other value, including null,
 * picks the normal blur. The blurFilter field caches the group's first filter and must be kept in
 * step with mFilters whenever the type changes.
 */
package com.linecorp.foodcam.android.filter.oasis.filter;

import android.graphics.PointF;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;
import com.linecorp.foodcam.android.filter.oasis.BlurType;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import unnamed.FilterOasisBlurFilter;
import unnamed.FilterOasisCircleBlurFilter;
import unnamed.FilterOasisLinearBlurFilter;
import unnamed.FilterOasisNormalBlurFilter;

public class FilterOasisOutFocusMaskFilter extends FilterOasisGroup {


    /**
     * Field initializers run after the superclass constructor returns, so mFilters already holds
     * the list from initFilter here.
     */
    FilterOasisBlurFilter blurFilter = (FilterOasisBlurFilter) mFilters.get(0);

    BlurType blurType;

    public FilterOasisOutFocusMaskFilter(final BlurType blurType) {
        super(initFilter(blurType));
        this.blurType = blurType;
    }

    public static ArrayList<GPUImageFilter> initFilter(BlurType blurType) {
        final ArrayList<GPUImageFilter> blurList = new ArrayList<>();

        if (blurType == BlurType.CIRCLE) {
            blurList.add(new FilterOasisCircleBlurFilter());
        } else if (blurType == BlurType.LINEAR) {
            blurList.add(new FilterOasisLinearBlurFilter());
        } else {
            blurList.add(new FilterOasisNormalBlurFilter());
        }

        return blurList;
    }

    /**
     * Does nothing when the type is unchanged. Otherwise it destroys the old filter, replaces the
     * list and initializes the new filter so it has a program before the next draw.
     */
    public void updateOutFocusType(BlurType blurType) {
        if (this.blurType == blurType) {
            return;
        }

        this.blurType = blurType;

        blurFilter.destroy();
        mFilters.clear();
        mFilters = initFilter(blurType);
        blurFilter = (FilterOasisBlurFilter) mFilters.get(0);
        blurFilter.init();
    }

    /**
     * Forwards to whichever blur filter is current at the time of the call.
     */
    public void setBackgroundTextureId(final int backgroundTextureId) {
        blurFilter.setBackgroundTextureId(backgroundTextureId);
    }


    /**
     * Each of the three update methods acts only when the current blur filter has the matching
     * type, and is silently ignored otherwise.
     */
    public void updateFocusRegion(int focusMaskTextureId, FloatBuffer[] blurConstCutLines, FloatBuffer[] blurConstCosValue, FloatBuffer faceSquare) {
        // normal
        if (blurFilter instanceof FilterOasisNormalBlurFilter) {
            ((FilterOasisNormalBlurFilter) blurFilter).updateFocusRegion(focusMaskTextureId, blurConstCutLines, blurConstCosValue, faceSquare);
        }
    }


    public void updateFocusRegionForCircle(PointF position, float faceWidth, float aspect, float scaleFactor) {
        if (blurFilter instanceof FilterOasisCircleBlurFilter) {
            FilterOasisCircleBlurFilter circleBlurFilter = (FilterOasisCircleBlurFilter) blurFilter;
            circleBlurFilter.setPosition(position);
            circleBlurFilter.setFaceWidth(faceWidth);
            circleBlurFilter.setAspect(aspect);
            circleBlurFilter.setScaleFactor(scaleFactor);
        }
    }

    public void updateFocusRegionForLinear(PointF topPosition, PointF bottomPosition, float faceWidth) {
        if (blurFilter instanceof FilterOasisLinearBlurFilter) {
            FilterOasisLinearBlurFilter linearBlurFilter = (FilterOasisLinearBlurFilter) blurFilter;
            linearBlurFilter.setFaceWidth(faceWidth);
            linearBlurFilter.setTopPosition(topPosition);
            linearBlurFilter.setBottomPosition(bottomPosition);
        }
    }

}
