/*
 * Gathers the backpressure overflow strategies as constants, each the shared instance of its
 * strategy class.
 */
package rx;

import rx.annotations.Experimental;

import unnamed.DefaultStrategy;
import unnamed.DropLatestStrategy;
import unnamed.DropOldestStrategy;

@Experimental
public final class BackpressureOverflow {
    
    public static final BackpressureOverflow.Strategy ON_OVERFLOW_DEFAULT = DefaultStrategy.INSTANCE;
    
    /**
     * The same DefaultStrategy instance as ON_OVERFLOW_DEFAULT, so the two constants behave
     * identically.
     */
    public static final BackpressureOverflow.Strategy ON_OVERFLOW_ERROR = DefaultStrategy.INSTANCE;
    
    public static final BackpressureOverflow.Strategy ON_OVERFLOW_DROP_OLDEST = DropOldestStrategy.INSTANCE;
    
    public static final BackpressureOverflow.Strategy ON_OVERFLOW_DROP_LATEST = DropLatestStrategy.INSTANCE;

}
