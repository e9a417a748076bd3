package unnamed;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;

/**
 * Copies its input unchanged; FilterOasisCaptureFilter reads the frame buffer it drew.
 */
public class CaptureFilter extends GPUImageFilter {
    public CaptureFilter() {
        super();
    }
}
