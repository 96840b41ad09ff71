package app.events;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Simple event helper class. If there's two distinct events of the same type, it's up to subscribers to differentiate them.
 */
public class EventBus {
    public static class Subscription {
        public EventListener listener;
        /**
         * Only the owner is held weakly; the listener itself stays strongly referenced until
         * unsubscribe removes it.
         */
        public WeakReference<Object> target;

        public Subscription(final EventListener listener, final Object target) {
            this.listener = listener;
            this.target = new WeakReference<>(target);
        }
    }

    /**
     * One list per event type, created on first subscribe and never removed; every access holds
     * this map's lock.
     */
    private static final Map<EventType, ArrayList<Subscription>> listeners = new HashMap<>();

    /**
     * Posts an event to event bus.
     *
     * @param event Event to be posted.
     */
    public static void post(final EventType event) {
        // Listeners of a posted event always receive null as data.
        dispatch(event, null);

    }

    @SuppressWarnings("unchecked")
    public static void dispatch(final EventType event, final Object data) {
        synchronized (listeners) {
            if (!listeners.containsKey(event)) {
                return;
            }

            // Listeners run under the lock and inside the list iteration. A listener must not
            // subscribe or unsubscribe for the event being dispatched, or the ArrayList throws
            // ConcurrentModificationException.
            for (final Subscription subscription : listeners.get(event)) {
                subscription.listener.onEvent(data);
            }
        }
    }

    /**
     * Subscribes to an event type.
     *
     * @param event    Event type to be subscribed.
     * @param owner    Object whose subscriptions can later be removed with {@link #unsubscribe(Object)}.
     * @param listener Object that will listen to the event once fired.
     */
    public static void subscribe(final EventType event, final Object owner, final EventListener listener) {
        synchronized (listeners) {
            if (!listeners.containsKey(event)) {
                listeners.put(event, new ArrayList<>());
            }

            // No duplicate check: subscribing the same listener twice delivers each event twice.
            listeners.get(event).add(new Subscription(listener, owner));
        }
    }

    /**
     * Removes matching subscriptions across every event type; target must be non-null, and owners
     * are compared with equals.
     */
    public static void unsubscribe(final Object target) {
        synchronized (listeners) {
            for (final ArrayList<Subscription> listenerList : listeners.values()) {
                for (final Iterator<Subscription> itr = listenerList.iterator(); itr.hasNext(); ) {
                    final Subscription subscription = itr.next();
                    if (target.equals(subscription.target.get())) {
                        itr.remove();
                    }
                }
            }
        }
    }
}
