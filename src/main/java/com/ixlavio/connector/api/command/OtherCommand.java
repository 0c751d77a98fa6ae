/*
 * Carries one request of a command without a holder of its own, such as DELETE, with every field
 * set once by the constructor. The source is a plain path string, which FolderClient.delete joins
 * onto its folder.
 */
package com.ixlavio.connector.api.command;

import java.util.Map;
import java.util.Set;

/**
 * Holds one request of a command other than put, get and dir, such as DELETE.
 */
public class OtherCommand {

    /**
     * The command name as text, not as a ConnectorCommandName.
     */
    private final String commandName;
    private final Set<String> options;
    /**
     * A plain string, unlike the Entry of DirCommand and GetCommand, so it never passes through
     * Entry.setPath and keeps its separators as given.
     */
    private final String source;
    private final String destination;
    private final Map<String,Object> parameters;
    private final String commandText;

    public OtherCommand(
            String commandName,
            Set<String> options,
            String source,
            String destination,
            Map<String,Object> parameters,
            String commandText) {
        this.commandName = commandName;
        this.options = options;
        this.source = source;
        this.destination = destination;
        this.parameters = parameters;
        this.commandText = commandText;
    }

    public String getCommandName() {
        return commandName;
    }

    public Set<String> getOptions() {
        return options;
    }

    public String getSource() {
        return source;
    }

    public String getDestination() {
        return destination;
    }

    public Map<String,Object> getParameters() {
        return parameters;
    }

    public String getCommandText() {
        return commandText;
    }
}
