package com.ixlavio.connector.api.event;

import com.google.common.base.Strings;

import java.util.HashMap;
import java.util.Map;

/**
 * The {@code ConnectorAttributeEvent} extends {@code ConnectorEvent} to
 * include a {@code Map} of attributes.
 */
public class ConnectorAttributeEvent extends ConnectorEvent {
    /**
     * There is at most one value per key; a later putAttribute for the same key replaces the
     * earlier value.
     */
    public enum Key { MessageId, TransferId, ConnectionId, Receipt, OriginalMessageId };

    private final Map<Key,String> attributes = new HashMap<>();

    /**
     * Construct a new {@code ConnectorAttributeEvent} with no attributes.
     * Attributes can be added with {@code putAttribute}.
     * @param eventName name of the event
     */
    public ConnectorAttributeEvent(ConnectorEventName eventName) {
        super(eventName);
    }

    /**
     * Add an attribute to an event.  Null or empty values are ignored.
     * @param key a key from {@code ConnectorAttributeEvent.Key} indicating
     * the additional attribute being added
     * @param value a {@code String} value for the attribute
     */
    public void putAttribute(Key key, String value) {
        // Null or empty values are skipped, so they never reach the map through this method and
        // never overwrite an existing value.
        if (!Strings.isNullOrEmpty(value)) attributes.put(key, value);
    }

    /**
     * Retrieve the current set of attributes for this event.
     * @return a {@code Map} of all attached attributes
     */
    public Map<Key,String> getAttributes() {
        // Returns the live map, so changes made by the caller alter this event's attributes.
        return attributes;
    }

    /**
     * Return a formatted summary of the object.
     */
    @Override
    public String toString() {
        return String.format("%s, Attributes=%s",
                super.toString(),
                attributes);
    }
}
