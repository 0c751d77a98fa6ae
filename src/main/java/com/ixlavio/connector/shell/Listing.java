/*
 * Produces the list of entries a shell command should work on: it resolves the command's source,
 * asks the connector client for a directory listing, then narrows, sorts and caps the result. A
 * non-DIR command that names a single non-directory path, with no wildcard or Directory option,
 * skips the server call and gets that path back as one file entry. GET also keeps only files,
 * warns when none remain, and applies the configured file-count limit after sorting, so the limit
 * keeps the first entries in sort order.
 */
package com.ixlavio.connector.shell;

import com.ixlavio.connector.api.ConnectorClient;
import com.ixlavio.connector.api.ConnectorException;
import com.ixlavio.connector.api.command.ConnectorCommandName;
import com.ixlavio.connector.api.command.ConnectorCommandOption;
import com.ixlavio.connector.api.command.ConnectorCommandResult;
import com.ixlavio.connector.api.command.ConnectorCommandUtil;
import com.ixlavio.connector.api.command.DirCommand;
import com.ixlavio.connector.api.directory.Directory;
import com.ixlavio.connector.api.directory.Entry;
import com.ixlavio.connector.api.logging.LogLevel;
import com.ixlavio.connector.api.property.CommonProperties;
import com.ixlavio.connector.api.property.CommonProperty;
import com.ixlavio.connector.shell.interfaces.IConnector;
import com.ixlavio.connector.shell.interfaces.IConnectorCommand;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public class Listing {
    private final IConnector connector;
    private final ConnectorClient connectorClient;
    private final CommandProcessor processor;

    private enum SaveMode {
        Overwrite,
        Append,
        Unique
    }

    //local variables storing values between commands
    boolean initialized = false;
    String savedTransferId = null;
    Optional<List<Entry>> dirEntries = Optional.empty();

    public Listing(IConnector connector, ConnectorClient connectorClient, CommandProcessor processor) {
        this.connector = connector;
        this.connectorClient = connectorClient;
        this.processor = processor;
    }

    /**
     * Performs Dir for a single path (wildcard allowed)
     *
     * @param connectorCommand the command to perform
     * @param commandName the command name
     * @return a connector command result
     * @throws ConnectorException if an error occurs
     * @throws IOException if an error occurs
     */
    protected ConnectorCommandResult listFiles(final IConnectorCommand connectorCommand, final String commandName) throws ConnectorException, IOException {
        if (connectorCommand.getSourceWithoutWildcard() == null) {
            throw new ConnectorException("Source cannot be null when listing files");
        }
        String source = connector.getConnectorAction().resolveSource(connectorCommand.getSourceWithoutWildcard());

        // Built with unknown type only to ask whether the resolved path looks like a directory.
        Entry entry = new Entry(Directory.Type.unknown).setPath(source);

        if (!commandName.equals(ConnectorCommandName.DIR.toString())) {
            if (!connectorCommand.isWildcarded() && !ConnectorCommandUtil.isOptionOn(connectorCommand.getOpts(), ConnectorCommandOption.Directory)) {
                if (!entry.looksLikeDir()) {
                    List<Entry> files = new ArrayList<>();
                    files.add(new Entry(Directory.Type.file).setPath(source));
                    return new ConnectorCommandResult(ConnectorCommandResult.Status.Success, "", files);
                }
            }
        }
        String message = (source != null && source.length() > 0 ? " for '" + source + "'" : "");
        connector.getConnectorLogger().detail().setMessage("Getting connection directory listing" + message + "...").setLevel(LogLevel.LOW).log();
        String pattern = connector.getConnectorAction().resolveSource(connectorCommand.getWildcard());
        // The wildcard pattern is passed along with the base directory, and the returned entries
        // are still filtered by the pattern below when the command is wildcarded.
        ConnectorCommandResult connectorCommandResult = connectorClient.doDir(new DirCommand(commandName, connectorCommand.getOpts(), new Entry(Directory.Type.dir).setPath(source), pattern, null, connectorCommand.getParms()));
        // Returning null rather than a result signals a canceled command, so callers must handle a
        // null return.
        if (connector.getConnectorAction().isInterrupted()) return null;  //command was canceled
        if (connectorCommandResult.isSuccess() && connectorCommandResult.getDirEntries().isPresent()) {
            List<Entry> files = new ArrayList<>();
            // Copied into a fresh ArrayList because the steps below remove elements, and
            // DirListSort clears and refills the list, which needs a mutable list separate from
            // the client's result.
            connectorCommandResult.getDirEntries().get().iterator().forEachRemaining(files::add);
            if (commandName.equals(ConnectorCommandName.GET.toString())) {
                //this is for get:  remove all entries that are not files
                Iterator<Entry> iter = files.iterator();
                while (iter.hasNext()) {
                    if (!iter.next().isFile()) {
                        iter.remove();
                    }
                }
            }
            if (connectorCommand.isWildcarded()) {
                //filter list by the pattern
                files = new DirListFilter(connector.getConnectorAction(), pattern).filter(files);
            }
            // Only GET turns an empty list into a Warning; DIR and other commands return an empty
            // list with the client's status.
            if (commandName.equals(ConnectorCommandName.GET.toString()) && files.isEmpty()) {
                //this is for get:  no files found
                message = "No files found at connection source" + (source != null && source.length() > 0 ? " '" + source + "'" : "") + ".";
                return new ConnectorCommandResult(ConnectorCommandResult.Status.Warning, message, files);
            }

            connector.getConnectorLogger().detail().setMessage(files.size() + (commandName.equals(ConnectorCommandName.GET.toString()) ? " file(s)" : " file/dir(s)") + " found").setLevel(LogLevel.LOW).log();

            //sort files
            String retrieveDirectorySort = processor.getPropertyValue(CommonProperties.of(CommonProperty.RetrieveDirectorySort));
            // A missing or blank sort property keeps the order the client returned, after
            // filtering.
            files = new DirListSort(retrieveDirectorySort).sort(files);

            if (commandName.equals(ConnectorCommandName.GET.toString())) {
                //limit number of returned files
                int limit = processor.getPropertyValue(CommonProperties.of(CommonProperty.GetNumberOfFilesLimit));
                // A limit of zero or less means no limit.
                if (limit > 0 && limit < files.size()) {
                    connector.getConnectorLogger().warning().setMessage("Only " + limit + " of the " + files.size() + " file(s) will be retrieved because of set limit").log();
                    // Removing from the end keeps the remaining indexes valid: with 5 files and a
                    // limit of 3, indexes 4 then 3 are removed, leaving the first 3.
                    for (int i = (files.size() - 1); i >= limit; i--) {
                        files.remove(i);
                    }
                }
            }
            // Status and message come from the directory call, while the entries are the filtered,
            // sorted and capped copy.
            return new ConnectorCommandResult(connectorCommandResult.getStatus(), connectorCommandResult.getStatusMessage(), files);
        } else {
            // A failed call, or one with no entry list, is passed through unchanged.
            return connectorCommandResult;
        }
    }

}
