/*
 * Declares how a connector attaches to a NetworkConnection and wraps given input and output
 * streams, returning the streams to use in their place.
 */
package com.ixlavio.connector.shell.interfaces;

import com.ixlavio.connector.api.helper.NetworkConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IConnectorConnection  {

    InputStream getConnectionInputStream(InputStream in) throws IOException;

    OutputStream getConnectionOutputStream(OutputStream out) throws IOException;

    void connect(NetworkConnection client) throws IOException;

}
