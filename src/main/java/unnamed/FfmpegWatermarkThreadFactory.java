/*
 * Thread factory that gives every thread it creates the name "ffmpegWatermarkService".
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class FfmpegWatermarkThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "ffmpegWatermarkService");
    }
}
