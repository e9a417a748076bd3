/*
 * Rebuilds Fragment.SavedState objects from a Parcel for Android's Parcelable mechanism; each
 * interface method only forwards to a public helper that does the actual construction.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

public final class SavedStateCreator
    implements Parcelable.Creator<Fragment.SavedState> {

  @Override
  public Fragment.SavedState createFromParcel(Parcel in) {
    return createSavedState(in);
  }

  @Override
  public Fragment.SavedState[] newArray(int size) {
    return newSavedStateArray(size);
  }

  public Fragment.SavedState createSavedState(Parcel in) {
    // Passes null for the constructor's second argument, so only the Parcel supplies state.
    return new Fragment.SavedState(in, null);
  }

  public Fragment.SavedState[] newSavedStateArray(int size) {
    return new Fragment.SavedState[size];
  }
}
