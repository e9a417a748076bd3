/*
 * Describes one subscriber method: the reflected method, its thread mode and its event type.
 * Equality compares a text key made of the declaring class, method name and event type, built on
 * first use under the instance's lock.
 */
package unnamed;

import de.greenrobot.event.ThreadMode;

import java.lang.reflect.Method;

public final class SubscriberMethodInfo {
    public final Method method;
    public final ThreadMode threadMode;
    public final Class<?> eventType;

    /** Used for comparison in equals */
    String methodString;

    SubscriberMethodInfo(Method method, ThreadMode threadMode, Class<?> eventType) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
    }

    @Override
    public boolean equals(Object other) {
        // Both keys are built before comparing, so either instance can be on either side of the
        // comparison.
        if (other instanceof SubscriberMethodInfo) {
            buildMethodString();
            ((SubscriberMethodInfo) other).buildMethodString();
            return methodString.equals(((SubscriberMethodInfo) other).methodString);
        } else {
            return false;
        }
    }

    /**
     * Built at most once per instance. For example, a method onEvent in com.app.Foo taking
     * com.app.Bar gives the key "com.app.Foo#onEvent(com.app.Bar".
     */
    private synchronized void buildMethodString() {
        if (methodString == null) {
            StringBuilder builder = new StringBuilder(64);
            builder.append(method.getDeclaringClass().getName());
            builder.append('#').append(method.getName());
            builder.append('(').append(eventType.getName());
            methodString = builder.toString();
        }
    }

    @Override
    public int hashCode() {
        return method.hashCode();
    }

}
