/*
 * Runs the shell commands other than transfers: DIR goes to the processor's listing and ATTR to
 * its attribute lookup. Any other command goes to the connector client, either once for its own
 * source or once per listed entry. Wildcarded commands, or ones with the Directory option, are
 * first expanded to a list of entries and then applied to each in order, stopping at the first
 * failure or on interruption. The final result is logged through the command-result logger unless
 * it failed and retries remain.
 */
package com.ixlavio.connector.shell;

import com.ixlavio.connector.api.ConnectorClient;
import com.ixlavio.connector.api.ConnectorException;
import com.ixlavio.connector.api.command.ConnectorCommandName;
import com.ixlavio.connector.api.command.ConnectorCommandOption;
import com.ixlavio.connector.api.command.ConnectorCommandResult;
import com.ixlavio.connector.api.command.ConnectorCommandUtil;
import com.ixlavio.connector.api.command.OtherCommand;
import com.ixlavio.connector.api.directory.Entry;
import com.ixlavio.connector.shell.interfaces.IConnector;
import com.ixlavio.connector.shell.interfaces.IConnectorCommand;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class Other {
    private final IConnector connector;
    private final ConnectorClient connectorClient;
    private final CommandProcessor processor;

    public Other(IConnector connector, ConnectorClient connectorClient, CommandProcessor processor) {
        this.connector = connector;
        this.connectorClient = connectorClient;
        this.processor = processor;
    }

    /**
     * Performs Dir, Attr and the other remaining commands
     *
     * @param commandName      the name of the command
     * @param connectorCommand the command to perform
     * @return a connector command result
     * @throws ConnectorException if an error occurs
     * @throws IOException        if an error occurs
     */
    public ConnectorCommandResult misc(String commandName, IConnectorCommand connectorCommand) throws ConnectorException, IOException {
        //initialize parameters
        ConnectorCommandResult connectorCommandResult = processor.initialize();
        // Processor initialization must succeed before any command runs; its failing result is
        // returned directly.
        if (!connectorCommandResult.isSuccess()) return connectorCommandResult;

        //---Do work---
        if (connector.getConnectorAction().isInterrupted()) return ConnectorCommandResult.of(false);
        if (commandName.equals(ConnectorCommandName.DIR.toString())) {
            connectorCommandResult = processor.listFiles(connectorCommand, commandName);
        } else if (commandName.equals(ConnectorCommandName.ATTR.toString())) {
            connectorCommandResult = processor.attribute(connectorCommand);
        } else if (!connectorCommand.isWildcarded() && !ConnectorCommandUtil.isOptionOn(connectorCommand.getOpts(), ConnectorCommandOption.Directory)) {
            // A single-target command passes the command's own text as the last argument, which
            // the per-entry calls below leave null.
            connectorCommandResult = connectorClient.doOther(new OtherCommand(commandName, connectorCommand.getOpts(), connectorCommand.getSource(), connectorCommand.getDestination(), connectorCommand.getParms(), connectorCommand.toString()));
        } else {
            connectorCommandResult = processor.listFiles(connectorCommand, commandName);
            // If the listing fails or has no entries, the listing result becomes the command's
            // result.
            if (connectorCommandResult.isSuccess() && connectorCommandResult.getDirEntries().isPresent()) {
                List<Entry> entries = connectorCommandResult.getDirEntries().get();
                Iterator<Entry> it = entries.iterator();
                while (it.hasNext()) {
                    // An interruption here stops further entries but keeps the last result, unlike
                    // the earlier check, which returns a failed result.
                    if (connector.getConnectorAction().isInterrupted()) break;
                    Entry entry = it.next();
                    if (commandName.equals(ConnectorCommandName.DELETE.getCommandName()) && entry.isDir()) {
                        // skip directories - we don't delete them
                        continue;
                    }
                    // Each call overwrites the result, so after the loop it holds the outcome for
                    // the last entry processed. If every entry was skipped or the list was empty,
                    // it stays the listing result.
                    connectorCommandResult = connectorClient.doOther(new OtherCommand(commandName, connectorCommand.getOpts(), entry.getPath(), connectorCommand.getDestination(), connectorCommand.getParms(), null));
                    if (!connectorCommandResult.isSuccess()) {
                        break;
                    }
                }
            }
        }
        // While retries remain, a failure is returned without logging, so it is only logged once
        // no retries are left.
        if (!connectorCommandResult.isSuccess() && processor.getRetries().moreRetries()) {
            return connectorCommandResult;
        }

        return connector.getConnectorLogger().commandResult().setConnectorCommandResult(connectorCommandResult).log();
    }
}
