// Stand-in for Google Play services (PlayLoggerContext): who logs, written to a parcel.
package com.google.android.gms.playlog.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Lacks Play services' CREATOR, so it can be parceled, not read back.
 */
public class PlayLoggerContext implements Parcelable {
    public final String packageName;
    public final int logSource;

    public PlayLoggerContext(String packageName, int logSource) {
        this.packageName = packageName;
        this.logSource = logSource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(packageName);
        out.writeInt(logSource);
    }
}
