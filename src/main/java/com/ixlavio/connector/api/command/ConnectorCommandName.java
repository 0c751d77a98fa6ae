package com.ixlavio.connector.api.command;

import com.ixlavio.connector.api.ConnectorException;

/**
 * The commands a client can handle. {@link #getCommandName()} is the command's text as a parsed
 * command carries it, while {@code name()} keys the client commands of a configuration.
 */
public enum ConnectorCommandName {
    PUT,
    GET,
    DIR,
    ATTR,
    DELETE,
    PUT_AND_GET;

    /**
     * @return the command text, as a parsed command carries it
     */
    public String getCommandName() {
        return name();
    }

    @Override
    public String toString() {
        return getCommandName();
    }

    /**
     * Find the command for a command text, ignoring case.
     * @param commandName the command text
     * @return the command
     * @throws ConnectorException if no command has that text
     */
    public static ConnectorCommandName lookup(String commandName) throws ConnectorException {
        for (ConnectorCommandName command : values()) {
            if (command.getCommandName().equalsIgnoreCase(commandName)) {
                return command;
            }
        }
        throw new ConnectorException("Unknown command '" + commandName + "'.");
    }
}
