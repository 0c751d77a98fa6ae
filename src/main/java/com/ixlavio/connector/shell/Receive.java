/*
 * Downloads the remote entries that match a get-style command, one file at a time. get lists the
 * entries and keeps them in the dirEntries field, so a retry can resume with the ones still left.
 * It then calls getFile for each entry. getFile opens the local destination, runs the client's
 * get, and then runs any post-get step, such as deleting the source. finalizeGet turns the outcome
 * into a single status and can remove zero-length downloads. Retry state comes from the
 * processor's retry counter. This counter decides whether a failure is returned quietly to be
 * retried or is logged as final.
 */
package com.ixlavio.connector.shell;

import com.ixlavio.connector.api.ConnectorClient;
import com.ixlavio.connector.api.ConnectorException;
import com.ixlavio.connector.api.command.ConnectorCommandName;
import com.ixlavio.connector.api.command.ConnectorCommandOption;
import com.ixlavio.connector.api.command.ConnectorCommandResult;
import com.ixlavio.connector.api.command.ConnectorCommandResult.Status;
import com.ixlavio.connector.api.command.ConnectorCommandUtil;
import com.ixlavio.connector.api.command.GetCommand;
import com.ixlavio.connector.api.command.OtherCommand;
import com.ixlavio.connector.api.directory.Directory;
import com.ixlavio.connector.api.directory.Entry;
import com.ixlavio.connector.api.interfaces.IConnectorFile;
import com.ixlavio.connector.api.interfaces.IConnectorIncoming;
import com.ixlavio.connector.api.logging.LogLevel;
import com.ixlavio.connector.api.property.CommonProperties;
import com.ixlavio.connector.api.property.CommonProperty;
import com.ixlavio.connector.shell.interfaces.IConnector;
import com.ixlavio.connector.shell.interfaces.IConnectorCommand;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public class Receive {
	private final IConnector connector;
	private final ConnectorClient connectorClient;
    private final CommandProcessor processor;
    
	boolean initialized = false;
	String savedTransferId = null;
	/**
	 * Holds the entries still to be fetched from one call to the next. A retry reuses this list
	 * instead of listing the remote side again. Entries are removed as they are handled, so only
	 * the unfinished ones remain.
	 */
	Optional<List<Entry>> dirEntries = Optional.empty();
	
	/**
	 * Append takes precedence over Unique when both options are set, and Overwrite is used when
	 * neither is set.
	 */
	public enum SaveMode {Overwrite,Append,Unique};
	
	public Receive(IConnector connector,
            ConnectorClient connectorClient,
            CommandProcessor processor) {
	    this.connector = connector;
	    this.connectorClient = connectorClient;
	    this.processor = processor;
	}
	
    /**
     * Receive a file via Get.
     * @throws ConnectorException
     * @throws IOException
     */
    protected ConnectorCommandResult get(IConnectorCommand connectorCommand) throws ConnectorException, IOException {
        boolean success = true;
        int fileNumber = 1;
        int totalFiles = -1;
        ConnectorCommandResult connectorCommandResult;
        // Initialization must succeed before anything is listed or fetched, and its failure result
        // is passed straight back.
        connectorCommandResult = processor.initialize();
        if (!connectorCommandResult.isSuccess()) return connectorCommandResult;
        if (connector.getConnectorAction().isInterrupted()) return ConnectorCommandResult.of(false);
        Optional<String> preGetCommands = Optional.empty();
        boolean onlyRetrieveFirstAvailableFile = false;
        boolean onlyRetrieveLastAvailableFile = false;
        // When this is on, a failed file does not end the batch as long as the client is still
        // connected.
        boolean nextFileOnFail = processor.getPropertyValue(CommonProperties.of(CommonProperty.NextFileOnFail));
        if (success && preGetCommands.isPresent()) {
            success = processor.prepostCommands(connector.getConnectorAction()
                    .resolveHostCommand(preGetCommands.get(), null, null), true);
        }
        // A fresh attempt clears the transfer id, so no earlier transfer is carried into a new
        // listing.
        if (processor.getRetries().firstTry()) processor.setTransferId(null);
        // On a retry that still has saved entries, listing is skipped and the loop below resumes
        // with the leftover entries.
        if (!processor.getRetries().firstTry() && dirEntries.isPresent()) {
            // skip list files: redo failed get
        } else {
            connectorCommandResult = processor.listFiles(connectorCommand, ConnectorCommandName.GET.toString());
            if (null == connectorCommandResult) return ConnectorCommandResult.of(false);
            if (!connectorCommandResult.isSuccess()) {
                // While retries remain, the failure is returned unlogged so the caller can try
                // again. Only the final failure is logged as the command result.
                if (processor.getRetries().moreRetries()) {
                    return connectorCommandResult;
                } else {
                    return connector.getConnectorLogger().commandResult().setConnectorCommandResult(connectorCommandResult).log();
                }
            }
            processor.setTransferId(null);
            // A successful listing with no entries, or with an empty list, ends the command here,
            // and that listing result is logged as the outcome.
            if (!connectorCommandResult.getDirEntries().isPresent()) {
                return connector.getConnectorLogger().commandResult().setConnectorCommandResult(connectorCommandResult).log();
            }
            List<Entry> dirEntries = new ArrayList<Entry>();
            connectorCommandResult.getDirEntries().get().forEach(dirEntries::add);
            if (dirEntries.isEmpty()) {
                return connector.getConnectorLogger().commandResult().setConnectorCommandResult(connectorCommandResult).log();
            }
            if (!onlyRetrieveFirstAvailableFile && onlyRetrieveLastAvailableFile) {
                Collections.reverse(dirEntries);
                fileNumber = dirEntries.size();
            }
            this.dirEntries = Optional.of(dirEntries);
        }
        // totalFiles stays -1 unless the command is wildcarded. getFile passes this value on to
        // the file log, and the final result below depends on it.
        if (connectorCommand.isWildcarded()) totalFiles = this.dirEntries.get().size();
        // iterate
        Iterator<Entry> it = this.dirEntries.get().iterator();
        // The loop continues while entries remain and the action is not interrupted. It also needs
        // the last file to have succeeded, or else skip-on-failure to be on with a live
        // connection.
        while (it.hasNext() && !connector.getConnectorAction().isInterrupted() && (success || (nextFileOnFail && connectorClient.isConnected()))) {
            // This message can only appear when skip-on-failure kept the loop going after a failed
            // file.
            if (fileNumber > 1 && !success) {
                connector.getConnectorLogger().detail()
                    .setMessage("Attempting to retrieve next available file rather than terminate session......")
                    .setLevel(LogLevel.LOW)
                    .log();
            }
            try {
                success = getFile(connectorCommand, it.next(), fileNumber, totalFiles).isSuccess();
            } catch (ConnectorException | IOException e) {
                // if the connector is still up and nextFileOnFail is on, we will continue,
                // otherwise re-throw the exception
                if (connector.getConnectorAction().isInterrupted() || !nextFileOnFail || !connectorClient.isConnected()) {
                    throw e;
                }
                success = false;
                connector.getConnectorLogger().throwable().setThrowable(e).setLogResult(true).log();
            }
            ++fileNumber;
            // The entry is dropped when it succeeded or may be skipped. For example, with
            // skip-on-failure off and 3 entries where the second fails, entry 1 is removed and
            // entries 2 and 3 stay saved. A later retry then starts again at entry 2.
            if (success || (nextFileOnFail && connectorClient.isConnected())) {
                // remove the file we just got
                it.remove();
                // see if we should stop iterating
                if (!connector.getConnectorAction().isInterrupted() && it.hasNext()) {
                    // Each new file starts with a fresh retry count, so retries used up on one
                    // file do not count against the next.
                    processor.getRetries().reset();
                    if (onlyRetrieveFirstAvailableFile) {
                        connector.getConnectorLogger().detail().setMessage("Only retrieving first available file...").setLevel(LogLevel.LOW).log();
                        break;
                    }
                    if (onlyRetrieveLastAvailableFile) {
                        connector.getConnectorLogger().detail().setMessage("Only retrieving last available file...").setLevel(LogLevel.LOW).log();
                        break;
                    }
                }
            }
        }
        // The saved list is cleared once the batch ends in success or with skip-on-failure.
        // Otherwise the leftover entries stay saved for the next retry.
        if (success || nextFileOnFail) dirEntries = Optional.empty();
        // With skip-on-failure on, a wildcarded batch of 3 whose last file failed still reports
        // success. A non-wildcarded request has totalFiles of -1, so it reports only its own
        // outcome.
        return ConnectorCommandResult.of(success || (nextFileOnFail && totalFiles > 1));
    }

    /**
     * Retrieve a file.
     * @param connectorCommand the command being processed
     * @param entry the remote entry to retrieve
     * @param fileNumber the file sequence number within a wildcarded request
     * @param totalFiles the wildcarded file count, or -1 if not a wildcarded request
     * @throws ConnectorException
     * @throws IOException
     */
    protected ConnectorCommandResult getFile(IConnectorCommand connectorCommand, Entry entry, int fileNumber, int totalFiles) throws ConnectorException, IOException {
        Set<String> options = connectorCommand.getOpts();
        // Deleting the source is never done for PUT_AND_GET, even when the Delete option is
        // present.
        boolean deleteAfterGet = ConnectorCommandName.lookup(connectorCommand.getCommandName()) != ConnectorCommandName.PUT_AND_GET
            && ConnectorCommandUtil.isOptionOn(options, ConnectorCommandOption.Delete);
        SaveMode saveMode = ConnectorCommandUtil.isOptionOn(options, ConnectorCommandOption.Append) ? SaveMode.Append :
                            ConnectorCommandUtil.isOptionOn(options, ConnectorCommandOption.Unique) ? SaveMode.Unique
                            : SaveMode.Overwrite;
        boolean recurse = ConnectorCommandUtil.isOptionOn(options, ConnectorCommandOption.Recurse);
        Optional<String> postGetCommands = Optional.empty();
        IConnectorIncoming incoming = connector.getConnectorAction().getIncoming(connectorCommand, entry, processor.getTransferId());
        // These notices are logged only on the first try, so retries of the same file do not
        // repeat them.
        if (incoming.isFile() && processor.getRetries().firstTry()) {
            switch (saveMode) {
            case Unique:
                if (incoming.getFile().isUnique()) {
                    connector.getConnectorLogger().detail().setMessage("So unique, next local destination file will be named '"+incoming.getFile().getFile().getName()+"'...")
                    .setLevel(LogLevel.LOW).log();
                }
                break;
            case Append:
                if (incoming.getFile().getFile().exists()) {
                    connector.getConnectorLogger().detail().setMessage("Next file will be appended to local destination file '"+incoming.getFile().getFile().getName()+"'...")
                    .setLevel(LogLevel.LOW).log();
                }
                break;
            default:
                break;
            }
        }
        // Under recursion, the local parent directories are created first, so the remote subfolder
        // layout can be written.
        if (recurse && incoming.isFile()) {
            incoming.getFile().getFile().getParentFile().mkdirs();
        }
        connector.getConnectorLogger().file().setIncoming(incoming).setEntry(entry).setFileNum(fileNumber).setFileCount(totalFiles).log();
        boolean success = true;
        Status status = Status.Success;
        ContentBuilder content = new ContentBuilder();
        GetCommand getCommand = null;
        try {
            // incoming -> stream
            connector.getConnectorAction().getFilterOutputStream(incoming, saveMode == SaveMode.Append);
            
            // do get
            getCommand = new GetCommand(ConnectorCommandName.lookup(connectorCommand.getCommandName()), connectorCommand.getOpts(),
                new Entry(Directory.Type.file).setPath(entry.getPath()), incoming, connectorCommand.getParms());
            ConnectorCommandResult connectorCommandResult = connectorClient.doGet(getCommand);
            
            content.append(connectorCommandResult.getStatusMessage());
            status = connectorCommandResult.getStatus();
            // Success and Warning count as a successful get, and Error as a failure. Exception
            // rethrows the carried exception, or counts as a failure if none is attached.
            switch (connectorCommandResult.getStatus()) {
            case Success:
            case Warning:
                success = true;
                break;
            case Error:
                success = false;
                break;
            case Exception:
                if (connectorCommandResult.getException().isPresent()) {
                    throw (ConnectorException) connectorCommandResult.getException().get();
                } else {
                    success = false;
                }
                break;
            
            }
        }
        catch (ConnectorException | IOException e) {
            // give up on all failures
            // delete the receivedbox copy of the file, if any
            try {
                // On any failure, the partial received copy is deleted and the destination stream
                // is closed before rethrowing. Errors from either cleanup step are ignored, so
                // they cannot hide the original exception.
                if (incoming.getReceivedboxCopy() != null) incoming.getReceivedboxCopy().delete(false);
            } catch (IOException e2) {
                // ignore
            }
            // close the stream
            try {
                if (getCommand != null) getCommand.getDestination().getStream().close();
            } catch (IOException e2) {
                // ignore
            }
            throw e;
        }
            
        // An interrupt after the transfer skips all post-processing and logging, and returns a
        // plain failure.
        if (connector.getConnectorAction().isInterrupted()) {
            return ConnectorCommandResult.of(false);
        }
        // Post-processing runs only after a successful get. This clears the transfer id so the
        // next file does not reuse it.
        if (success) {
            // post-processing
            processor.setTransferId(null);
            if (postGetCommands.isPresent()) {
                String destName = incoming.getName();
                // A destination with no name is treated as a stream and given a placeholder name
                // for the post-get command.
                if (destName == null || destName.length() == 0) destName = "*stream*";
                success = processor.prepostCommands(connector.getConnectorAction().resolveHostCommand(
                    postGetCommands.get(), entry.getPath(), destName), true);
            }
            if (incoming.getReceivedboxCopy() != null) {
                content.append("Received " + (incoming.isFile() ? "file":"stream")
                    + " copied to '"+incoming.getReceivedboxCopy().getRelative()+"'.");
            }
            if (deleteAfterGet) {
                if (success) {
                    // Delete has its own retry counter, separate from the per-file one, so delete
                    // attempts do not use up the get's retries.
                    Retries deleteRetries = new Retries(processor);
                    // Each pass makes one delete attempt. Any result that comes back ends the loop
                    // through the break below, and only exceptions lead to another pass.
                    while(!connector.getConnectorAction().isInterrupted()) {
                        try {
                            ConnectorCommandResult connectorCommandResult = connectorClient.doOther(new OtherCommand(ConnectorCommandName.DELETE.toString(), connectorCommand.getOpts(), entry.getPath(), null, connectorCommand.getParms(), null));
                            content.append(connectorCommandResult.getStatusMessage());
                            status = connectorCommandResult.getStatus();
                            // The delete status replaces the get status, so a failed delete turns
                            // the file's overall result into an error.
                            switch (connectorCommandResult.getStatus()) {
                            case Success:
                            case Warning:
                                content.append("Source file deleted.");
                                break;
                            case Error:
                                content.append("Source file not deleted.");
                                success = false;
                                break;
                            case Exception:
                                if (connectorCommandResult.getException().isPresent()) {
                                    throw (ConnectorException) connectorCommandResult.getException().get();
                                } else {
                                    content.append("Source file not deleted.");
                                    success = false;
                                }
                                break;
                            }
                            break;
                        } catch (ConnectorException | IOException | Error e) {
                            success = false;
                            content.append("Source file not deleted.");
                            // While delete retries remain, the exception is logged and the retry
                            // waits before looping. Once they run out, the outer retries are also
                            // marked as used up and the exception is rethrown, so the file is not
                            // fetched again.
                            if (deleteRetries.moreRetries()) {
                                connector.getConnectorLogger().throwable().setThrowable(e).log();
                                if (deleteRetries.moreRetries()) {
                                    deleteRetries.incrementAndDelay();
                                } else {
                                    deleteRetries.setNoMoreRetries();
                                    break;
                                }
                            } else {
                                processor.getRetries().setNoMoreRetries();
                                throw e;
                            }
                        }
                    }
                } else {
                    content.append("Source file not deleted.");
                }
            }
        }
        // The zero-length check and the error status are applied here, before deciding whether to
        // retry.
        ConnectorCommandResult connectorCommandResult = finalizeGet(status, content, success, incoming);
        // A failure with retries left is returned without the result being logged or file details
        // being collected, so the caller can retry this file.
        if (!success && processor.getRetries().moreRetries()) {
            return connectorCommandResult;
        }
        
        String copyPath = null;
        // A size and timestamp of -1 mean they are unknown. They are filled in only for a
        // successfully received local file.
        long fileSize = -1;
        long lastModified = -1;
        if (success && incoming.isFile()) {
            fileSize = incoming.getFile().getFile().length();
            lastModified = incoming.getFile().getFile().lastModified();
        }
        if (success && incoming.getReceivedboxCopy() != null) {
            copyPath = incoming.getReceivedboxCopy().getRelative();
        }
        // The final result is logged together with the file's size, timestamp and received-copy
        // path, and the logger's return value is the result of this method.
        return connector.getConnectorLogger().commandResult().setConnectorCommandResult(connectorCommandResult)
            .setFileSize(fileSize).setLastModified(lastModified).setCopyPath(copyPath).log();
    }
    
    /**
     * Finalize a Get. Handles zero length file handling.
     * @throws ConnectorException
     * @throws IOException
     */
    private ConnectorCommandResult finalizeGet(Status status, ContentBuilder content, boolean success, IConnectorIncoming incoming) throws ConnectorException, IOException {
        IConnectorFile copy = null;
        String copyPath = null;
        // This property decides whether an empty download is kept or removed.
        boolean deleteZeroLengthFiles = processor.getPropertyValue(CommonProperties.of(CommonProperty.DeleteReceivedZeroLengthFiles));
        // Any failure forces an Error status, whatever the client reported.
        if (!success) status = Status.Error;
        if (incoming.getReceivedboxCopy() != null) {
            copy = incoming.getReceivedboxCopy();
            copyPath = copy.getRelative();
        }
        if (incoming.isFile()) {
            long fileSize = incoming.getFile().getFile().length();
            // An empty local file is deleted when the property is on. A successful result is then
            // lowered to Warning, while a failed delete sets Error and marks the get as failed.
            if (deleteZeroLengthFiles && fileSize == 0) {
                if (!incoming.getFile().delete(false)) {
                    content.append("Zero-length file '"+incoming.getFile().getRelative()+"' not deleted.");
                    success = false;
                    status = Status.Error;
                } else {
                    content.append("Zero-length file '"+incoming.getFile().getRelative()+"' deleted.");
                    if (success) status = Status.Warning;
                }
                // The received copy is removed along with the empty file. A failed removal sets
                // Error but leaves the success flag as it is.
                if (copy != null) {
                    if (!copy.delete(false)) {
                        content.append("Zero-length receivedbox file '"+copyPath+"' not deleted.");
                        status = Status.Error;
                    } else {
                        content.append("Zero-length receivedbox file '"+copyPath+"' deleted.");
                        if (success) status = Status.Warning;
                    }
                }
            }
        }
        // The result carries only the final status and the collected messages. The success flag
        // itself is not returned, because the status already reflects it.
        return new ConnectorCommandResult(status, Optional.of(content.toString()));
    }
}
