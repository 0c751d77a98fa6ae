package com.ixlavio.connector.api.event;

/**
 * The {@code ConnectorEventName} provides the list of possible events,
 * and the event classes which represent them.
 */
public enum ConnectorEventName {
    /**
     * Attribute event raised before a put.
     */
    PRE_PUT_ATTRIBUTES(ConnectorAttributeEvent.class),
    /**
     * Result event raised after a put.
     */
    POST_PUT_RESULT(ConnectorResultEvent.class),
    /**
     * Result event raised on the receiver side.
     */
    RECEIVER_RESULT(ConnectorResultEvent.class),
    /**
     * Result event raised asynchronously on the receiver side when a pending receipt resolves.
     */
    ASYNC_RECEIPT_RESULT(ConnectorResultEvent.class);

    /**
     * ConnectorEventUtil requires a handler's single parameter type to equal this class exactly; a
     * subclass or superclass parameter is rejected.
     */
    private Class<? extends ConnectorEvent> eventClass = null;

    ConnectorEventName(Class<? extends ConnectorEvent> eventClass) {
        this.eventClass = eventClass;
    }

    /**
     * Return the {@code Class} of the object which represents
     * this event.
     * @return the event class
     */
    public Class<? extends ConnectorEvent> getEventClass() {
        return eventClass;
    }
}
