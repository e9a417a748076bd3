/*
 * Builds a filter's vignette mask when run on the GL thread. It decodes the drawable resource,
 * scales it toward 64 by 64, keeps each pixel's green value as one byte and uploads the bytes as a
 * luminance texture. The filter's current texture id is passed to loadTexture and the id it
 * returns is stored back on the filter.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLES20;

import com.linecorp.foodcam.android.FoodApplication;
import com.linecorp.foodcam.android.filter.gpuimage.OpenGlUtils;
import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisInnerVignetteFilter;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class VignetteTextureLoader implements Runnable {

    final FilterOasisInnerVignetteFilter filter;
    final int resourceId;

    public VignetteTextureLoader(FilterOasisInnerVignetteFilter filter, int resourceId) {
        this.filter = filter;
        this.resourceId = resourceId;
    }

    @Override
    public void run() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = true;
        // inScaled false keeps the resource at its pixel size instead of scaling it for screen
        // density.
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        Bitmap sourceBitmap = BitmapFactory
                .decodeResource(FoodApplication.getContext().getResources(), resourceId, options);
        Bitmap scaledBitmap = FilterOasisInnerVignetteFilter
                .CreateScaledBitmap(sourceBitmap, 64, 64, false);

        // Keep only the green channel as a luminance texture
        ByteBuffer byteBuffer = ByteBuffer.allocate(scaledBitmap.getHeight()
                * scaledBitmap.getWidth());
        // Rows outer and columns inner, so bytes run row by row from the top, sized from the
        // scaled bitmap's actual dimensions.
        for (int y = 0; y < scaledBitmap.getHeight(); y++) {
            for (int x = 0; x < scaledBitmap.getWidth(); x++) {
                byteBuffer.put((byte)Color.green(scaledBitmap.getPixel(x, y)));
            }
        }
        ((Buffer) byteBuffer).position(0);
        FilterOasisInnerVignetteFilter.setVignetteTexture(filter, OpenGlUtils
                .loadTexture(byteBuffer, scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                        GLES20.GL_LUMINANCE, FilterOasisInnerVignetteFilter.getVignetteTexture(filter)));
    }
}
