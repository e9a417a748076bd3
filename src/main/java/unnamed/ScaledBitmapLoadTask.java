/*
 * Decodes an image from a source a subclass supplies and hands it to the target GPUImage. The
 * image is downsampled, rotated upright, then scaled or cropped to the owner's view size by the
 * owner's ScaleType. doInBackground records the view size and runs decodeScaled; onPostExecute
 * swaps the result, which may be null, into the target.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImage;
import com.linecorp.foodcam.android.filter.gpuimage.GPUImage.ScaleType;

import java.io.IOException;

public abstract class ScaledBitmapLoadTask extends AsyncTask<Void, Void, Bitmap>
{
	final GPUImage owner;
	private final GPUImage target;
    /**
     * Set in loadInBackground before decodeScaled runs; every size calculation below reads them.
     */
    private int targetHeight;
    private int targetWidth;

	@Override
	protected Bitmap doInBackground(Void... params)
	{
		return loadInBackground(params);
	}

	@Override
	protected void onPostExecute(Bitmap result)
	{
		replaceImage(result);
	}

	public ScaledBitmapLoadTask(final GPUImage owner, final GPUImage target)
	{
		this.owner = owner;
        this.target = target;
	}
	
	protected Bitmap loadInBackground(Void... params)
	{
        // wait for the surface size to become known
        if (GPUImage.getRenderer(owner) != null && GPUImage.getRenderer(owner).getFrameWidth() == 0)
        {
            // When a renderer exists but has no frame width yet, this waits up to 3 seconds on
            // mSurfaceChangedWaiter. A timeout or interrupt still falls through to reading the
            // view size.
            try
            {
            	synchronized(GPUImage.getRenderer(owner).mSurfaceChangedWaiter)
            	{
            		GPUImage.getRenderer(owner).mSurfaceChangedWaiter.wait(3000);
            	}
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        targetWidth = GPUImage.getViewWidth(owner);
        targetHeight = GPUImage.getViewHeight(owner);

        return decodeScaled();
	}

    protected void replaceImage(Bitmap bitmap)
    {
        // The target's old image is deleted before the new bitmap is set, even when the new one is
        // null after a failed decode.
        super.onPostExecute(bitmap);
        this.target.deleteImage();
        this.target.setImage(bitmap);
    }

    private Bitmap decodeScaled() {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: only outWidth and outHeight are filled and no pixels are decoded.
        options.inJustDecodeBounds = true;

        decodeBitmap(options);

        int scale = 1;
        // Raises scale until the shrunk size stops exceeding the target, then steps back one. For
        // example, CENTER_CROP with 4000x3000 into 1000x1000: scale 3 gives 1333x1000, the height
        // no longer exceeds, so the loop stops and scale becomes 2.
        while (shouldScale(options.outWidth / scale > targetWidth, options.outHeight / scale > targetHeight))
        {
        	scale++;
        }
        scale--;
        
        // An image that never exceeded the target stops the loop at 1, and the decrement gives 0,
        // so it is clamped back to 1.
        if (scale < 1) {
        	scale = 1;
        }

        final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = scale;

        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        decodeOptions.inPurgeable = true;
        decodeOptions.inTempStorage = new byte[32 * 1024];

        Bitmap bitmap = decodeBitmap(decodeOptions);

        if (bitmap == null)
        {
            return null;
        }

        return scaleAndCrop(rotateBitmap(bitmap));
    }

    protected abstract Bitmap decodeBitmap(BitmapFactory.Options options);

    private Bitmap scaleAndCrop(Bitmap bitmap) {
        final int dimen[] = computeScaledSize(bitmap.getWidth(), bitmap.getHeight());
        // createScaledBitmap can return the same object when no resize is needed, so the source is
        // recycled only when a new bitmap comes back.
        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, dimen[0], dimen[1], true);
        if (scaledBitmap != bitmap)
        {
            bitmap.recycle();
            bitmap = scaledBitmap;
            System.gc();
        }
        
        if (GPUImage.getScaleType(owner) == ScaleType.CENTER_CROP)
        {
            // Continuing the example, 2000x1500 scales to 1333x1000. Excess 333 and 0 crop a
            // 1000x1000 centre starting at x=166, y=0.
            final int excessWidth = dimen[0] - targetWidth;
            final int excessHeight = dimen[1] - targetHeight;
            
            final Bitmap cropped = Bitmap.createBitmap(bitmap,
                    excessWidth / 2,
                    excessHeight / 2,
                    dimen[0] - excessWidth, // 실제 이미지 너비
                    dimen[1] - excessHeight // 실제 이미지 높이
                    );
            if (cropped != bitmap)
            {
                bitmap.recycle();
                bitmap = cropped;
            }
        }
        return bitmap;
    }

    private int[] computeScaledSize(final int originalWidth, final int originalHeight)
    {
    	final float widthRatio = originalWidth / (float) targetWidth;
    	final float heightRatio = originalHeight / (float) targetHeight;
    	
        float width, height;
        
        // CENTER_CROP sizes by the side with the smaller ratio so the other side overflows; other
        // types size by the larger ratio so the image fits inside. For example, 2000x1500 into
        // 1000x1000 gives ratios 2 and 1.5: CENTER_CROP yields 1333x1000, any other type 1000x750.
        final boolean shouldFitToWidth = GPUImage.getScaleType(owner) == ScaleType.CENTER_CROP ? widthRatio > heightRatio : widthRatio < heightRatio;

        if (shouldFitToWidth)
        {
        	height = targetHeight;
        	width = (height / originalHeight) * originalWidth;
        }
        else
        {
        	width = targetWidth;
        	height = (width / originalWidth) * originalHeight;
        }
        
        return new int[]{Math.round(width), Math.round(height)};
    }
    
    private boolean shouldScale(final boolean exceedsWidth, final boolean exceedsHeight)
    {
    	// CENTER_CROP keeps downsampling only while both sides exceed the target, so the decode
    	// still covers it; other types continue while either side does.
    	if (GPUImage.getScaleType(owner) == ScaleType.CENTER_CROP)
    		return exceedsWidth && exceedsHeight;
    	else
    		return exceedsWidth || exceedsHeight;
    }

    protected abstract int getExifRotation() throws IOException;

	private Bitmap rotateBitmap(final Bitmap bitmap)
    {
		Bitmap newBitmap = bitmap;
    	if (bitmap == null)
    	{
    		return null;
    	}
    	else
    	{
	        try
	        {
	            // A read failure leaves the bitmap unrotated. A non-zero rotation creates a new
	            // bitmap and recycles the original.
	            final int rotation = getExifRotation();
	    		if (rotation == 0)
	    			return bitmap;
	
	    		final Matrix matrix = new Matrix();
	    		matrix.postRotate(rotation);
	        	
	            final Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	            newBitmap.recycle();
	            newBitmap = rotatedBitmap;
	        }
	        catch (IOException e)
	        {
	            e.printStackTrace();
	        }
    	}
        return newBitmap;
    }
}
