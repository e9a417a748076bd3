package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factory that names each thread "watermarkLoadService"; FrameState's public constructor
 * also takes one.
 */
public final class WatermarkLoadThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "watermarkLoadService");
    }
}
