/*
 * Animation timer whose onRefreshTime returns -1 on every call.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.record.WatermarkAnimationView;

public final class InfiniteAnimationTimer implements WatermarkAnimationView.OnAnimationTimer {
  @Override
  public long onRefreshTime() {
    return -1;
  }
}
