/*
 * Carries one GET request, with every field set once by the constructor. FolderClient.get opens
 * the source entry's path under its folder and copies the file into the destination incoming's
 * stream.
 */
package com.ixlavio.connector.api.command;

import com.ixlavio.connector.api.directory.Entry;
import com.ixlavio.connector.api.interfaces.IConnectorIncoming;

import java.util.Map;
import java.util.Set;

/**
 * Holds one get request: the remote source entry and the incoming that receives it.
 */
public class GetCommand {

    /**
     * Typed as ConnectorCommandName, unlike the String names of DirCommand and OtherCommand.
     */
    private final ConnectorCommandName commandName;
    private final Set<String> options;
    private final Entry source;
    /**
     * Supplies the stream that the fetched bytes are written into.
     */
    private final IConnectorIncoming destination;
    private final Map<String,Object> parameters;

    public GetCommand(
            ConnectorCommandName commandName,
            Set<String> options,
            Entry source,
            IConnectorIncoming destination,
            Map<String,Object> parameters) {
        this.commandName = commandName;
        this.options = options;
        this.source = source;
        this.destination = destination;
        this.parameters = parameters;
    }

    public ConnectorCommandName getCommandName() {
        return commandName;
    }

    public Set<String> getOptions() {
        return options;
    }

    public Entry getSource() {
        return source;
    }

    public IConnectorIncoming getDestination() {
        return destination;
    }

    public Map<String,Object> getParameters() {
        return parameters;
    }
}
