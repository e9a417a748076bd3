/*
 * Parcelable.Creator for ExifLocation. createFromParcel builds an ExifLocation through its Parcel
 * constructor, and newArray returns a new ExifLocation array of the requested size with null
 * elements.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.linecorp.foodcam.android.camera.utils.ExifLocation;

public final class ExifLocationCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.fromParcel(parcel);
    }

    public ExifLocation fromParcel(Parcel parcel) {
        return new ExifLocation(parcel);
    }

    public ExifLocation[] createExifLocationArray(int size) {
        return new ExifLocation[size];
    }

    @Override
    public Object[] newArray(int size) {
        return this.createExifLocationArray(size);
    }
}
