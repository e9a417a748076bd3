/*
 * Thread factory that names threads SingleAsyncTask #1, #2 and so on. The atomic counter keeps the
 * numbers distinct under concurrent calls.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class SingleAsyncThreadFactory implements ThreadFactory {
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    
    @Override 
    public Thread newThread(Runnable r) { 
        return new Thread(r, "SingleAsyncTask #" + threadNumber.getAndIncrement()); 
    }
}
