/*
 * Checks how @Event and @Events handler methods are gathered into an event-name-to-method map when
 * a client or receiver is set up. It also checks that setup refuses a handler whose parameter type
 * does not fit its event, or an event that the class kind cannot receive. The client is loaded
 * through a host, and the receiver is set up alone.
 */
package com.ixlavio.connector.api;

import com.ixlavio.connector.api.annotations.Event;
import com.ixlavio.connector.api.event.ConnectorAttributeEvent;
import com.ixlavio.connector.api.event.ConnectorEventName;
import com.ixlavio.connector.api.event.ConnectorResultEvent;
import com.ixlavio.connector.shell.HostFixture;

import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EventsTest extends HostFixture {

    @Test
    void theHandlersAreFoundOnAClientAndOnAReceiver() throws Exception {
        // TestClient declares prePut with @Event and postPut inside an @Events wrapper; both end
        // up in the same map.
        ConnectorClient client = host(new TestConnector.Config()).getConnectorClientNotForCommandProcessing();
        assertEquals(Set.of(ConnectorEventName.PRE_PUT_ATTRIBUTES, ConnectorEventName.POST_PUT_RESULT), client.getEvents().keySet());
        assertEquals("postPut", client.getEvents().get(ConnectorEventName.POST_PUT_RESULT).getName());

        TestConnector.TestReceiver receiver = new TestConnector.TestReceiver();
        // setup(null) with no host is enough to scan the receiver's handler methods.
        receiver.setup(null);
        assertEquals(Map.of(ConnectorEventName.ASYNC_RECEIPT_RESULT, TestConnector.TestReceiver.class.getDeclaredMethod("receipt", ConnectorResultEvent.class)),
                receiver.getEvents());
    }

    static class WrongHeader extends TestConnector.TestClient {
        WrongHeader() {
            super(null);
        }

        @Event(name = ConnectorEventName.POST_PUT_RESULT)
        void post(ConnectorAttributeEvent event) {
        }
    }

    static class NotPossible extends TestConnector.TestReceiver {
        @Event(name = ConnectorEventName.PRE_PUT_ATTRIBUTES)
        void pre(ConnectorAttributeEvent event) {
        }
    }

    @Test
    void aWrongHeaderOrAnEventNotPossibleForTheClassIsRefused() {
        // A POST_PUT_RESULT handler must take a ConnectorResultEvent, so a method taking
        // ConnectorAttributeEvent is refused, and the message spells out the header it needs.
        assertTrue(assertThrows(RuntimeException.class, () -> new WrongHeader().setup(null)).getMessage()
                .endsWith("requires header of 'void post(ConnectorResultEvent event)'"));
        // PRE_PUT_ATTRIBUTES is refused on a receiver subclass even though its header is otherwise
        // valid; the message names the class by its simple name.
        assertEquals("@Event(name=PRE_PUT_ATTRIBUTES) is not possible in 'NotPossible' class.",
                assertThrows(RuntimeException.class, () -> new NotPossible().setup(null)).getMessage());
    }
}
