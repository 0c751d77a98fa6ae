package com.ixlavio.connector.api;

/**
 * Exception thrown by connectors and by the command processing around them.
 */
public class ConnectorException extends Exception {
	private static final long serialVersionUID = 1L;

	public ConnectorException(String message) {
		super(message);
	}

	public ConnectorException(Throwable cause) {
		super(cause);
	}

	public ConnectorException(String message, Throwable cause) {
		super(message, cause);
	}
}
