/*
 * Sends one or more local files or streams to the remote side through the connector client, one
 * put per source, and reports each outcome through the connector logger. put resolves the sources
 * once, keeps the ones not yet sent in sourceList between calls, and calls putFile for each until
 * the list ends, the action is interrupted, or a failure stops the loop. putFile works out the
 * destination path, runs the client put, then handles sentbox copies, source deletion and the
 * retry budget held by the processor. The processor's retry state and transfer id are shared
 * across all of these calls, so a retry starts from the sources that have not yet succeeded.
 */
package com.ixlavio.connector.shell;

import com.ixlavio.connector.api.ConnectorClient;
import com.ixlavio.connector.api.ConnectorException;
import com.ixlavio.connector.api.command.ConnectorCommandFeature;
import com.ixlavio.connector.api.command.ConnectorCommandName;
import com.ixlavio.connector.api.command.ConnectorCommandOption;
import com.ixlavio.connector.api.command.ConnectorCommandResult;
import com.ixlavio.connector.api.command.ConnectorCommandUtil;
import com.ixlavio.connector.api.command.PutCommand;
import com.ixlavio.connector.api.directory.Directory;
import com.ixlavio.connector.api.directory.Entry;
import com.ixlavio.connector.api.interfaces.IConnectorOutgoing;
import com.ixlavio.connector.api.property.CommonProperties;
import com.ixlavio.connector.api.property.CommonProperty;
import com.ixlavio.connector.shell.interfaces.IConnector;
import com.ixlavio.connector.shell.interfaces.IConnectorCommand;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

/**
 * Sends local files or streams through the connector client, handling
 * naming, sentbox copies, deleting and retries.
 */
public class Send {

    private enum SaveMode {
        Overwrite, Append, Unique
    }

    private final IConnector connector;
    private final ConnectorClient connectorClient;
    /**
     * Shared command state: supplies the retry counter, the current transfer id, property values,
     * initialization and the runner for pre and post commands.
     */
    private final CommandProcessor processor;

    // this will manage an active list of multi-send
    Optional<List<IConnectorOutgoing>> sourceList = Optional.empty();
    boolean initialized = false;
    String savedTransferId = null;

    public Send(IConnector connector, ConnectorClient connectorClient, CommandProcessor processor) {
        this.connector = connector;
        this.connectorClient = connectorClient;
        this.processor = processor;
    }

    /**
     * Rebuilds the source list on a first try or when none is held; otherwise it reuses the
     * sources left from the earlier attempt. The returned value reflects only the last putFile
     * result, so with sources A, B, C where B fails, NextFileOnFail is on and C succeeds, it
     * returns true while B stays in sourceList.
     */
    protected ConnectorCommandResult put(IConnectorCommand connectorCommand) throws ConnectorException, IOException {
        boolean success = true;

        /* map wildcards to local files, if any and if we haven't already done it*/
        if (processor.getRetries().firstTry() || !sourceList.isPresent()) {
            // retrieve files according to command and request target
            IConnectorOutgoing[] files = connector.getConnectorAction().findFiles(connectorCommand);
            
            // stop if no wildcard match
            if (files == null) {
                // no match found
                return ConnectorCommandResult.of(false);
            }
            // stop if nothing found
            if (files.length < 1) {
                String content;
                // setup correct content, based upon if it was wildcarded or explicit source file
                if (connectorCommand.isWildcarded()) {
                    // A wildcard that matched nothing and a missing explicit file both end as a
                    // Warning result rather than an Error.
                    content = "No files found at local source '" + connectorCommand.getSource() + "'.";
                } else {
                    content = "Local source file '" + connectorCommand.getSource() + "' not found.";
                }
                return connector.getConnectorLogger().commandResult()
                        .setConnectorCommandResult(new ConnectorCommandResult(ConnectorCommandResult.Status.Warning, Optional.of(content)))
                        .log();
            }

            // Only a first try clears the transfer id; on a retry any id left by the earlier
            // attempt stays in place.
            if (processor.getRetries().firstTry()) {
                processor.setTransferId(null);
            }
            // The array is copied into a mutable list so the iterator below can remove each source
            // once it has been sent.
            sourceList = Optional.of(Lists.newArrayList(files));
        }

        // Numbering starts at 1 on every call, and on a retry totalFiles counts only the remaining
        // sources, so numbers in the log restart from the first unsent file.
        int fileNumber = 1;
        int totalFiles = sourceList.get().size();

        Iterator<IConnectorOutgoing> it = sourceList.get().iterator();
        // Unboxing throws NullPointerException if the property value is null.
        boolean nextFileOnFail = processor.getPropertyValue(CommonProperties.of(
                CommonProperty.NextFileOnFail));
        // The loop continues after a failure only when NextFileOnFail is on and the client is
        // still connected. With A, B, C and B failing: if NextFileOnFail is on and connected, C is
        // attempted; otherwise the loop ends after B, leaving B and C in the list.
        while (it.hasNext() && !connector.getConnectorAction().isInterrupted()
                && (success || (nextFileOnFail && connectorClient.isConnected()))) {
            IConnectorOutgoing outgoing = it.next();
            ConnectorCommandResult result = putFile(connectorCommand, outgoing, fileNumber, totalFiles);
            success = result.isSuccess();

            if (success) {
                // remove successful put files so that if we recover or retry, 
                // we start with the remaining failed puts
                it.remove();
            }
            // The counter advances for failed files too, so it matches the position in the list
            // that was iterated.
            fileNumber++;

        }

        return ConnectorCommandResult.of(success);
    }

