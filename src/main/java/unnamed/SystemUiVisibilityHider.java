/*
 * Listener that reapplies hiddenVisibility to the view three seconds after each system UI
 * visibility change. Each change stamps lastChangeTime and posts a DelayedVisibilityRunnable
 * carrying that stamp, and only the runnable holding the latest stamp acts, so rapid changes
 * restart the three-second delay.
 */
package unnamed;

import android.view.View;

public final class SystemUiVisibilityHider implements View.OnSystemUiVisibilityChangeListener {
   final int hiddenVisibility;
   long lastChangeTime;
   final View view;

   public SystemUiVisibilityHider(View view, int hiddenVisibility) {
      this.view = view;
      this.hiddenVisibility = hiddenVisibility;
      this.lastChangeTime = 0L;
   }

   @Override
   public void onSystemUiVisibilityChange(int visibility) {
      long now = this.lastChangeTime = System.currentTimeMillis();
      this.view.postDelayed(new DelayedVisibilityRunnable(this, now), 3000L);
   }
}
