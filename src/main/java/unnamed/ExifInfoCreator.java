/*
 * Parcelable.Creator for ExifInfo. createFromParcel builds an ExifInfo through its Parcel
 * constructor, and newArray returns a new ExifInfo array of the requested size with null elements.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.linecorp.foodcam.android.camera.utils.ExifInfo;

public final class ExifInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.fromParcel(parcel);
    }

    public ExifInfo fromParcel(Parcel parcel) {
        return new ExifInfo(parcel);
    }

    public ExifInfo[] createExifArray(int size) {
        return new ExifInfo[size];
    }

    @Override
    public Object[] newArray(int size) {
        return this.createExifArray(size);
    }
}
