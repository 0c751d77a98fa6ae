package com.ixlavio.connector.api.property;

import com.ixlavio.connector.api.ConnectorException;

/**
 *  This exception is thrown when there's a property issue.
 */
public class ConnectorPropertyException extends ConnectorException {

	/**
	 * Keeps the cause so the underlying failure stays in the stack trace.
	 */
	public ConnectorPropertyException(String message, Throwable cause) {
		super(message, cause);
	}

	public ConnectorPropertyException(Throwable cause) {
		super(cause);
	}

	public ConnectorPropertyException(String message) {
		super(message);
	}

}
