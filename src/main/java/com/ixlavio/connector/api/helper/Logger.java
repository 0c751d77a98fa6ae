/*
 * Forwards log records to the host IConnectorLogger through its builder-style calls, and most
 * methods silently skip when that host logger is null. Debug output is gated by the supplier given
 * at construction, which is queried again on every debug call. The most recent line-style response
 * is kept so callers can read it back later.
 */
package com.ixlavio.connector.api.helper;

import com.ixlavio.connector.api.command.ConnectorCommandResult;
import com.ixlavio.connector.api.logging.LogLevel;
import com.ixlavio.connector.shell.interfaces.IConnectorLogger;

/**
 * Implementation that sends execution logs to the host
 */
public class Logger {

	IConnectorLogger connectionLogger;
	CheckedSupplier<Boolean> enableDebug;
	private String responseLine = null;

	public Logger(IConnectorLogger connectionLogger, CheckedSupplier<Boolean> enableDebug) {
		this.connectionLogger = connectionLogger;
		this.enableDebug = enableDebug;
	}

	public void logRequest(String requestType, String requestText) {
		if (connectionLogger != null) {
			connectionLogger
			.request()
			.setRequestType(requestType)
			.setRequestText(requestText)
			.log();
		}
	}

	public void logResponse(Integer responseCode, String responseText, String message, ConnectorCommandResult.Status status) {
		if (connectionLogger != null) {
			connectionLogger
			.response()
			.setResponseCode(responseCode)
			.setResponseText(responseText)
			.setStatusMessage(message)
			.setStatus(status)
			.log();
		}
	}

	public void logResponse(String responseLine, String message, ConnectorCommandResult.Status status) {
		if (connectionLogger != null) {
			// Stored only when a host logger exists, so getLastResponseLine stays null if logging
			// is disabled, and the two-code overload never changes it.
			this.responseLine = responseLine;
			connectionLogger
			.response()
			.setResponseLine(responseLine)
			.setStatusMessage(message)
			.setStatus(status)
			.log();
		}
	}

	public void logDetail(String message, int level) {
		if (connectionLogger != null) {
			connectionLogger.detail().setMessage(message).setLevel(level).log();
		}
	}

	public void logDetail(String message, LogLevel logLevel) {
		if (connectionLogger != null) {
			connectionLogger.detail().setMessage(message).setLevel(logLevel).log();
		}
	}

	public void logWarning(String message) {
		if (connectionLogger != null) {
			connectionLogger.warning().setMessage(message).log();
		}
	}

	public void logError(String message) {
		if (connectionLogger != null) {
			connectionLogger.error().setMessage(message).log();
		}
	}

	public void logThrowable(Throwable throwable) {
		if (connectionLogger != null) {
			connectionLogger.throwable().setThrowable(throwable).log();
		}
	}

	public void logHint(String content) {
		// This method has no null guard, so it requires a non-null host logger.
		connectionLogger.logHint(content);
	}

	/**
	 * Return the last string used with the {@code logResponse(String responseLine, ...)} method
	 * @return
	 * Last logged response line, or null if none was logged
	 */
	public String getLastResponseLine() {
		return responseLine;
	}

	public void debug(String message) {
		debug(message, null);
	}

	public void debug(Throwable throwable) {
		debug(null, throwable);
	}

	public void debug(String message, Throwable throwable) {
		// Both single-argument overloads land here with the other argument null; nothing is sent
		// unless the supplier reports true, and the host logger must then be non-null.
		if (isDebugEnabled()) {
			connectionLogger.debug(message, throwable);
		}
	}

	protected Boolean isDebugEnabled() {
		try {
			// The flag is re-read on each call, so a change to the backing setting takes effect
			// immediately. If the supplier throws, that exception is reported on the host debug
			// channel and debugging counts as off.
			return enableDebug.get();
		}
		catch(Exception e) {
			connectionLogger.debug("Caught exception while checking 'EnableDebug' property", e);
			return false;
		}
	}
}
