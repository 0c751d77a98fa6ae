package com.ixlavio.connector.api.interfaces;

import com.ixlavio.connector.api.event.ConnectorEventName;
import com.ixlavio.connector.api.event.ConnectorEventUtil;
import com.ixlavio.connector.api.helper.Logger;
import com.ixlavio.connector.shell.interfaces.IConnectorHost;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

/**
 * setup must run before getEvents, because connectorEvents stays null until then.
 */
public abstract class ConnectorBase {
	
	protected IConnectorHost connectorHost;
	protected Logger logger;

	private Map<ConnectorEventName, Method> connectorEvents;
	
	/**
	 * Internal setup and initialization
	 * @param connectorHost
	 * Host object for this connector
	 */
	public void setup(IConnectorHost connectorHost) {
		// setup does not set the logger; it remains null until setLogger is called.
		this.connectorHost = connectorHost;

		// Setup event methods
		connectorEvents = ConnectorEventUtil.processEventAnnotations(this.getClass());
	}

	/**
	 * Get connector host object
	 * @return
	 * {@link IConnectorHost}
	 */
	public IConnectorHost getConnectorHost() {
		return connectorHost;
	}

	/**
	 * Return a {@code Map} of the event methods found on this class's annotations.
	 * <p>
	 * The event methods are called whenever the corresponding events occur while the
	 * connector is executing.
	 * @return
	 * an unmodifiable {@code Map} of {@link ConnectorEventName} to the method that will be called
	 * when the event occurs.
	 */
	public final Map<ConnectorEventName, Method> getEvents() {
		// A read-only view of the map from the latest setup; a later setup replaces the field, and
		// views returned earlier keep showing the old map.
		return Collections.unmodifiableMap(connectorEvents);
	}

	/**
	 * Set the logger
	 * 
	 * @param logger
	 * Connector's logger
	 */
	public void setLogger(Logger logger) {
		this.logger = logger;
	}

	/**
	 * Get the logger
	 * 
	 * @return
	 * Connector's logger which is based on {@link IConnectorLogger}
	 */
	public Logger getLogger() {
		return logger;
	}

}