    /**
     * Sends a single source and builds its logged result. A result with success false and no
     * logging means interruption or an attempt that still has retries left; logged Error or
     * Warning results carry the status message, copy path and delete flag.
     */
    protected ConnectorCommandResult putFile(IConnectorCommand command, IConnectorOutgoing outgoing, int fileNumber, int totalFiles)
            throws ConnectorException, IOException {
        boolean success = true;

        // Deletion of the source after the put is requested through the command's Delete option.
        boolean deleteAfterPut = ConnectorCommandUtil.isOptionOn(command.getOpts(), ConnectorCommandOption.Delete);
        boolean deleteFailed = false;
        boolean doNotSendZeroLengthFiles = processor.getPropertyValue(CommonProperties.of(
                CommonProperty.DoNotSendZeroLengthFiles));
        boolean prePutCommandsForFirstFileOnly = false;
        Optional<String> prePutCommands = Optional.empty();
        Optional<String> postPutCommands = Optional.empty();

        // Each file's first try starts without a transfer id, so the id from a previous file is
        // never carried over.
        if (processor.getRetries().firstTry()) {
            processor.setTransferId(null); // start each first try without a transferId
        }

        // determine the size of the source stats for logging and later for deleting if requested
        long totalBytes = 0;
        // Files are sized from disk; a stream uses its declared length only when that is positive,
        // so a stream of unknown length counts as 0 bytes and is not caught by the zero-length
        // checks below, which apply to files only.
        if (outgoing.isFile()) {
            totalBytes = outgoing.getFile().getFile().length();
        } else if (outgoing.getLength() > 0) {
            totalBytes = outgoing.getLength();
        }

        // Don't send zero-length file
        if (outgoing.isFile() && (totalBytes == 0) && doNotSendZeroLengthFiles) {
            // The skipped file is logged against the raw command destination, since no destination
            // path has been resolved yet.
            connector.getConnectorLogger().file().setOutgoing(outgoing)
                            .setEntry(new Entry(Directory.Type.file).setPath(command.getDestination()))
                            .setFileNum(fileNumber)
                            .setFileCount(totalFiles).log();
            ConnectorCommandResult.Status status = ConnectorCommandResult.Status.Warning;
            ContentBuilder content = new ContentBuilder();
            content.append("Zero-length source file not sent.");
            if (deleteAfterPut) {
                // A failed delete turns the Warning into an Error, sets the delete flag and ends
                // the retries for this command.
                if (!outgoing.getFile().delete(true)) {
                    status = ConnectorCommandResult.Status.Error;
                    content.append("Source file delete failed.");
                    deleteFailed = true;
                    processor.getRetries().setNoMoreRetries();
                } else {
                    // A successful delete gives the next file a fresh set of retries.
                    processor.getRetries().reset();
                    content.append("Source file deleted.");
                }
            }
            return connector.getConnectorLogger().commandResult()
                    .setStatus(status)
                    .setStatusMessage(Optional.of(content.toString()))
                    .setDeleteFailed(deleteFailed)
                    .log();
        }

        // resolve filename
        boolean defaultFilename = false;
        String filename;
        // defaultFilename is set only when neither a file name nor an outgoing name exists; it
        // later decides whether a post command sees a filename at all.
        if (outgoing.isFile()) {
            filename = outgoing.getFile().getFile().getName();
        } else if (outgoing.getName() != null) {
            filename = outgoing.getName();
        } else {
            filename = outgoing.getDefaultName();
            defaultFilename = true;
        }
        
        // resolve Destination directory or Destination filename
        Entry rf = null;
        // A destination is taken only when the command name equals PUT's string form and is
        // non-empty; any other command name falls back to the bare filename.
        if (command.getCommandName().equals(ConnectorCommandName.PUT.toString()) && 
                !Strings.isNullOrEmpty(command.getDestination())) {
            rf = new Entry(Directory.Type.unknown).setPath(command.getDestination());
        }
        
        String destPath;
        if (rf == null) {
            // no destination, just use filename
            destPath = filename;
        } else if (rf.looksLikeDir()) {
            // append filename to the destination folder
            destPath = rf.getPath() + filename;
        } else {
            // use the given, not directory style, destination as is
            destPath = rf.getPath();
        }

        // resolveDestination against custom request-level destination wildcard,
        // passing in the filename explicitly
        destPath = connector.getConnectorAction().resolveDestination(destPath, Optional.ofNullable(filename));

        // Stamps the processor's current transfer id onto the source, which is null on each file's
        // first try.
        outgoing.setTransferId(processor.getTransferId());
        
        // When Split is on, the file is logged without a destination entry.
        boolean split = ConnectorCommandUtil.isFeatureOn(connectorClient.getConnectorConfig().getClientCommands().get(ConnectorCommandName.PUT.name()).getMethod(), ConnectorCommandFeature.Split);
        // The Split setting is read from the client's configured PUT method, not from the
        // command's own options.
        connector.getConnectorLogger().file().setOutgoing(outgoing).
                setEntry(split?null:new Entry(Directory.Type.file).setPath(destPath)).
                setFileNum(fileNumber).setFileCount(totalFiles).log();

        ////
        // start source file transfer
        ////

        // zero-length files are still sent when they are not skipped above
        if (outgoing.isFile() && totalBytes == 0) {
            connector.getConnectorLogger().warning().setMessage("Source file is zero-length.").log();
        }

        // A failed initialization is returned as is, before any pre command or transfer is
        // attempted.
        ConnectorCommandResult connectorCommandResult = processor.initialize();
        if (connectorCommandResult.isSuccess() == false) {
            return connectorCommandResult;
        }
        
        // Interruption checks here and below return an unlogged failure, so nothing is reported
        // for an aborted file.
        if (connector.getConnectorAction().isInterrupted()) {
            return ConnectorCommandResult.of(false);
        }
        // execute srcPreCommand if present
        if (((fileNumber == 1) || (!prePutCommandsForFirstFileOnly && processor.getRetries().firstTry()))
                && prePutCommands.isPresent()) {
            success = processor.prepostCommands(connector.getConnectorAction().resolveHostCommand(prePutCommands.get(),
                    filename, destPath), true);
            // While interrupted or while retries remain, a failed pre command returns a plain
            // failure; only the final failure, with no retries left, is logged as an Error.
            if (!success) {
                if (connector.getConnectorAction().isInterrupted() || processor.getRetries().moreRetries()) {
                    return ConnectorCommandResult.of(false);
                }
                return connector.getConnectorLogger()
                        .commandResult().setStatus(ConnectorCommandResult.Status.Error)
                        .setStatusMessage(Optional.empty())
                        .log();
            }
        }

        if (connector.getConnectorAction().isInterrupted()) {
            return ConnectorCommandResult.of(false);
        }

        ConnectorCommandResult.Status status = ConnectorCommandResult.Status.Success;
        ContentBuilder content = new ContentBuilder();

        PutCommand putCommand = null;
        try {
            // prepare the filtered input stream for this outgoing before sending it
            connector.getConnectorAction().getFilterInputStream(outgoing);
            
            // Each put carries exactly one source and the resolved destination path as a file
            // entry, even when the command matched many files.
            putCommand = new PutCommand(ConnectorCommandName.lookup(command.getCommandName()), 
                command.getOpts(), new IConnectorOutgoing[]{outgoing}, new Entry(Directory.Type.file).setPath(destPath), command.getParms());
            connectorCommandResult = connectorClient.doPut(putCommand);
            content.append(connectorCommandResult.getStatusMessage());
            status = connectorCommandResult.getStatus();
            // An Error status fails the file; an Exception status that carries an exception is
            // cast to ConnectorException and rethrown so the cleanup in the catch block runs,
            // while one without an exception is treated like an Error.
            switch (connectorCommandResult.getStatus()) {
            case Error:
                success = false;
                break;
            case Exception:
                if (connectorCommandResult.getException().isPresent()) {
                    // handles dropped connection, remote errors
                    throw (ConnectorException) connectorCommandResult.getException().get();
                } else {
                    // continue processing in case local errors
                    success = false;
                }
                break;
            default:
                break;
            }
        } catch (IOException | ConnectorException ex) {
            // delete the sentbox copy, ignoring failures
            try {
                // A sentbox copy made during a failed put is removed, so a failed transfer leaves
                // no copy behind.
                if (outgoing.getSentboxCopy() != null) {
                    outgoing.getSentboxCopy().delete(false);
                }
            } catch (IOException  ex1) {
            }
            
            // now, close the stream
            if (putCommand != null) {
                try {
                    putCommand.getSource().getStream().close();
                } catch (IOException wx) {
                    // failures on closing the stream are ignored
                } finally {
                    // File sources lose their stream reference after closing, while a stream
                    // source ends the retries.
                    if (putCommand.getSource().isFile()) {
                        putCommand.getSource().setStream(null);
                    } else if (putCommand.getSource().isStream()) {
                        // a stream can't be sent again
                        processor.getRetries().setNoMoreRetries();
                    }
                }
            }
            
            // verify that store and forward thread is running
            if (connectorClient != null && connectorClient.getHost() != null) {
                Thread forwardHandlerThread = connectorClient.getHost().getForwardHandlerThread();
                // Checking hasConnectorProperty first means the StoreAndForward value is read only
                // when the configuration defines it.
                boolean hasProp = connectorClient.getConnectorConfig().hasConnectorProperty(CommonProperty.StoreAndForward.name());
                boolean storeAndForward = hasProp && processor.getPropertyValue(CommonProperties.of(
                        CommonProperty.StoreAndForward));            
                // The forward handler is restarted only when store and forward is on and its
                // thread is missing or no longer alive; the host UID is passed as both arguments.
                if (storeAndForward && ((forwardHandlerThread == null || !forwardHandlerThread.isAlive()))) {
                    // reset forwarding thread
                    String connectorID = connectorClient.getHost().getUID();
                    connectorClient.getHost().startForwardHandlerThread(connectorID, connectorID);
                }
            }
            // rethrow the ConnectorException or IOException
            throw ex;
        }

        // After a successful put the transfer id is cleared, so the next file or command starts a
        // new transfer.
        if (success) {
            // reset transferId on success
            processor.setTransferId(null);
        }

        if (connector.getConnectorAction().isInterrupted()) {
            return ConnectorCommandResult.of(false);
        }

        // execute srcPostCommand if present
        if (success && postPutCommands.isPresent()) {
            // With a generated default name, the post command is resolved with a null filename
            // instead of that name.
            if (defaultFilename) { // no filename to resolve in put command
                filename = null;
            }
            success = processor.prepostCommands(connector.getConnectorAction().resolveHostCommand(postPutCommands.get(),
                    filename, destPath), false);
        }
        // A failure of the put or of the post command removes the sentbox copy, so copies exist
        // only for completed sends.
        if (!success && outgoing.getSentboxCopy() != null) {
            outgoing.getSentboxCopy().delete(false);
        }

        // Split counts are reported and then cleared on the command. For 3 parts and 6 copies the
        // text is "Source file split into 3 part(s) with 6 overall copies"; with 3 copies the
        // suffix is left out.
        if (putCommand.getNumberOfSplits() > 0) {
            String message = String.format("Source file split into %d part(s)",
                    putCommand.getNumberOfSplits());
            if (putCommand.getNumberOfSplitCopies() > putCommand.getNumberOfSplits()) {
                message += String.format(" with %d overall copies",
                        putCommand.getNumberOfSplitCopies());
            }
            content.append(message);
            putCommand.clearSplits();
        }

        // Deletion applies to file sources only. When a sentbox copy exists, a successful delete
        // is reported as a move, and a failed delete turns the whole file into a failure with
        // deleteFailed set.
        if (deleteAfterPut && outgoing.isFile()) {
            if (success) {
                // handle file move requirements
                if (outgoing.getSentboxCopy() != null) {
                    if (!outgoing.getFile().delete(true)) {
                        content.append("Source file copied to '" + outgoing.getSentboxCopy().getRelative()
                                + "' but source file delete failed.");
                        deleteFailed = true;
                        success = false;
                    } else {
                        content.append("Source file moved to '" + outgoing.getSentboxCopy().getRelative() + "'.");
                    }
                } else {
                    if (!outgoing.getFile().delete(true)) {
                        content.append("Source file delete failed.");
                        deleteFailed = true;
                        success = false;
                    } else {
                        content.append("Source file deleted.");
                    }
                }
            } else {
                content.append("Source file not deleted.");
            }
        } else if (success && outgoing.getSentboxCopy() != null) {
            if (outgoing.isFile()) {
                content.append("Source file copied to '" + outgoing.getSentboxCopy().getRelative() + "'.");
            } else {
                content.append("Source stream copied to '" + outgoing.getSentboxCopy().getRelative() + "'.");
            }
        }

        // A put that reported Success but failed in a later step, such as the post command or the
        // delete, is logged as an Error.
        if (!success) {
            // change status if not already an error before deleting occurred
            if (status == ConnectorCommandResult.Status.Success) {
                status = ConnectorCommandResult.Status.Error;
            }
            // Retries stop for stream sources, after a failed delete, and for any file after the
            // first when sources are not deleted.
            if ((outgoing.isStream()) || deleteFailed
                    || ((fileNumber > 1) && !deleteAfterPut)) {
                // don't retry auto-generated outgoings or logical duplicates if source files are not deleted
                processor.getRetries().setNoMoreRetries();
            }
        } else if (!connector.getConnectorAction().isInterrupted() && (fileNumber < totalFiles)) {
            // Fresh retries are given only when more files follow: file 2 of 3 succeeding resets
            // them, while file 3 of 3 leaves them as they are.
            processor.getRetries().reset(); // start with a fresh set of retries for each file
        }
        String copyPath = null;
        // The copy path is reported only for a successful send, matching the removal of sentbox
        // copies on failure above.
        if (success && outgoing.getSentboxCopy() != null) {
            copyPath = outgoing.getSentboxCopy().getRelative();
        }

        ConnectorCommandResult result = connector.getConnectorLogger().commandResult()
                .setStatus(status)
                .setStatusMessage(Optional.of(content.toString()))
                .setCopyPath(copyPath)
                .setDeleteFailed(deleteFailed)
                .log();
        // For PUT_AND_GET, retries are ended first, then the same destination is fetched back
        // through Receive, and that result replaces the put's result.
        if (result.isSuccess() && (putCommand.getCommandName() == ConnectorCommandName.PUT_AND_GET)) {
            processor.getRetries().setNoMoreRetries();
            // follow the put with a get of the same destination
            Receive receive = new Receive(connector, connectorClient, processor);
            result = receive.getFile(command, new Entry(Directory.Type.file).setPath(destPath), fileNumber, totalFiles);
        }
        return result;
    }
}
