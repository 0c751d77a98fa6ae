/*
 * Carries one DIR request to a client's DIR handler, with every field set once by the constructor.
 * The source is an Entry, so handlers reach the folder path through Entry.getPath;
 * FolderClient.dir reads only that path and none of the other fields.
 */
package com.ixlavio.connector.api.command;

import com.ixlavio.connector.api.directory.Entry;

import java.util.Map;
import java.util.Set;

/**
 * Holds one listing request: the remote directory entry and the wildcard pattern, if any.
 */
public class DirCommand {

    /**
     * The name is a String here, while GetCommand holds a ConnectorCommandName.
     */
    private final String commandName;
    /**
     * Option names; ConnectorCommandUtil.isOptionOn matches them ignoring case and treats null as
     * no options.
     */
    private final Set<String> options;
    private final Entry source;
    private final String pattern;
    private final String destination;
    private final Map<String,Object> parameters;

    public DirCommand(
            String commandName,
            Set<String> options,
            Entry source,
            String pattern,
            String destination,
            Map<String,Object> parameters) {
        this.commandName = commandName;
        this.options = options;
        this.source = source;
        this.pattern = pattern;
        this.destination = destination;
        this.parameters = parameters;
    }

    public String getCommandName() {
        return commandName;
    }

    public Set<String> getOptions() {
        return options;
    }

    public Entry getSource() {
        return source;
    }

    public String getPattern() {
        return pattern;
    }

    public String getDestination() {
        return destination;
    }

    public Map<String,Object> getParameters() {
        return parameters;
    }
}
