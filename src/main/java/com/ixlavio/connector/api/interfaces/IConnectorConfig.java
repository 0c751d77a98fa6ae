package com.ixlavio.connector.api.interfaces;

import com.ixlavio.connector.api.ConnectorAuth;
import com.ixlavio.connector.api.ConnectorClient;
import com.ixlavio.connector.api.ConnectorException;
import com.ixlavio.connector.api.ConnectorReceiver;
import com.ixlavio.connector.api.command.ConnectorCommandOptionsParms;

import java.util.List;
import java.util.Map;

/**
 * Interface to configure a connector and identify what optional functionalities
 * are provided.
 */
public interface IConnectorConfig {
	/**
	 * Set up this connector.
	 * <p>
	 * This method provides an opportunity to customize the way the connector
	 * builds its properties and/or commands.
	 * @return this instance, for chaining
	 */
	public IConnectorConfig setup();

	/**
	 * Return the name of this connector, used for matching URL schemes. The
	 * scheme name uniquely identifies this connector and distinguishes it from
	 * others.  It should contain only characters that are legal in a URL scheme.
	 * @return the URI scheme name
	 */
	public String getSchemeName();

	/**
	 * Return the description of this connector that appears in fields that help
	 * a human identify which connector to use.
	 * @return description of the connector
	 */
	public String getDescription();

	/**
	 * Return the information block describing this connector. This is usually a
	 * multi-line description of the connector and provides much more information
	 * than the description text.
	 * @return help text
	 */
	public String getInfoText();

	/**
	 * Return a list of property names that should be excluded from the Connector Builder.
	 * @return
	 * List of all excluded property names
	 */
	public List<String> getPropertiesExcluded();

	/**
	 * Return a list of excluded types.
	 * @return
	 * List of all excluded types
	 */
	public List<String> getTypeExcluded();

	
	/**
	 * Create a new instance of this connector's client code.
	 * <p>
	 * Should return null only if this connector does not have client code.
	 * @return new client instance, or null if there is no client
	 * @throws ConnectorException on errors creating a new client
	 */
	public ConnectorClient newClient() throws ConnectorException;
	/**
	 * Check whether this connector has client code
	 * @return true if the connector has client code, false otherwise
	 */
	public boolean hasClient();
	/**
	 * Create a new instance of this connector's authentication code.
	 * <p>
	 * Should return null only if this connector does not have authentication code.
	 * @return new authentication instance, or null if there is no authentication
	 * @throws ConnectorException on errors creating a new authentication instance
	 */
	public ConnectorAuth newAuth() throws ConnectorException;
	/**
	 * Check whether this connector has authentication code
	 * @return true if the connector has authentication code, false otherwise
	 */
	public boolean hasAuth();
	/**
	 * Create a new instance of this connector's receiver code.
	 * <p>
	 * Should return null only if this connector does not have receiver code.
	 * @return new receiver instance, or null if there is no receiver
	 * @throws ConnectorException on errors creating a new receiver
	 */
	public ConnectorReceiver newReceiver() throws ConnectorException;
	/**
	 * Check whether this connector has receiver code
	 * @return true if the connector has receiver code, false otherwise
	 */
	public boolean hasReceiver();
	/**
	 * Get the set of properties associated with this connector
	 * @return map of property names to property objects
	 */
	public Map<String, IConnectorProperty<?>> getConnectorProperties();
	/**
	 * Check whether a named property has been defined
	 * @param propName
	 * Name of the property
	 * @return true if the property has been defined, false otherwise
	 */
	public boolean hasConnectorProperty(String propName);
	
	/**
	 * Get the set of commands understood by this connector for Java methods
	 */
	public Map<String,ConnectorCommandOptionsParms> getClientCommands();


}
