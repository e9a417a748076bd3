/*
 * Runs on the save task's handler thread and reports the scanned image's Uri to that task's
 * listener.
 */
package unnamed;

import android.net.Uri;

class PictureSavedNotifier implements Runnable
{
	final ScanCompletedCallback parent;
	final Uri uri;

	PictureSavedNotifier(final ScanCompletedCallback parent, final Uri uri)
	{
		this.parent = parent;
		this.uri = uri;
	}

	@Override
    public void run()
    {
    	parent.task.listener.onPictureSaved(uri);
    }
}
