// Stand-in for the crash-report SDK (BrokenInfo): what a crash report carries between processes.
package com.nhncorp.nelo2.android.errorreport;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhncorp.nelo2.android.CrashReportMode;
import com.nhncorp.nelo2.android.NeloSendMode;

import unnamed.BrokenInfoCreator;

public class BrokenInfo implements Parcelable {
    public static final Parcelable.Creator CREATOR = new BrokenInfoCreator();

    public Throwable throwable;
    public int resDialogIcon;
    public int resDialogTitle;
    public int resDialogText;
    public CrashReportMode crashReportMode;
    public NeloSendMode neloSendMode;
    public Boolean neloEnable;
    public Boolean neloDebug;
    public int maxFileSize;
    public Boolean sendInitLog;

    @Override
    public int describeContents() {
        return 0;
    }

    /** In the order BrokenInfoCreator reads. */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(throwable);
        out.writeInt(resDialogIcon);
        out.writeInt(resDialogTitle);
        out.writeInt(resDialogText);
        out.writeSerializable(crashReportMode);
        out.writeSerializable(neloSendMode);
        out.writeSerializable(neloEnable);
        out.writeSerializable(neloDebug);
        out.writeInt(maxFileSize);
        out.writeSerializable(sendInitLog);
    }
}
