/*
 * Adapts the support library's action factory interface to NotificationCompat.Action. The
 * interface methods build and newArray only forward to the public createAction and
 * createActionArray, so both paths give the same objects.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationCompatBase;
import android.support.v4.app.RemoteInput;
import android.support.v4.app.RemoteInputCompatBase;

public final class NotificationActionFactory implements NotificationCompatBase.Action.Factory
{
	public NotificationActionFactory()
	{
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//		For interface NotificationCompatBase.Action.Factory
	//
	/////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public NotificationCompatBase.Action build( int icon, CharSequence title, PendingIntent intent, Bundle extras, RemoteInputCompatBase.RemoteInput[] remoteInputs )
	{
		return( createAction( icon, title, intent, extras, remoteInputs ) );
	}

	@Override
	public NotificationCompatBase.Action[] newArray( int size )
	{
		return( createActionArray(size) );
	}
	/////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//		For Public
	//
	/////////////////////////////////////////////////////////////////////////////////////////////////
	public NotificationCompat.Action createAction( int icon, CharSequence title, PendingIntent intent, Bundle extras, RemoteInputCompatBase.RemoteInput[] remoteInputs )
	{
		// The array cast succeeds only if the runtime array type is RemoteInput[]. Otherwise it
		// throws ClassCastException, and a null array passes the cast.
		return new NotificationCompat.Action(icon, title, intent, extras, (RemoteInput[])remoteInputs, null);
	}

	public NotificationCompat.Action[] createActionArray( int size )
	{
		// The new array holds only nulls. A negative size throws NegativeArraySizeException.
		return( new NotificationCompat.Action[size] );
	}
}
