/*
 * Describes a parsed command: its name, option set, source and destination, wildcard details and a
 * free-form parameter map.
 */
package com.ixlavio.connector.shell.interfaces;

import java.util.Map;
import java.util.Set;

public interface IConnectorCommand {

    String getCommandName();

    Set<String> getOpts();

    String getSource();

    boolean isWildcarded();

    String getWildcard();

    String getSourceWithoutWildcard();

    String getDestination();

    Map<String, Object> getParms();
}
