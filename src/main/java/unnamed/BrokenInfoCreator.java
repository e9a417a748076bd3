/*
 * Rebuilds a BrokenInfo from a Parcel by reading, in a fixed sequence, the throwable, three dialog
 * resource ints, the crash report and send modes, two Boolean flags, a maximum file size and a
 * final Boolean. Parcel values are read sequentially, so this order has to match the order in
 * which the fields were written.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhncorp.nelo2.android.CrashReportMode;
import com.nhncorp.nelo2.android.NeloSendMode;
import com.nhncorp.nelo2.android.errorreport.BrokenInfo;

public final class BrokenInfoCreator implements Parcelable.Creator {
   @Override
   public Object createFromParcel(Parcel parcel) {
      return this.readBrokenInfo(parcel);
   }

   @Override
   public Object[] newArray(int size) {
      return this.newBrokenInfoArray(size);
   }

   public BrokenInfo readBrokenInfo(Parcel parcel) {
      BrokenInfo info = new BrokenInfo();
      info.throwable = (Throwable)parcel.readSerializable();
      info.resDialogIcon = parcel.readInt();
      info.resDialogTitle = parcel.readInt();
      info.resDialogText = parcel.readInt();
      info.crashReportMode = (CrashReportMode)parcel.readSerializable();
      info.neloSendMode = (NeloSendMode)parcel.readSerializable();
      info.neloEnable = (Boolean)parcel.readSerializable();
      info.neloDebug = (Boolean)parcel.readSerializable();
      info.maxFileSize = parcel.readInt();
      info.sendInitLog = (Boolean)parcel.readSerializable();
      return info;
   }

   public BrokenInfo[] newBrokenInfoArray(int size) {
      // Negative sizes are clamped to zero, so newArray(-1) returns an empty array instead of
      // throwing NegativeArraySizeException.
      return new BrokenInfo[Math.max(size, 0)];
   }
}
