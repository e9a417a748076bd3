/*
 * Parcelable creator that rebuilds a VideoModel from a parcel through its Parcel constructor;
 * newArray returns a null-filled array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.linecorp.foodcam.android.camera.record.model.VideoModel;

public final class VideoModelCreator implements Parcelable.Creator<VideoModel> {

  @Override
  public VideoModel createFromParcel(Parcel in) {
    return new VideoModel(in);
  }

  @Override
  public VideoModel[] newArray(int size) {
    return new VideoModel[size];
  }
}
