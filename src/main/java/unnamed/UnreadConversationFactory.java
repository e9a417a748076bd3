/*
 * Adapts the support library's unread-conversation factory interface to
 * NotificationCompat.CarExtender.UnreadConversation. The build method forwards every argument
 * unchanged to the public createUnreadConversation, so both paths produce the same object type.
 */
package unnamed;

import android.app.PendingIntent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationCompatBase;
import android.support.v4.app.RemoteInput;
import android.support.v4.app.RemoteInputCompatBase;

public final class UnreadConversationFactory implements NotificationCompatBase.UnreadConversation.Factory
{
	public UnreadConversationFactory()
	{
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//		For interface
	//
	/////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public NotificationCompatBase.UnreadConversation build( String[] messages, RemoteInputCompatBase.RemoteInput remoteInput,
									PendingIntent replyPendingIntent,
									PendingIntent readPendingIntent,
									String[] participants, long latestTimestamp )
	{
		return( createUnreadConversation( messages, remoteInput, replyPendingIntent, readPendingIntent, participants, latestTimestamp ) );
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//		For Public
	//
	/////////////////////////////////////////////////////////////////////////////////////////////////
	public NotificationCompat.CarExtender.UnreadConversation createUnreadConversation( String[] messages, RemoteInputCompatBase.RemoteInput remoteInput,
												PendingIntent replyPendingIntent,
												PendingIntent readPendingIntent,
												String[] participants, long latestTimestamp )
	{
		// The cast needs remoteInput to be a RemoteInput at runtime. Any other subtype throws
		// ClassCastException, and null passes through.
		return new NotificationCompat.CarExtender.UnreadConversation( messages, (RemoteInput) remoteInput, replyPendingIntent, readPendingIntent, participants, latestTimestamp );
	}
}
