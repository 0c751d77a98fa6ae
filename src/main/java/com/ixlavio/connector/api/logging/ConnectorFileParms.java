package com.ixlavio.connector.api.logging;

import com.ixlavio.connector.api.receiver.IConnectorReceive;
import com.ixlavio.connector.shell.interfaces.IConnectorLogger;

/**
 * Immutable set of file values for IConnectorLogger.logConnectorFile. The receive field alone is
 * package-private and not final, so code in this package can reassign it after construction.
 */
public final class ConnectorFileParms {
    IConnectorReceive receive;
    private final String direction;
    private final String destination;
    private final int fileNum;
    private final int fileCount;

    public ConnectorFileParms(IConnectorReceive receive,
                              String direction,
                              String destination,
                              int fileNum,
                              int fileCount) {
        this.receive = receive;
        this.direction = direction;
        this.destination = destination;
        this.fileNum = fileNum;
        this.fileCount = fileCount;
    }

    public IConnectorReceive getReceive() {
        return receive;
    }

    public String getDirection() {
        return direction;
    }

    public String getDestination() {
        return destination;
    }

    public int getFileNum() {
        return fileNum;
    }

    public int getFileCount() {
        return fileCount;
    }

    /**
     * Builder that collects the parameters and passes them to the logger.
     */
    public static class FileLogger {
        /**
         * Direction and destination default to empty strings, and fileNum and fileCount to 0. A
         * string is null only if a setter was given null.
         */
        private IConnectorReceive receive = null;
        private String direction = "";
        private String destination = "";
        /**
         * FileNum and fileCount are stored as given, with no check that one lies within the other.
         */
        private int fileNum = 0;
        private int fileCount = 0;

        private final IConnectorLogger iConnectorLogger;

        public FileLogger(IConnectorLogger iConnectorLogger) {
            this.iConnectorLogger = iConnectorLogger;
        }

        /**
         * Set the IConnectorReceive object for this ConnectorFileParms.
         * @param receive
         * @return the ConnectorFileParms builder object
         */
        public FileLogger setReceive(IConnectorReceive receive) {
            this.receive = receive;

            return this;
        }

        /**
         * Set the direction for this ConnectorFileParms.
         * @param direction
         * @return the ConnectorFileParms builder object
         */
        public FileLogger setDirection(String direction) {
            this.direction = direction;

            return this;
        }

        /**
         * Set the destination for this ConnectorFileParms.
         * @param destination
         * @return the ConnectorFileParms builder object
         */
        public FileLogger setDestination(String destination) {
            this.destination = destination;

            return this;
        }

        /**
         * Set the fileNum for this ConnectorFileParms.
         * @param fileNum
         * @return the ConnectorFileParms builder object
         */
        public FileLogger setFileNum(int fileNum) {
            this.fileNum = fileNum;

            return this;
        }

        /**
         * Set the fileCount for this ConnectorFileParms.
         * @param fileCount
         * @return the ConnectorFileParms builder object
         */
        public FileLogger setFileCount(int fileCount) {
            this.fileCount = fileCount;

            return this;
        }

        /**
         * Builds a new snapshot on each call, so later setter calls do not change parms already
         * logged.
         */
        private ConnectorFileParms buildFileParms() {
            return new ConnectorFileParms(
                    receive,
                    direction,
                    destination,
                    fileNum,
                    fileCount
            );
        }

        /**
         * Returns nothing, so callers get no result back from this log call.
         */
        public void log() {
            iConnectorLogger.logConnectorFile(buildFileParms());
        }
    }
}
