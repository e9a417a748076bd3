/*
 * Routes NotificationCompat operations to static helpers of NotificationCompatApi20, overriding
 * NotificationCompatBaseImpl. build copies the compat builder's fields into a
 * NotificationCompatApi20.Builder, applies the builder's actions and then its style through two
 * NotificationCompat.a overloads, and lets the extender produce the final Notification. The action
 * conversions pass the Action and RemoteInput FACTORY objects along, and the remaining getters
 * hand the Notification straight to a helper.
 */
package unnamed;

import android.app.Notification;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationCompatApi20;
import android.support.v4.app.RemoteInput;

import java.util.ArrayList;

public class NotificationCompatApi20Impl extends NotificationCompatBaseImpl {
   @Override
   public Notification build(NotificationCompat.Builder builder, NotificationCompat.BuilderExtender extender) {
      // Arguments are positional, so their order has to match the NotificationCompatApi20.Builder
      // constructor's parameter list exactly.
      NotificationCompatApi20.Builder apiBuilder = new NotificationCompatApi20.Builder(builder.mContext, builder.mNotification, builder.mContentTitle, builder.mContentText, builder.mContentInfo, builder.c, builder.mNumber, builder.a, builder.b, builder.mLargeIcon, builder.f, builder.g, builder.h, builder.e, builder.mUseChronometer, builder.d, builder.mSubText, builder.l, builder.mPeople, builder.n, builder.i, builder.j, builder.k);
      // Actions and style are applied before extender.build, so the extender receives apiBuilder
      // with both already set.
      NotificationCompat.a(apiBuilder, builder.mActions);
      NotificationCompat.a(apiBuilder, builder.mStyle);
      return extender.build(builder, apiBuilder);
   }

   @Override
   public NotificationCompat.Action getAction(Notification notification, int index) {
      // The helper returns an Object, which is cast to NotificationCompat.Action here.
      return (NotificationCompat.Action)NotificationCompatApi20.a(notification, index, NotificationCompat.Action.FACTORY, RemoteInput.FACTORY);
   }

   @Override
   public NotificationCompat.Action[] getActionArray(ArrayList<Parcelable> list) {
      return (NotificationCompat.Action[])NotificationCompatApi20.a(list, NotificationCompat.Action.FACTORY, RemoteInput.FACTORY);
   }

   @Override
   public ArrayList<Parcelable> toParcelableList(NotificationCompat.Action[] actions) {
      return NotificationCompatApi20.a(actions);
   }

   @Override
   public boolean isGroupSummary(Notification notification) {
      return NotificationCompatApi20.a(notification);
   }

   @Override
   public String getGroup(Notification notification) {
      return NotificationCompatApi20.b(notification);
   }

   @Override
   public boolean getLocalOnly(Notification notification) {
      return NotificationCompatApi20.c(notification);
   }

   @Override
   public String getSortKey(Notification notification) {
      return NotificationCompatApi20.d(notification);
   }
}
