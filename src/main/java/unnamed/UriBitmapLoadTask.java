/*
 * Gives ScaledBitmapLoadTask Uri-based decoding and rotation. Each decodeBitmap call opens a fresh
 * stream, so the bounds pass and the pixel pass read the source twice. Orientation comes from the
 * MediaStore orientation column rather than from EXIF tags.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImage;

import java.io.InputStream;
import java.net.URL;

public class UriBitmapLoadTask extends ScaledBitmapLoadTask
{
    final GPUImage image;
    private final Uri uri;

    public UriBitmapLoadTask(final GPUImage image, final GPUImage target, final Uri uri)
    {
        super(image, target);
        this.image = image;
        this.uri = uri;
    }

    @Override
    protected Bitmap decodeBitmap(BitmapFactory.Options options) {
        Bitmap bitmap = null;
        try
        {
            InputStream input = null;

            // Schemes starting with "http" are fetched with URL.openStream; any other scheme goes
            // through the context's ContentResolver.
            if (uri.getScheme().startsWith("http") || uri.getScheme().startsWith("https"))
            {
            	 URL url = new URL(uri.toString());
                 input = url.openStream();
            }
            else
            {
            	input = GPUImage.getContext(image).getContentResolver().openInputStream(uri);
            }

            try
            {
                bitmap = BitmapFactory.decodeStream(input, null, options);
            }
            finally
            {
                if (input != null)
                {
                    input.close();
                }
            }

        }
        catch (Exception e)
        {
        	// Any failure, including a null scheme or an unreadable stream, is printed and returns
        	// null, so the pixel pass then yields no image.
        	e.printStackTrace();
        }
        
        return bitmap;
    }

	@Override
	protected int getExifRotation()
	{
        final ContentResolver cr = GPUImage.getContext(image).getContentResolver();
        final String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
        final Cursor cur = cr.query(uri, orientationColumn, null, null, null);

		int orientation = 0;
        // Only a single matching row is read. No row, several rows or a null cursor leave the
        // rotation at 0 degrees.
        if (cur != null && cur.getCount() == 1)
        {
            cur.moveToFirst();
            orientation = cur.getInt(0);
        }
        if (cur != null)
        {
            cur.close();
        }
		
		return orientation;
	}
}
