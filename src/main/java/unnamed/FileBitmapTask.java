/*
 * Gives ScaledBitmapLoadTask file-based decoding and rotation. The base class calls decodeBitmap
 * twice, first for bounds and then for pixels, and calls getExifRotation once to turn the decoded
 * image upright.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImage;

import java.io.File;
import java.io.IOException;

public class FileBitmapTask extends ScaledBitmapLoadTask
{
    final GPUImage image;
    private final File file;

    public FileBitmapTask(final GPUImage image, final GPUImage target, final File file)
    {
        super(image, target);
        this.image = image;
        this.file = file;
    }

	@Override
	protected Bitmap decodeBitmap(BitmapFactory.Options options) {
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	@Override
	protected int getExifRotation() throws IOException {
		ExifInterface exif = new ExifInterface(file.getAbsolutePath());

        final int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        // Orientations other than the three plain rotations, including mirrored ones and a missing
        // tag, map to 0, so no rotation is applied.
        int rotation = 0;

        switch (orientation)
        {
        case ExifInterface.ORIENTATION_ROTATE_180: rotation = 180; break;
        case ExifInterface.ORIENTATION_ROTATE_90: rotation = 90; break;
        case ExifInterface.ORIENTATION_ROTATE_270: rotation = 270; break;
        }

		return rotation;
	}
}
