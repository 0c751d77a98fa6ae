package com.ixlavio.connector.api.command;

/**
 * Options of a command, matched by name and ignoring case; see
 * {@link ConnectorCommandUtil#isOptionOn(java.util.Set, ConnectorCommandOption)}.
 */
public enum ConnectorCommandOption {
    Delete,
    Directory,
    Append,
    Unique,
    Recurse
}
