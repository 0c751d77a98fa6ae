package com.ixlavio.connector.api;

import com.ixlavio.connector.api.interfaces.ConnectorBase;
import com.ixlavio.connector.shell.interfaces.ReceiverSessionFactory;

/**
 * The root class of the Connector receiver.
 * It is based on ConnectorBase.
 */
public abstract class ConnectorReceiver extends ConnectorBase {

	/**
	 * The enable method is called to enable or disable the reception.
	 * The implementation of this method should enable or disable any port listener, polling thread, etc.
	 * @param enabled True to enable reception. False to disable it.
	 * @throws ConnectorException Throws when the methods or thread fails
	 */
	public abstract void enable(final boolean enabled) throws ConnectorException;
	
	/**
	 * Implementation should call this to get the factory to create a receiving event.
	 * @return the receiver session factory
	 * @throws ConnectorException Throws when no receiver session factory is available
	 */
	public ReceiverSessionFactory getReceiverSessionFactory() throws ConnectorException {
		// The factory is looked up on every call. When none is available, an exception is thrown
		// instead of returning null.
		if (ReceiverSessionFactory.get().isPresent()) {
			return ReceiverSessionFactory.get().get();
		}
		
		throw new ConnectorException("Receiver session factory not supported.");
	}
}
