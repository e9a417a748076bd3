/*
 * Receives the media scanner's completion callback. When the save task has a listener, it posts a
 * PictureSavedNotifier carrying the Uri to the task's handler.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanCompletedCallback implements MediaScannerConnection.OnScanCompletedListener
{
	final SaveBitmapTask task;
	
	ScanCompletedCallback(final SaveBitmapTask task)
	{
		this.task = task;
	}
	
	@Override
    public void onScanCompleted(String path, final Uri uri)
    {
        if (task.listener != null)
        {
        	task.handler.post(new PictureSavedNotifier(this, uri));
        }
    }
}
