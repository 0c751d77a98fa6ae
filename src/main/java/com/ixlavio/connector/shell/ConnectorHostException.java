package com.ixlavio.connector.shell;

import com.ixlavio.connector.api.ConnectorException;

/**
 * Exception indicating a problem that occurred either in the implementation
 * or the host.
 */
public class ConnectorHostException extends ConnectorException {
    /**
     * Each constructor only passes through to ConnectorException; the subtype lets callers catch
     * host or implementation failures on their own.
     */
    public ConnectorHostException(String message, Throwable thr) {
        super(message, thr);
    }
    public ConnectorHostException(Throwable thr) {
        super(thr);
    }
    public ConnectorHostException(String message) {
        super(message);
    }
}
