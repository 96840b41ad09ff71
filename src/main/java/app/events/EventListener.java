package app.events;

/**
 * Listener for events.
 */
public interface EventListener<T> {
    /**
     * Event has been triggered.
     */
    void onEvent(final T data);
}
