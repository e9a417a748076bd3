/*
 * Pairs a subscriber object with one of its subscriber methods and a priority. The volatile active
 * flag starts true, and other threads can read it without locking.
 */
package unnamed;

public final class Subscription {
    public final Object subscriber;
    public final SubscriberMethodInfo subscriberMethod;
    public volatile boolean active;
    public final int priority;

    public Subscription(Object subscriber, SubscriberMethodInfo subscriberMethod, int priority) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
        this.priority = priority;
        active = true;
    }

    @Override
    public boolean equals(Object other) {
        // Two subscriptions are equal only when they hold the very same subscriber instance and
        // equal method keys. Priority and the active flag are not compared.
        if (other instanceof Subscription) {
            Subscription otherSubscription = (Subscription) other;
            // Identity comparison of the subscribers
            return subscriber == otherSubscription.subscriber
                    && subscriberMethod.equals(otherSubscription.subscriberMethod);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return subscriber.hashCode() + subscriberMethod.methodString.hashCode();
    }

}
