// Stand-in for Google Play services (LogEvent): one logged event, written to a parcel.
package com.google.android.gms.playlog.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Lacks Play services' CREATOR, so it can be written to a parcel but not read back.
 */
public class LogEvent implements Parcelable {
    public final long eventTime;
    public final String tag;
    public final byte[] payload;

    public LogEvent(long eventTime, String tag, byte[] payload) {
        this.eventTime = eventTime;
        this.tag = tag;
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(eventTime);
        out.writeString(tag);
        out.writeByteArray(payload);
    }
}
