/*
 * Saves a filtered copy of a bitmap as a JPEG under the public Pictures directory and reports the
 * saved image to a listener. doInBackground applies the owner's filter and writes the file, then
 * asks the media scanner to index it. The scanner's ScanCompletedCallback posts a
 * PictureSavedNotifier to the handler, which calls the listener with the scanned Uri.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImage;
import com.linecorp.foodcam.android.filter.gpuimage.GPUImage.OnPictureSavedListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@Deprecated
public class SaveBitmapTask extends AsyncTask<Void, Void, Void>
{
    final GPUImage owner;
    private final Bitmap bitmap;
    private final String subDirectory;
    private final String fileName;
	final OnPictureSavedListener listener;
	final Handler handler;

	@Override
	protected Void doInBackground(Void[] params)
	{
		return saveInBackground(params);
	}

	public SaveBitmapTask(final GPUImage owner, final Bitmap bitmap, final String subDirectory, final String fileName,
			final OnPictureSavedListener listener)
	{
		this.owner = owner;
		this.bitmap = bitmap;
		this.subDirectory = subDirectory;
		this.fileName = fileName;
		this.listener = listener;
		// The no-argument Handler binds to the constructing thread's Looper, so the task must be
		// created on a thread that has one; the listener is called on that thread.
		this.handler = new Handler();
	}

	protected Void saveInBackground(Void... params)
	{
		final Bitmap bitmapWithFilterApplied = owner.getBitmapWithFilterApplied(bitmap);

        saveToFile(subDirectory, fileName, bitmapWithFilterApplied);

        return null;
	}
	
    private void saveToFile(final String folderName, final String fileName, final Bitmap bitmapToSave)
    {
    	final File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    	
    	// Path is Pictures/subDirectory/fileName; for example, folder "Food" and name "a.jpg" give
    	// Pictures/Food/a.jpg.
    	final File file = new File(root, folderName + "/" + fileName);
        
        try
        {
            file.getParentFile().mkdirs();
            final FileOutputStream out = new FileOutputStream(file);
            try
            {
                // JPEG at quality 80; the stream is closed in finally even if compress throws.
                bitmapToSave.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            finally
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            // Scanning starts only after the file is closed. A FileNotFoundException skips this
            // step, so the listener is never told.
            MediaScannerConnection.scanFile(GPUImage.getContext(owner), new String[] { file.toString() }, null, new ScanCompletedCallback(this));
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
    }
}
