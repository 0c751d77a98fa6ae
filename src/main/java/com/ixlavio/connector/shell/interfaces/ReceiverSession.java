/*
 * Declares a receive session: receive takes a batch of IConnectorReceive requests and returns one
 * ConnectorResultEvent, and end takes no arguments; both may throw ConnectorException.
 */
package com.ixlavio.connector.shell.interfaces;

import com.ixlavio.connector.api.ConnectorException;
import com.ixlavio.connector.api.event.ConnectorResultEvent;
import com.ixlavio.connector.api.receiver.IConnectorReceive;

public interface ReceiverSession {
    public ConnectorResultEvent receive(IConnectorReceive[] requests) throws ConnectorException;

    public void end() throws ConnectorException;
}
