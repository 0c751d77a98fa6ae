package com.ixlavio.connector.api.event;

/**
 * The {@code ConnectorEvent} class is the base class for all events.  It
 * holds the {@code ConnectorEventName} which identifies the
 * event.  Derived classes may be used if additional information needs to
 * be provided for event handlers.
 */
public abstract class ConnectorEvent {
    /**
     * Fixed at construction. The name also decides which event class handler methods must accept.
     */
    private final ConnectorEventName eventName;

    /**
     * Construct a new {@code ConnectorEvent} with the specified name.
     * @param eventName name of the event
     */
    public ConnectorEvent(ConnectorEventName eventName) {
        this.eventName = eventName;
    }

    /**
     * Return the event name.
     * @return the name associated with the event
     */
    public ConnectorEventName getEventName() {
        return eventName;
    }

    /**
     * Return a formatted summary of the object.
     */
    @Override
    public String toString() {
        // Subclasses start their own summaries with this text.
        return String.format("ConnectorEvent: Name=%s",
                eventName);
    }
}
