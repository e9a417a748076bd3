/*
 * Passes view pager movement on to the photo end controller. Selecting a page stores its position
 * as the model's current gallery item. Both scrolling and selecting make the controller notify
 * that a view pager page was selected.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.linecorp.foodcam.android.photoend.view.PhotoEndCenterLayer;

/**
 * Keeps the current gallery item in step with the view pager.
 */
public class CenterPageChangeListener implements ViewPager.OnPageChangeListener {

    final PhotoEndCenterLayer layer;

    /**
     * The Constructor.
     *
     * @param layer the layer
     */
    public CenterPageChangeListener(PhotoEndCenterLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset,
        final int positionOffsetPixels) {
        // Called on every scroll callback, so one swipe sends this notification many times.
        PhotoEndCenterLayer.getController(layer).notifyViewPagerSelected();
    }

    @Override
    public void onPageSelected(final int position) {
        PhotoEndCenterLayer.getModel(layer).setCurrentGalleryItemPosition(position);
        PhotoEndCenterLayer.getController(layer).notifyViewPagerSelected();
    }
}
