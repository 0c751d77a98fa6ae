/*
 * Describes a connector host: its scheme name, identity strings, which commands and options it
 * supports, and optional client, auth and receiver objects, each paired with a has-method. It also
 * exposes property lookup, a forward handler thread, a shutting-down flag and a pending cache
 * keyed by service context strings.
 */
package com.ixlavio.connector.shell.interfaces;

import com.ixlavio.connector.api.ConnectorAuth;
import com.ixlavio.connector.api.ConnectorClient;
import com.ixlavio.connector.api.ConnectorException;
import com.ixlavio.connector.api.ConnectorReceiver;
import com.ixlavio.connector.api.command.ConnectorCommandName;

import java.util.Optional;

public interface IConnectorHost {

	public String getSchemeName();

    public boolean isSupported(ConnectorCommandName command);
    
    public boolean isSupported(String opt);

	public boolean hasConnectorClient();
	
	public ConnectorClient getConnectorClientNotForCommandProcessing() throws ConnectorException;
	
	public boolean hasConnectorAuth();
	
    public ConnectorAuth getConnectorAuth() throws ConnectorException;
	
	/**
	 * By default a host reports no receiver and getConnectorReceiver returns null, so callers
	 * should check hasConnectorReceiver before using the receiver.
	 */
	public default boolean hasConnectorReceiver() { return false; }
	
	public default ConnectorReceiver getConnectorReceiver() throws ConnectorException { return null; }

	public Optional<String> getPropertyValue(String name);
	
	public boolean isConnectorProperty(String name);
	
	public String getUID();

	public String getAlias();
	
	public String getVersion();

	public Optional<String> getUnderlyingPath(ConnectorClient client, String path);

    public Thread getForwardHandlerThread();

    /**
     * Starts the thread that getForwardHandlerThread returns, using the given method and path.
     */
    public void startForwardHandlerThread(String method, String path);

    public boolean _isShuttingDown();

    public void _setShuttingDown(boolean b);
    
	public void addToPendingCache(String serviceContext);
	
	public void removeFromPendingCache(String serviceContext);
	
	public long getPendingCacheSize();
	
	/**
	 * Does nothing by default, so implementations override it only if they generate properties.
	 */
	public default void generateProperties(boolean currentPropertiesInvalid) {}
}
