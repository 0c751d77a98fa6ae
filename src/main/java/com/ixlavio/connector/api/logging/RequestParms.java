package com.ixlavio.connector.api.logging;

import com.ixlavio.connector.shell.interfaces.IConnectorLogger;

/**
 * Request type and text handed to IConnectorLogger.logRequest. This class is not final.
 */
public class RequestParms {
    private final String requestType;
    private final String requestText;

    public RequestParms(String requestType, String requestText) {
        this.requestType = requestType;
        this.requestText = requestText;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getRequestText() {
        return requestText;
    }

    /**
     * Builder that collects the parameters and passes them to the logger.
     */
    public static class RequestLogger {
        /**
         * Both default to null and are passed to the logger as-is when unset.
         */
        private String requestType = null;
        private String requestText = null;

        private final IConnectorLogger iConnectorLogger;

        public RequestLogger(IConnectorLogger iConnectorLogger) {
            this.iConnectorLogger = iConnectorLogger;
        }

        /**
         * Set the RequestType for this RequestParms.
         * @param requestType
         * @return the RequestParms builder object
         */
        public RequestLogger setRequestType(String requestType) {
            this.requestType = requestType;

            return this;
        }

        /**
         * Set the RequestText for this RequestParms.
         * @param requestText
         * @return the RequestParms builder object
         */
        public RequestLogger setRequestText(String requestText) {
            this.requestText = requestText;

            return this;
        }

        private RequestParms buildRequestParms() {
            return new RequestParms(
                    requestType,
                    requestText
            );
        }

        /**
         * Builds a fresh snapshot on each call and returns nothing.
         */
        public void log() {
            iConnectorLogger.logRequest(buildRequestParms());
        }
    }
}
