package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.linecorp.foodcam.android.infra.model.Size;

/**
 * Parcelable.Creator for Size: createFromParcel rebuilds a Size through its Parcel constructor,
 * and newArray returns an array of the requested length whose slots are all null.
 */
public final class SizeCreator implements Parcelable.Creator {

    public Object createFromParcel(Parcel source) {
        return parseSize(source);
    }

    public Object[] newArray(int size) {
        return newSizeArray(size);
    }

    public Size parseSize(Parcel parcel) {
        return new Size(parcel);
    }

    public Size[] newSizeArray(int size) {
        return new Size[size];
    }

}
