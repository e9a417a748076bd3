/*
 * Uploads a filter's colour table when run, which needs a current GL context: the raw resource is
 * loaded as a 256 by 256 RGB texture on unit 3 and its id is written to the filter's second source
 * texture.
 */
package unnamed;

import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.gpuimage.OpenGlUtils;
import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisColorTableFilter;

public class ColorTableTextureLoader implements Runnable {

    final FilterOasisColorTableFilter filter;
    final int resourceId;

    public ColorTableTextureLoader(FilterOasisColorTableFilter filter, int resourceId) {
        this.filter = filter;
        this.resourceId = resourceId;
    }

    @Override
    public void run() {
        // Any id other than NO_TEXTURE means an earlier run already uploaded, so the table is
        // loaded once.
        if(this.filter.filterSourceTexture2 == OpenGlUtils.NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            this.filter.filterSourceTexture2 = OpenGlUtils.loadTexture(
                    FilterOasisColorTableFilter.rawTextureToByteBuffer(resourceId),
                    256,
                    256,
                    GLES20.GL_RGB,
                    OpenGlUtils.NO_TEXTURE);
        }
    }
}
