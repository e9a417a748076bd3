/*
 * Destroys the image's filter while holding that filter's monitor, then wakes one thread waiting
 * on it; notify needs the lock held.
 */
package unnamed;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImage;

public class GpuImageDestroyTask implements Runnable
{
    final GPUImage image;

    public GpuImageDestroyTask(final GPUImage image)
    {
        this.image = image;
    }

    @Override
    public void run()
    {
        synchronized (GPUImage.getFilter(image))
        {
            GPUImage.getFilter(image).destroy();
            GPUImage.getFilter(image).notify();
        }
    }
}
