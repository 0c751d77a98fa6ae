package com.ixlavio.connector.api.logging;

import com.ixlavio.connector.shell.interfaces.IConnectorLogger;

/**
 * This class is not final, unlike the file and result holders, so it can be subclassed.
 */
public class DetailParms {
    private final String message;
    private final int level;
    private final boolean error;
    private final boolean warning;

    public DetailParms(String message,
                       int level,
                       boolean error,
                       boolean warning) {
        this.message = message;
        this.level = level;
        this.error = error;
        this.warning = warning;
    }

    public String getMessage() { return message; }

    public int getLevel() {
        return level;
    }

    public boolean isError() {
        return error;
    }

    public boolean isWarning() {
        return warning;
    }

    /**
     * Builder that collects the parameters and passes them to the logger.
     */
    public static class DetailLogger {

        private String message = null;
        /**
         * Level defaults to 0. Error and warning are independent flags that may both be true.
         */
        private int level = 0;
        private boolean error = false;
        private boolean warning = false;

        private final IConnectorLogger iConnectorLogger;

        public DetailLogger(IConnectorLogger iConnectorLogger) {
            this.iConnectorLogger = iConnectorLogger;
        }

        /**
         * Set the message for this DetailParms.
         * @param message
         * @return the DetailParms builder object
         */
        public DetailLogger setMessage(String message) {
            this.message = message;

            return this;
        }

        /**
         * Set the level for this DetailParms.
         * @param level
         * @return the DetailParms builder object
         */
        public DetailLogger setLevel(int level) {
            this.level = level;

            return this;
        }

        /**
         * Stores the level number taken from logLevel. A null logLevel throws
         * NullPointerException. Whichever setLevel overload runs last wins.
         */
        public DetailLogger setLevel(LogLevel logLevel) {
            this.level = logLevel.getLevel();

            return this;
        }

        /**
         * Set the error for this DetailParms.
         * @param error
         * @return the DetailParms builder object
         */
        public DetailLogger setError(boolean error) {
            this.error = error;

            return this;
        }

        /**
         * Set the warning for this DetailParms.
         * @param warning
         * @return the DetailParms builder object
         */
        public DetailLogger setWarning(boolean warning) {
            this.warning = warning;

            return this;
        }

        /**
         * Public, unlike the other builders' build methods, so callers can get the parms without
         * logging them.
         */
        public DetailParms buildDetailParms() {
            return new DetailParms(
                    message,
                    level,
                    error,
                    warning
            );
        }

        /**
         * The message is null unless set and is passed to the logger unchanged.
         */
        public void log() {
            iConnectorLogger.logDetail(buildDetailParms());
        }
    }
}
