package com.ixlavio.connector.api.logging;

import com.ixlavio.connector.api.command.ConnectorCommandResult;
import com.ixlavio.connector.shell.interfaces.IConnectorLogger;

import java.util.Optional;

/**
 * Immutable set of command-result values handed to IConnectorLogger.logCommandResult. The fields
 * are final, but statusMessage may hold null rather than Optional.empty() when the builder never
 * set it.
 */
public final class CommandResultParms {
    private final ConnectorCommandResult connectorCommandResult;
    private final ConnectorCommandResult.Status status;
    /**
     * Can be null, so callers must check for null before calling Optional methods on it.
     */
    private final Optional<String> statusMessage;

    /**
     * -1 means the size was never set on the builder.
     */
    private final long fileSize;
    private final long lastModified;
    private final String copyPath;

    private final boolean deleteFailed;

    public CommandResultParms(
            ConnectorCommandResult connectorCommandResult,
            ConnectorCommandResult.Status status,
            Optional<String> statusMessage,
            long fileSize,
            long lastModified,
            String copyPath,
            boolean deleteFailed) {
        this.connectorCommandResult = connectorCommandResult;
        this.status = status;
        this.statusMessage = statusMessage;
        this.fileSize = fileSize;
        this.lastModified = lastModified;
        this.copyPath = copyPath;
        this.deleteFailed = deleteFailed;
    }

    public ConnectorCommandResult getConnectorCommandResult() {
        return connectorCommandResult;
    }

    public ConnectorCommandResult.Status getStatus() {
        return status;
    }

    public Optional<String> getStatusMessage() {
        return statusMessage;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getCopyPath() {
        return copyPath;
    }

    public boolean isDeleteFailed() {
        return deleteFailed;
    }

    /**
     * Builder that collects the parameters and passes them to the logger.
     */
    public static class ResultLogger {

        /**
         * Status and statusMessage start null. They are filled only by setConnectorCommandResult
         * or by their own setters.
         */
        private ConnectorCommandResult connectorCommandResult;
        private ConnectorCommandResult.Status status;
        private Optional<String> statusMessage;
        /**
         * The -1 defaults mark fileSize and lastModified as unset and are passed through
         * unchanged.
         */
        private long fileSize = -1;
        private long lastModified = -1;

        private String copyPath = null;
        private boolean deleteFailed = false;

        private final IConnectorLogger iConnectorLogger;

        public ResultLogger(IConnectorLogger iConnectorLogger) {
            this.iConnectorLogger = iConnectorLogger;
        }

        /**
         * Set the connectorCommandResult object for this ResultLogger and copy its status and status message.
         * @param connectorCommandResult
         * @return the ResultLogger builder object
         */
        public ResultLogger setConnectorCommandResult(ConnectorCommandResult connectorCommandResult) {
            this.connectorCommandResult = connectorCommandResult;
            this.status = connectorCommandResult.getStatus();
            this.statusMessage = connectorCommandResult.getStatusMessage();

            return this;
        }

        /**
         * Set the status for this ResultLogger.
         * @param status
         * @return the ResultLogger builder object
         */
        public ResultLogger setStatus(ConnectorCommandResult.Status status) {
            this.status = status;

            return this;
        }

        /**
         * Set the statusMessage for this ResultLogger.
         * @param statusMessage
         * @return the ResultLogger builder object
         */
        public ResultLogger setStatusMessage(Optional<String> statusMessage) {
            this.statusMessage = statusMessage;
            return this;
        }

        /**
         * Set the fileSize for this ResultLogger.
         * @param fileSize
         * @return the ResultLogger builder object
         */
        public ResultLogger setFileSize(long fileSize) {
            this.fileSize = fileSize;

            return this;
        }

        /**
         * Set the lastModified for this ResultLogger.
         * @param lastModified
         * @return the ResultLogger builder object
         */
        public ResultLogger setLastModified(long lastModified) {
            this.lastModified = lastModified;

            return this;
        }

        public ResultLogger setCopyPath(String copyPath) {
            this.copyPath = copyPath;

            return this;
        }

        public ResultLogger setDeleteFailed(boolean deleteFailed) {
            this.deleteFailed = deleteFailed;

            return this;
        }

        /**
         * Each call takes a fresh snapshot of the current fields, so the builder can be changed
         * and logged again.
         */
        private CommandResultParms buildResultParms() {
            return new CommandResultParms(
                    connectorCommandResult,
                    status,
                    statusMessage,
                    fileSize,
                    lastModified,
                    copyPath,
                    deleteFailed
            );
        }

        /**
         * Log the command result built with this ResultLogger.
         * @return the command result returned by the logger
         */
        public ConnectorCommandResult log() {
            return iConnectorLogger.logCommandResult(buildResultParms());
        }
    }
}
