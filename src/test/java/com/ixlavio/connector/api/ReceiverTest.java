/*
 * Checks the receiver path. Without a session factory, enabling a receiver fails. With a host
 * loaded, an enabled TestReceiver writes its one file into the Inbox folder and returns a
 * successful RECEIVER_RESULT event. A session that has been ended refuses any further receipts.
 */
package com.ixlavio.connector.api;

import com.ixlavio.connector.api.event.ConnectorEventName;
import com.ixlavio.connector.api.event.ConnectorResultEvent;
import com.ixlavio.connector.api.receiver.IConnectorReceive;
import com.ixlavio.connector.shell.HostFixture;
import com.ixlavio.connector.shell.interfaces.ReceiverSession;
import com.ixlavio.connector.shell.interfaces.ReceiverSessionFactory;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ReceiverTest extends HostFixture {

    @Test
    void withoutAFactoryTheReceiverCannotReceive() throws Exception {
        // The factory is set globally; clearing it leaves enable(true) with no session to open, so
        // it throws.
        ReceiverSessionFactory.set(null);
        assertThrows(ConnectorException.class, () -> new TestConnector.Config().newReceiver().enable(true));
    }

    @Test
    void aSessionWritesIntoTheInboxAndReturnsAResultEvent() throws Exception {
        TestConnector.Config config = new TestConnector.Config();
        // Loading a host lets the receiver get sessions; Inbox names the folder under the root
        // that receipts are written to.
        host(config, "Inbox=inbox");
        TestConnector.TestReceiver receiver = (TestConnector.TestReceiver) config.newReceiver();
        receiver.enable(true);
        // enable(true) has already received "received.txt" with the content "payload".
        assertEquals("payload", read("inbox/received.txt"));
        assertEquals(ConnectorEventName.RECEIVER_RESULT, receiver.lastResult.getEventName());
        assertEquals(ConnectorResultEvent.Status.Success, receiver.lastResult.getStatus());

        ReceiverSession session = receiver.getReceiverSessionFactory().newSession(receiver, ReceiverSessionFactory.DestType.Inbox, "other", null);
        // Once end() has run, the session refuses any later receive call.
        session.end();
        assertThrows(ConnectorException.class, () -> session.receive(new IConnectorReceive[] { TestConnector.TestReceiver.receive("late.txt", "x") }));
    }
}
