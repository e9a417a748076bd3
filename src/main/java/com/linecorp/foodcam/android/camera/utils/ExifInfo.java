/*
 * Holds the EXIF fields that ExifHelper reads from images and writes back, and carries them
 * between Android components as a Parcelable. String fields start empty. flash, whiteBalance and
 * focalLength start at UNDEFINED_VALUE so the writer can skip them. writeToParcel and
 * readFromParcel must list the fields in the same order.
 */
package com.linecorp.foodcam.android.camera.utils;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.linecorp.foodcam.android.infra.model.BaseModel;
import com.linecorp.foodcam.android.utils.OrientationUtil;

import unnamed.ExifInfoCreator;

public class ExifInfo extends BaseModel implements Parcelable {

    /**
     * Sentinel for numeric fields that were never read; ExifHelper.setEXIFInfo writes no tag for a
     * field holding it.
     */
    public static final int UNDEFINED_VALUE = Integer.MAX_VALUE;
    public static final Creator<ExifInfo> CREATOR = new ExifInfoCreator();

    public String aperture = "";
    public String dateTime = "";
    public String exposureTime = "";
    public int flash = UNDEFINED_VALUE;
    /**
     * Assigning the int constant to a float rounds it to 2147483648f, which is the same value an
     * int-to-float comparison with UNDEFINED_VALUE produces.
     */
    public float focalLength = UNDEFINED_VALUE;
    public int imageHeight = 0;
    public int imageWidth = 0;
    public String iso = "";
    public String make = "";
    public String model = "";
    /**
     * Private so that outside code sets it only through the setter below.
     */
    private int orientation = 0;
    public String userComment = "";
    public int whiteBalance = UNDEFINED_VALUE;
    public ExifLocation exifLocation;
    public Location location;

    public ExifInfo() {

    }

    public ExifInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Stores the angle only after OrientationUtil.getNormalizedOrientation has processed it.
     * Restoring from a Parcel bypasses this step.
     */
    public void setOrientation(int orientation) {
        this.orientation = OrientationUtil.getNormalizedOrientation(orientation);
    }
    public int getOrientation() {
        return this.orientation;
    }

    /**
     * Debug text for logging; userComment and location are left out.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("aperture = " + this.aperture + ", ");
        sb.append("dateTime = " + this.dateTime + ", ");
        sb.append("exposureTime = " + this.exposureTime + ", ");
        sb.append("flash = " + this.flash + ", ");
        sb.append("focalLength = " + this.focalLength + ", ");
        sb.append("imageHeight = " + this.imageHeight + ", ");
        sb.append("imageWidth = " + this.imageWidth + ", ");
        sb.append("iso = " + this.iso + ", ");
        sb.append("make = " + this.make + ", ");
        sb.append("model = " + this.model + ", ");
        sb.append("orientation = " + this.orientation + ", ");
        sb.append("whiteBalance = " + this.whiteBalance + ", ");
        if (this.exifLocation != null) {
            sb.append(this.exifLocation.toString());
        }
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must equal the read order in readFromParcel. Adding or moving a field
     * means changing both, or every later field is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aperture);
        dest.writeString(dateTime);
        dest.writeString(exposureTime);
        dest.writeInt(flash);
        dest.writeFloat(focalLength);
        dest.writeInt(imageHeight);
        dest.writeInt(imageWidth);
        dest.writeString(iso);
        dest.writeString(make);
        dest.writeString(model);
        dest.writeInt(orientation);
        dest.writeInt(whiteBalance);
        dest.writeParcelable(exifLocation, flags);
        dest.writeString(userComment);
        dest.writeParcelable(location, flags);
    }

    /**
     * Mirrors writeToParcel field for field, and orientation is assigned directly without going
     * through setOrientation.
     */
    private void readFromParcel(Parcel in) {
        aperture = in.readString();
        dateTime = in.readString();
        exposureTime = in.readString();
        flash = in.readInt();
        focalLength = in.readFloat();
        imageHeight = in. readInt();
        imageWidth = in.readInt();
        iso = in.readString();
        make = in.readString();
        model = in.readString();
        orientation = in. readInt();
        whiteBalance = in.readInt();
        exifLocation = in.readParcelable(ExifLocation.class.getClassLoader());
        userComment = in.readString();
        location = in.readParcelable(Location.class.getClassLoader());
    }
}
