/*
 * Holds GPS EXIF values as the text strings ExifInterface reads and writes, such as
 * degree/minute/second rationals and hemisphere letters. Instances come from an Android Location,
 * an open ExifInterface, a decoded GeoLocation or a Parcel. A null field means the value is
 * unknown, and ExifHelper skips writing it. The numeric constructors convert through the apply
 * helpers, which treat an exact zero as absent.
 */
package com.linecorp.foodcam.android.camera.utils;

import android.location.Location;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.drew.lang.GeoLocation;
import com.linecorp.foodcam.android.infra.model.BaseModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.ExifLocationCreator;

public class ExifLocation extends BaseModel implements Parcelable {

    public static final Creator<ExifLocation> CREATOR = new ExifLocationCreator();

    public String processingMethod = null;
    public String latitude = null;
    public String latitudeRef = null;
    public String longitude = null;
    public String longitudeRef = null;
    public String altitude = null;
    public String altitudeRef = null;
    public String dateStamp = null;
    public String timeStamp = null;

    public ExifLocation() {

    }

    /**
     * Converts a Location: the provider name becomes processingMethod, and latitude, longitude,
     * altitude and fix time are converted. A null Location leaves every field null.
     */
    public ExifLocation(Location l) {
        if (l != null) {
            processingMethod = l.getProvider();
            applyLatitude(l.getLatitude());
            applyLongitude(l.getLongitude());
            applyAltitude(l.getAltitude());
            applyTime(l.getTime());
        }
    }

    /**
     * Copies the GPS tags verbatim from the file's EXIF, and absent tags stay null. Altitude is
     * read only from GINGERBREAD on, where ExifInterface defines those tags.
     */
    public ExifLocation(ExifInterface exif) {
        if (exif != null) {
            processingMethod = exif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD);
            latitude = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            latitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            longitude = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            longitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                altitude = exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE);
                altitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF);
            }
            dateStamp = exif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP);
            timeStamp = exif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
        }
    }

    public ExifLocation(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Only the position is converted. applyAltitude(0d) leaves altitude null, and processingMethod
     * and the stamps also stay null. A null geoLocation throws.
     */
    public ExifLocation(GeoLocation geoLocation) {
        applyLatitude(geoLocation.getLatitude());
        applyLongitude(geoLocation.getLongitude());
        applyAltitude(0d);
    }

    /**
     * Converts signed decimal degrees to the EXIF "deg/1,min/1,sec/1000" form, with seconds kept
     * to thousandths. For -33.5: the absolute value is 33.5, degrees are 33, minutes are
     * floor(0.5*60)=30 and seconds are round(0*3600000)=0, giving "33/1,30/1,0/1000" and "S".
     * Exactly 0 counts as missing and leaves both fields null.
     */
    private void applyLatitude(double latitudeInDegrees) {
        if (latitudeInDegrees != 0d) {
            // the hemisphere goes into latitudeRef, the rationals stay positive
            final double absolute = Math.abs(latitudeInDegrees);
            final int degrees = (int) Math.floor(absolute);
            final int minutes = (int) Math.floor((absolute - degrees) * 60d);
            // Subtracting the whole degrees and minutes leaves the remainder in degrees.
            // Multiplying by 3600 gives seconds, and the extra factor of 1000 gives the numerator
            // over 1000.
            final long seconds = Math.round((absolute - (degrees + (minutes / 60d))) * 3600000d);
            latitude = degrees + "/1," + minutes + "/1," + seconds + "/1000";
            latitudeRef = latitudeInDegrees > 0 ? "N" : "S";
        }
    }

    /**
     * Same conversion as applyLatitude, with E for positive and W for negative; 126.75 gives
     * "126/1,45/1,0/1000" and "E".
     */
    private void applyLongitude(double longitudeInDegrees) {
        if (longitudeInDegrees != 0d) {
            // the hemisphere goes into longitudeRef, the rationals stay positive
            final double absolute = Math.abs(longitudeInDegrees);
            final int degrees = (int) Math.floor(absolute);
            final int minutes = (int) Math.floor((absolute - degrees) * 60d);
            final long seconds = Math.round((absolute - (degrees + (minutes / 60d))) * 3600000d);
            longitude = degrees + "/1," + minutes + "/1," + seconds + "/1000";
            longitudeRef = longitudeInDegrees > 0 ? "E" : "W";
        }
    }

    /**
     * Stores the magnitude as a decimal string and the side in altitudeRef, "0" above sea level
     * and "1" below, as the EXIF GPS tags define them. For example, -12.5 gives "12.5" and "1",
     * and exactly zero is treated as unknown.
     */
    private void applyAltitude(double altitudeInMeters) {
        if (altitudeInMeters != 0d) {
            altitude = Double.toString(Math.abs(altitudeInMeters));
            altitudeRef = (altitudeInMeters > 0) ? "0" : "1";
        }
    }

    /**
     * Splits a millisecond timestamp into year:month:day and hour:minute:second strings in the
     * device's default time zone. The check on year minus 1900 above 70 accepts only years after
     * 1970, so an unset time of 0 leaves both stamps null.
     */
    private void applyTime(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        final Date date = c.getTime();
        if ((c.get(Calendar.YEAR) - 1900) > 70) {
            dateStamp = new SimpleDateFormat("yyyy:MM:dd", Locale.ENGLISH).format(date);
            timeStamp = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(date);
        }
    }

    /**
     * Debug text of every field, with nulls printed as "null".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("processingMethod = " + this.processingMethod + ", ");
        sb.append("latitude = " + this.latitude + ", ");
        sb.append("latitudeRef = " + this.latitudeRef + ", ");
        sb.append("longitude = " + this.longitude + ", ");
        sb.append("longitudeRef = " + this.longitudeRef + ", ");
        sb.append("altitude = " + this.altitude + ", ");
        sb.append("altitudeRef = " + this.altitudeRef + ", ");
        sb.append("dateStamp = " + this.dateStamp + ", ");
        sb.append("timeStamp = " + this.timeStamp);
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match readFromParcel exactly, and every field travels as a nullable string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(processingMethod);
        dest.writeString(latitude);
        dest.writeString(latitudeRef);
        dest.writeString(longitude);
        dest.writeString(longitudeRef);
        dest.writeString(altitude);
        dest.writeString(altitudeRef);
        dest.writeString(dateStamp);
        dest.writeString(timeStamp);
    }

    private void readFromParcel(Parcel in) {
        processingMethod = in.readString();
        latitude = in.readString();
        latitudeRef = in.readString();
        longitude = in.readString();
        longitudeRef = in.readString();
        altitude = in.readString();
        altitudeRef = in.readString();
        dateStamp = in.readString();
        timeStamp = in.readString();
    }
}
