/*
 * Parcelable creator that rebuilds one video clip from a parcel; newArray returns a clip array of
 * the requested size with every slot null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.linecorp.foodcam.android.camera.record.model.VideoModel;

/**
 * All unparceling is delegated to the VideoModel.Clip(Parcel) constructor.
 */
public final class VideoClipCreator implements Parcelable.Creator<VideoModel.Clip> {
  @Override
  public VideoModel.Clip createFromParcel(Parcel in) {
    return new VideoModel.Clip(in);
  }

  @Override
  public VideoModel.Clip[] newArray(int size) {
    return new VideoModel.Clip[size];
  }
}
