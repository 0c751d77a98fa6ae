package com.ixlavio.connector.api.command;

import com.ixlavio.connector.api.directory.Entry;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * The outcome of a command: its status, an optional message and, depending on the command, the
 * listed entries, the attribute parameters or the exception a handler reported.
 */
public class ConnectorCommandResult {
    /**
     * Warning counts as success; Error and Exception do not.
     */
    public enum Status { Success, Warning, Error, Exception }

    private final Status status;
    private final Optional<String> statusMessage;
    private List<Entry> dirEntries = null;
    private Map<String, Object> parameters = null;
    private Exception exception = null;

    public ConnectorCommandResult(Status status, Optional<String> statusMessage) {
        this.status = status;
        this.statusMessage = statusMessage;
    }

    /**
     * @param status the status
     * @param statusMessage the message, or null for none
     */
    public ConnectorCommandResult(Status status, String statusMessage) {
        this(status, Optional.ofNullable(statusMessage));
    }

    public ConnectorCommandResult(Status status, String statusMessage, List<Entry> dirEntries) {
        this(status, Optional.ofNullable(statusMessage), dirEntries);
    }

    public ConnectorCommandResult(Status status, Optional<String> statusMessage, List<Entry> dirEntries) {
        this(status, statusMessage);
        this.dirEntries = dirEntries;
    }

    /**
     * @param status the status
     * @param statusMessage the message, or null for none
     * @param parameters the attribute parameters with their values
     */
    public ConnectorCommandResult(Status status, String statusMessage, Map<String, Object> parameters) {
        this(status, statusMessage);
        this.parameters = parameters;
    }

    /**
     * A {@link Status#Exception} result that carries the exception a handler reported; the
     * exception's message is the status message.
     * @param exception the exception
     */
    public ConnectorCommandResult(Exception exception) {
        this(Status.Exception, exception.getMessage());
        this.exception = exception;
    }

    /**
     * @param success true for Success, false for Error
     * @return a result with no message
     */
    public static ConnectorCommandResult of(boolean success) {
        return new ConnectorCommandResult(success ? Status.Success : Status.Error, Optional.empty());
    }

    public boolean isSuccess() {
        return status == Status.Success || status == Status.Warning;
    }

    public Status getStatus() {
        return status;
    }

    public Optional<String> getStatusMessage() {
        return statusMessage;
    }

    public Optional<List<Entry>> getDirEntries() {
        return Optional.ofNullable(dirEntries);
    }

    public Optional<Map<String, Object>> getParameters() {
        return Optional.ofNullable(parameters);
    }

    public Optional<Exception> getException() {
        return Optional.ofNullable(exception);
    }
}
