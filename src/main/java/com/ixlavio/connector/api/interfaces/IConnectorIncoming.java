package com.ixlavio.connector.api.interfaces;

import java.io.OutputStream;
import java.util.Map;

public interface IConnectorIncoming {
	/**
	 * setFile and setStream return this interface so calls can be chained; isFile and isStream
	 * report which one applies.
	 */
	public IConnectorIncoming setFile(IConnectorFile file);
	public IConnectorIncoming setStream(OutputStream stream);
	public boolean isFile();
	public IConnectorFile getFile();
	public boolean isStream();
	public OutputStream getStream();

	/**
	 * @param transferId
	 * Unique identifer for this file
	 */
	public void setTransferId(String transferId);

	/**
	 * Get the unique transfer identification code associated with this file
	 * 
	 * @return
	 * Unique identifier
	 */
	public String getTransferId();

	public String getName();
	public String getPath();

	/**
	 * Returns an IConnectorFile, separate from the file given to setFile.
	 */
	public IConnectorFile getReceivedboxCopy();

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

}
