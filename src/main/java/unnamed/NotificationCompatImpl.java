/*
 * Contract for notification helpers. One method builds a Notification from a
 * NotificationCompat.Builder and its extender, several read single fields back from a built
 * Notification, and the rest convert unread conversations and actions to and from Bundle and
 * Parcelable form.
 */
package unnamed;

import android.app.Notification;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationCompatBase;
import android.support.v4.app.RemoteInputCompatBase;

import java.util.ArrayList;

public interface NotificationCompatImpl {
    Notification buildNotification(NotificationCompat.Builder builder, NotificationCompat.BuilderExtender extender);

    Bundle getExtras(Notification notification);

    Bundle unreadConversationToBundle(NotificationCompatBase.UnreadConversation conversation);

    /**
     * actionIndex picks one of the notification's actions.
     */
    NotificationCompat.Action getAction(Notification notification, int actionIndex);

    /**
     * When reading from a Bundle, the two factories create the conversation object and its remote
     * input objects.
     */
    NotificationCompatBase.UnreadConversation unreadConversationFromBundle(Bundle bundle, NotificationCompatBase.UnreadConversation.Factory factory, RemoteInputCompatBase.RemoteInput.Factory remoteInputFactory);

    ArrayList<Parcelable> actionsToParcelables(NotificationCompat.Action[] actions);

    NotificationCompat.Action[] parcelablesToActions(ArrayList<Parcelable> parcelables);

    int getPriority(Notification notification);

    String getChannelId(Notification notification);

    boolean isLocalOnly(Notification notification);

    String getGroup(Notification notification);

    boolean isGroupSummary(Notification notification);

    String getSortKey(Notification notification);
}
