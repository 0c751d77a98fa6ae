package com.ixlavio.connector.api.interfaces;

import java.io.InputStream;
import java.util.Map;

/**
 * There is no setFile here; only a stream can be supplied through this interface, while getFile
 * may still return a file.
 */
public interface IConnectorOutgoing {
	public IConnectorOutgoing setStream(InputStream stream);
	public boolean isFile();
	public IConnectorFile getFile();
	public boolean isStream();
	public InputStream getStream();

	/**
	 * @param transferId
	 * Unique identifer for this file
	 */
	public void setTransferId(String transferId);

	/**
	 * Get the transfer identifier associated with this file
	 * @return
	 * Unique transfer identifier
	 */
	public String getTransferId();
	/**
	 * Get the display name associated with this file
	 * @return
	 * Display name of the file
	 */
	public String getName();

	public String getPath();

	/**
	 * Boxed Long rather than long, so callers must allow for a null length.
	 */
	public Long getLength();

	/**
	 * Returns an IConnectorFile, separate from getFile.
	 */
	public IConnectorFile getSentboxCopy();

	public String getDefaultName();

	/**
	 * Set metadata values associated with this file.
	 * @param metadata
	 * Metadata name-value pairs
	 */
	public void setMetadata(Map<String,String> metadata);

	/**
	 * Get all of the associated metadata.
	 * @return
	 * All metadata name-value pairs
	 */
	public Map<String,String> getMetadata();

    /**
     * Set the forward flag to forward the file to another connector or
     * back to itself.
     * 
     * @param forward
     * true to forward, false otherwise.
     */
    public void setForward(boolean forward);

    /**
     * Check to see if the forward flag is set.  This is set by the connector
	 * to specify that the file is scheduled to be forwarded. 
     * 
     * @return
     * true if the forward flag is set.  false otherwise.
     */
    public boolean isForward();
}
