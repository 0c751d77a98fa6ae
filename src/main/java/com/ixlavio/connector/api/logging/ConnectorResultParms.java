/*
 * Carries a connector result event's status and optional message to the logger. Callers create a
 * ResultLogger with an IConnectorLogger, set the status and message in any order, then call log.
 * log builds an immutable ConnectorResultParms and hands it to logConnectorResult. Each log call
 * builds a fresh object from the builder's current fields, so one builder can log more than once.
 */
package com.ixlavio.connector.api.logging;

import com.ixlavio.connector.api.event.ConnectorResultEvent;
import com.ixlavio.connector.shell.interfaces.IConnectorLogger;

import java.util.Optional;

public final class ConnectorResultParms {
    private final ConnectorResultEvent.Status status;
    private final Optional<String> statusMessage;

    public ConnectorResultParms(ConnectorResultEvent.Status status,
                                Optional<String> statusMessage) {
        this.status = status;
        this.statusMessage = statusMessage;
    }

    public ConnectorResultEvent.Status getStatus() {
        return status;
    }

    public Optional<String> getStatusMessage() {
        return statusMessage;
    }

    /**
     * Builder that collects the parameters and passes them to the logger.
     */
    public static class ResultLogger {
        /**
         * Starts as null if setStatus is never called.
         */
        private ConnectorResultEvent.Status status;
        /**
         * Starts as null rather than Optional.empty(), so an unset message reaches the logger as
         * null.
         */
        private Optional<String> statusMessage;

        private final IConnectorLogger iConnectorLogger;

        public ResultLogger(IConnectorLogger iConnectorLogger) {
            this.iConnectorLogger = iConnectorLogger;
        }

        /**
         * Set the status for this ConnectorResultParms.
         * @param status
         * @return the ConnectorResultParms builder object
         */
        public ResultLogger setStatus(ConnectorResultEvent.Status status) {
            this.status = status;

            return this;
        }

        /**
         * Set the statusMessage for this ConnectorResultParms.
         * @param statusMessage
         * @return the ConnectorResultParms builder object
         */
        public ResultLogger setStatusMessage(Optional<String> statusMessage) {
            this.statusMessage = statusMessage;
            return this;
        }

        private ConnectorResultParms buildResultParms() {
            return new ConnectorResultParms(
                    status,
                    statusMessage
            );
        }

        /**
         * Nothing is checked before the call, so any field left unset is passed on as null.
         */
        public void log() {
            iConnectorLogger.logConnectorResult(buildResultParms());
        }
    }
}
