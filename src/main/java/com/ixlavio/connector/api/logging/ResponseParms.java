package com.ixlavio.connector.api.logging;

import com.ixlavio.connector.api.command.ConnectorCommandResult;
import com.ixlavio.connector.shell.interfaces.IConnectorLogger;

/**
 * Response values handed to IConnectorLogger.logResponse. This class is not final.
 */
public class ResponseParms {
    /**
     * An Integer, so an unset code is null. Unboxing getResponseCode() into an int throws
     * NullPointerException in that case.
     */
    private final Integer responseCode;
    private final String responseLine;
    private final String responseText;
    /**
     * A plain String, unlike the Optional used in CommandResultParms, so absence is signalled only
     * by null.
     */
    private final String statusMessage;
    private final ConnectorCommandResult.Status status;

    public ResponseParms(Integer responseCode, String responseLine, String responseText, String statusMessage, ConnectorCommandResult.Status status) {
        this.responseCode = responseCode;
        this.responseLine = responseLine;
        this.responseText = responseText;
        this.statusMessage = statusMessage;
        this.status = status;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getResponseLine() {
        return responseLine;
    }

    public String getResponseText() {
        return responseText;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public ConnectorCommandResult.Status getStatus() {
        return status;
    }

    /**
     * Builder that collects the parameters and passes them to the logger.
     */
    public static class ResponseLogger {

        private Integer responseCode = null;
        private String responseLine = null;
        private String responseText = null;
        private String statusMessage = null;
        /**
         * Status has no explicit default and is null unless setStatus is called. The other fields
         * also default to null.
         */
        private ConnectorCommandResult.Status status;

        private final IConnectorLogger iConnectorLogger;

        public ResponseLogger(IConnectorLogger iConnectorLogger) {
            this.iConnectorLogger = iConnectorLogger;
        }

        /**
         * Set the responseCode for this ResponseParms.
         * @param responseCode
         * @return the ResponseParms builder object
         */
        public ResponseLogger setResponseCode(Integer responseCode) {
            this.responseCode = responseCode;

            return this;
        }

        /**
         * Set the responseLine for this ResponseParms.
         * @param responseLine
         * @return the ResponseParms builder object
         */
        public ResponseLogger setResponseLine(String responseLine) {
            this.responseLine = responseLine;

            return this;
        }

        /**
         * Set the responseText for this ResponseParms.
         * @param responseText
         * @return the ResponseParms builder object
         */
        public ResponseLogger setResponseText(String responseText) {
            this.responseText = responseText;

            return this;
        }

        /**
         * Set the statusMessage for this ResponseParms.
         * @param statusMessage
         * @return the ResponseParms builder object
         */
        public ResponseLogger setStatusMessage(String statusMessage) {
            this.statusMessage = statusMessage;

            return this;
        }

        /**
         * Set the response status for this ResponseParms.
         * @param status
         * @return the ResponseParms builder object
         */
        public ResponseLogger setStatus(ConnectorCommandResult.Status status) {
            this.status = status;

            return this;
        }

        /**
         * Builds a new snapshot on each call, so changing the builder afterwards does not affect
         * parms already logged.
         */
        private ResponseParms buildResponseParms() {
            return new ResponseParms(
                    responseCode,
                    responseLine,
                    responseText,
                    statusMessage,
                    status
            );
        }

        public void log() {
            iConnectorLogger.logResponse(buildResponseParms());
        }
    }
}
