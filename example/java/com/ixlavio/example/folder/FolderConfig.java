/*
 * Declares the folder connector. The Connector annotation gives its scheme and description, Client
 * names FolderClient as the class that runs its commands, and each Property field holds one common
 * property built by CommonProperties.of. FolderClient receives this configuration in its
 * constructor but reads only resourcePath; none of the other properties is read in the client.
 */
package com.ixlavio.example.folder;

import com.ixlavio.connector.api.ConnectorConfig;
import com.ixlavio.connector.api.annotations.Client;
import com.ixlavio.connector.api.annotations.Connector;
import com.ixlavio.connector.api.annotations.Info;
import com.ixlavio.connector.api.annotations.Property;
import com.ixlavio.connector.api.interfaces.IConnectorProperty;
import com.ixlavio.connector.api.property.CommonProperties;
import com.ixlavio.connector.api.property.CommonProperty;

/**
 * The example "folder" connector: a folder of this machine, named by ResourcePath, stands in for
 * the remote side.
 */
@Connector(scheme = "folder", description = "Sends and receives files in a local folder.")
@Client(FolderClient.class)
public class FolderConfig extends ConnectorConfig {

	/**
	 * FolderClient.start reads this value at each session start and refuses the session unless it
	 * names an existing folder.
	 */
	@Property
	final IConnectorProperty<String> resourcePath = CommonProperties.of(CommonProperty.ResourcePath);

	@Property
	final IConnectorProperty<Integer> commandRetries = CommonProperties.of(CommonProperty.CommandRetries);

	@Property
	final IConnectorProperty<Integer> commandRetryDelay = CommonProperties.of(CommonProperty.CommandRetryDelay);

	@Property
	final IConnectorProperty<Boolean> nextFileOnFail = CommonProperties.of(CommonProperty.NextFileOnFail);

	@Property
	final IConnectorProperty<Boolean> doNotSendZeroLengthFiles = CommonProperties.of(CommonProperty.DoNotSendZeroLengthFiles);

	@Property
	final IConnectorProperty<Boolean> deleteReceivedZeroLengthFiles = CommonProperties.of(CommonProperty.DeleteReceivedZeroLengthFiles);

	@Property
	final IConnectorProperty<Integer> getNumberOfFilesLimit = CommonProperties.of(CommonProperty.GetNumberOfFilesLimit);

	@Property
	final IConnectorProperty<String> retrieveDirectorySort = CommonProperties.of(CommonProperty.RetrieveDirectorySort);

	@Property
	final IConnectorProperty<Boolean> storeAndForward = CommonProperties.of(CommonProperty.StoreAndForward);

	@Property
	final IConnectorProperty<Boolean> enableDebug = CommonProperties.of(CommonProperty.EnableDebug);

	/**
	 * Returns the connector's information text, two literals joined with a line break between
	 * them.
	 */
	@Info
	String info() {
		return "The folder connector puts files into the folder named by ResourcePath, gets them back,\n"
				+ "lists, deletes and reads or sets the attributes of the files there.";
	}
}
