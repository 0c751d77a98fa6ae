package com.ixlavio.connector.api.logging;

import com.ixlavio.connector.shell.interfaces.IConnectorLogger;

/**
 * Throwable plus flag handed to IConnectorLogger.logThrowable. This class is not final.
 */
public class ThrowableParms {
    private final Throwable throwable;
    private final boolean logResult;

    public ThrowableParms(Throwable throwable, boolean logResult) {
        this.throwable = throwable;
        this.logResult = logResult;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public boolean isLogResult() {
        return logResult;
    }

    /**
     * Builder that collects the parameters and passes them to the logger.
     */
    public static class ThrowableLogger {
        private Throwable throwable = null;
        /**
         * The throwable defaults to null and logResult to false. Only the flag's value is stored
         * here.
         */
        private boolean logResult = false;

        private final IConnectorLogger iConnectorLogger;

        public ThrowableLogger(IConnectorLogger iConnectorLogger) {
            this.iConnectorLogger = iConnectorLogger;
        }

        /**
         * Set the throwable for this ThrowableParms.
         * @param throwable
         * @return the ThrowableParms builder object
         */
        public ThrowableLogger setThrowable(Throwable throwable) {
            this.throwable = throwable;

            return this;
        }

        /**
         * Set the logResult for this ThrowableParms.
         * @param logResult
         * @return the ThrowableParms builder object
         */
        public ThrowableLogger setLogResult(boolean logResult) {
            this.logResult = logResult;

            return this;
        }

        private ThrowableParms buildThrowableParms() {
            return new ThrowableParms(
                    throwable,
                    logResult
            );
        }

        /**
         * Builds a fresh snapshot on each call and returns nothing.
         */
        public void log() {
            iConnectorLogger.logThrowable(buildThrowableParms());
        }
    }
}
