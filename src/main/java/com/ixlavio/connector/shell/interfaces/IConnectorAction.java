/*
 * Declares the steps a connector performs for a transfer: resolving source, destination and host
 * command strings, generating transfer ids, parsing a command string into an IConnectorCommand,
 * finding outgoing files and building incoming ones, and attaching filter streams to them. Most
 * failures surface as ConnectorHostException or IOException, while the four box-path getters
 * declare plain Exception.
 */
package com.ixlavio.connector.shell.interfaces;

import com.ixlavio.connector.api.directory.Entry;
import com.ixlavio.connector.api.interfaces.IConnectorIncoming;
import com.ixlavio.connector.api.interfaces.IConnectorOutgoing;
import com.ixlavio.connector.shell.CommandProcessor;
import com.ixlavio.connector.shell.ConnectorHostException;

import java.io.IOException;
import java.util.Optional;

public interface IConnectorAction {

    boolean isInterrupted();

    String resolveSource(String source) throws ConnectorHostException;

    String resolveHostCommand(String command, String source, String destination) throws ConnectorHostException;

    /**
     * filename is an Optional, so a caller with no file name passes an empty Optional rather than
     * null.
     */
    String resolveDestination(String destination, Optional<String> filename) throws ConnectorHostException;

    String genTransferId(String schemeName, String prefix);

    /**
     * Same as the two-argument form but with no prefix argument.
     */
    String genTransferId(String schemeName);

    IConnectorOutgoing[] findFiles(IConnectorCommand command) throws ConnectorHostException, IOException;

    /**
     * Builds the incoming side for one directory Entry found by the command, tagged with the given
     * transfer id.
     */
    IConnectorIncoming getIncoming(IConnectorCommand command, Entry entry, String transferId) throws ConnectorHostException, IOException;

    /**
     * append asks for the received content to be added to the end of an existing local file.
     */
    void getFilterOutputStream(IConnectorIncoming in, boolean append) throws ConnectorHostException, IOException;

    void getFilterInputStream(IConnectorOutgoing out) throws ConnectorHostException, IOException;

    IConnectorCommand parseCommand(String command) throws ConnectorHostException;

    /**
     * Reports whether name fits pattern; the pattern syntax is up to the implementation.
     */
    boolean match(String pattern, String name);

    /**
     * An empty Optional, not null, signals that the property has no value.
     */
    Optional<String> getPropertyValue(String name);
    
    CommandProcessor getCommandProcessor();

	String getInbox() throws Exception;
	String getOutbox() throws Exception;
	String getSentbox() throws Exception;
	String getReceivedbox() throws Exception;	
}
