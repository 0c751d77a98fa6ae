package com.ixlavio.connector.api.logging;

import com.ixlavio.connector.api.directory.Entry;
import com.ixlavio.connector.api.interfaces.IConnectorIncoming;
import com.ixlavio.connector.api.interfaces.IConnectorOutgoing;
import com.ixlavio.connector.shell.interfaces.IConnectorLogger;

/**
 * Immutable set of file values for IConnectorLogger.logFile. The getters return the same
 * references passed to the constructor.
 */
public final class FileParms {
    private final IConnectorIncoming incoming;
    private final IConnectorOutgoing outgoing;
    private final Entry entry;
    private final int fileNum;
    private final int fileCount;

    public FileParms(IConnectorIncoming incoming,
                     IConnectorOutgoing outgoing,
                     Entry entry,
                     int fileNum,
                     int fileCount) {
        this.incoming = incoming;
        this.outgoing = outgoing;
        this.entry = entry;
        this.fileNum = fileNum;
        this.fileCount = fileCount;
    }

    public IConnectorIncoming getIncoming() {
        return incoming;
    }

    public IConnectorOutgoing getOutgoing() {
        return outgoing;
    }

    public Entry getEntry() {
        return entry;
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
         * Incoming, outgoing and entry all default to null. Nothing requires exactly one
         * direction, so both or neither may be set.
         */
        private IConnectorIncoming incoming = null;
        private IConnectorOutgoing outgoing = null;
        private Entry entry = null;
        /**
         * FileNum and fileCount default to 0 and are stored as given, with no range check.
         */
        private int fileNum = 0;
        private int fileCount = 0;

        private final IConnectorLogger iConnectorLogger;

        public FileLogger(IConnectorLogger iConnectorLogger) {
            this.iConnectorLogger = iConnectorLogger;
        }

        /**
         * Set the IConnectorIncoming object for this FileParms.
         * @param incoming
         * @return the FileParms builder object
         */
        public FileLogger setIncoming(IConnectorIncoming incoming) {
            this.incoming = incoming;

            return this;
        }

        /**
         * Set the IConnectorOutgoing object for this FileParms.
         * @param outgoing
         * @return the FileParms builder object
         */
        public FileLogger setOutgoing(IConnectorOutgoing outgoing) {
            this.outgoing = outgoing;

            return this;
        }

        /**
         * Set the entry for this FileParms.
         * @param entry
         * @return the FileParms builder object
         */
        public FileLogger setEntry(Entry entry) {
            this.entry = entry;

            return this;
        }

        /**
         * Set the fileNum for this FileParms.
         * @param fileNum
         * @return the FileParms builder object
         */
        public FileLogger setFileNum(int fileNum) {
            this.fileNum = fileNum;

            return this;
        }

        /**
         * Set the fileCount for this FileParms.
         * @param fileCount
         * @return the FileParms builder object
         */
        public FileLogger setFileCount(int fileCount) {
            this.fileCount = fileCount;

            return this;
        }

        /**
         * Builds a new snapshot on each call, so the builder can be reused for the next file.
         */
        private FileParms buildFileParms() {
            return new FileParms(
                    incoming,
                    outgoing,
                    entry,
                    fileNum,
                    fileCount
            );
        }

        /**
         * Returns nothing, so any outcome stays inside the logger.
         */
        public void log() {
            iConnectorLogger.logFile(buildFileParms());
        }
    }
}
