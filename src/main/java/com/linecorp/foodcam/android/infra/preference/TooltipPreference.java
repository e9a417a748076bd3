/*
 * Tracks whether two camera tooltips, the take-swipe hint and the video long-press hint, should
 * still show, backed by the "preference_tooltip" SharedPreferences file with both defaulting to
 * true. Getters load lazily and cache; setters update the field and schedule a save task on
 * HandyExecutor. The long-press hint also keeps a registered View that is hidden when the hint is
 * turned off, and an in-memory press counter that turns the hint off on its own.
 */
package com.linecorp.foodcam.android.infra.preference;

import android.content.Context;
import android.view.View;

import com.linecorp.foodcam.android.utils.concurrent.HandyExecutor;

import unnamed.TooltipCameraTakeSwipeSaver;
import unnamed.TooltipCameraTakeVideoLongPressSaver;

public class TooltipPreference {

  public static final String PREF_KEY_CAMERA_TAKE_SWIPE = "cameraTakeSwipe";
  public static final String PREF_KEY_CAMERA_VIDEO_LONG_PRESS = "cameraTakeVideoLongPress";

  private static Context appContext;

  public static TooltipPreference instance() {
    return sInstance;
  }

  private static TooltipPreference sInstance = new TooltipPreference();

  private TooltipPreference() {
  }

  public Boolean takeSwipeShow;

  public void setTakeSwipeShow(Boolean show) {
    this.takeSwipeShow = show;
    HandyExecutor.execute(new TooltipCameraTakeSwipeSaver(this));
  }

  public boolean getTakeSwipeShow() {
    if (null == takeSwipeShow) {
      takeSwipeShow = appContext.getSharedPreferences("preference_tooltip", Context.MODE_PRIVATE).getBoolean(
          PREF_KEY_CAMERA_TAKE_SWIPE, true);
    }
    return takeSwipeShow;
  }



  public Boolean takeVideoLongPress;
  /**
   * Not saved; it is set by setTakeVideoLongPressUI and may stay null, in which case turning the
   * hint off only changes the flag.
   */
  View takeVideoLongPressUI;
  int longPressCount = 1;

  public void setTakeVideoLongPress(Boolean show) {
    this.takeVideoLongPress = show;
    HandyExecutor.execute(new TooltipCameraTakeVideoLongPressSaver(this));

    // Only a false value hides the registered view; setting true does not make it visible again.
    if ( takeVideoLongPressUI != null && takeVideoLongPress == false ) {
      takeVideoLongPressUI.setVisibility( View.GONE );
    }
  }

  public boolean getTakeVideoLongPress() {
    if (null == takeVideoLongPress) {
      takeVideoLongPress = appContext.getSharedPreferences("preference_tooltip", Context.MODE_PRIVATE).getBoolean(
          PREF_KEY_CAMERA_VIDEO_LONG_PRESS, true);
    }
    return takeVideoLongPress;
  }

  public void setTakeVideoLongPressUI( View v ) {
    takeVideoLongPressUI = v;
  }

  /**
   * The counter starts at 1 and increments before the check, so the third call reaches 4, exceeds
   * 3 and turns the hint off once; later calls see false and schedule no more saves. The count
   * lives only in memory.
   */
  public void increamentVideoLongPress() {

    longPressCount++;

    if ( longPressCount > 3 ) {
      if ( getTakeVideoLongPress() )
        setTakeVideoLongPress( false );
    }
  }

  public static Context getContext() {
    return appContext;
  }

  public static void setContext(Context context) {
    appContext = context;
  }
}
