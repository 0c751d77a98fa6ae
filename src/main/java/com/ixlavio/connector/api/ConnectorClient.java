package com.ixlavio.connector.api;

import com.ixlavio.connector.api.annotations.SessionEnd;
import com.ixlavio.connector.api.annotations.SessionStart;
import com.ixlavio.connector.api.command.ConnectorCommandName;
import com.ixlavio.connector.api.command.ConnectorCommandOptionsParms;
import com.ixlavio.connector.api.command.ConnectorCommandResult;
import com.ixlavio.connector.api.command.DirCommand;
import com.ixlavio.connector.api.command.GetCommand;
import com.ixlavio.connector.api.command.OtherCommand;
import com.ixlavio.connector.api.command.PutCommand;
import com.ixlavio.connector.api.helper.Annotations;
import com.ixlavio.connector.api.helper.Logger;
import com.ixlavio.connector.api.interfaces.ConnectorBase;
import com.ixlavio.connector.api.interfaces.IConnectorConfig;
import com.ixlavio.connector.api.interfaces.IConnectorIncoming;
import com.ixlavio.connector.api.interfaces.IConnectorProperty;
import com.ixlavio.connector.api.property.CommonProperty;
import com.ixlavio.connector.shell.interfaces.IConnector;
import com.ixlavio.connector.shell.interfaces.IConnectorAction;
import com.ixlavio.connector.shell.interfaces.IConnectorConnection;
import com.ixlavio.connector.shell.interfaces.IConnectorHost;
import com.ixlavio.connector.shell.interfaces.IConnectorLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.attribute.FileAttributeView;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * The root class of the implementation will extend from this base class for ConnectorClient.
 * The setup method provides the IConnectorConfig and IConnectorHost.
 * The execution of methods are based on the corresponding annotations (SessionStart, SessionEnd).
 * Commands are dispatched to the methods registered in the client commands of the configuration.
 */
public abstract class ConnectorClient extends ConnectorBase {
	/**
	 * All four fields stay null until setup is called.
	 */
	protected IConnectorConnection connectorConnection;
	protected IConnectorAction connectorAction;
	protected IConnectorLogger connectorLogger;
	protected IConnectorConfig connectorConfig;
	
	/**
	 * Stores the connector, configuration and host and creates the logger.
	 * @param connector Connector object
	 * @param connectorConfig Configuration of the object
	 * @param host The hosting application
	 * @return this client
	 */
	public ConnectorClient setup(IConnector connector, IConnectorConfig connectorConfig, IConnectorHost host) {
		this.connectorConnection = connector.getConnectorConnection();
		this.connectorAction = connector.getConnectorAction();
		this.connectorLogger = connector.getConnectorLogger();
		this.connectorConfig = connectorConfig;
		this.connectorHost = host;
		@SuppressWarnings("rawtypes")
		IConnectorProperty enableDebug = connectorConfig.getConnectorProperties().get(CommonProperty.EnableDebug.name());
		logger = new Logger(connector.getConnectorLogger(), () -> {
			if (enableDebug != null) {
				return (Boolean) enableDebug.getValue(this);
			}
			else {
				return Boolean.FALSE;
			}
		});
		return this;
	}

	/**
	 * Runs the methods annotated with SessionStart.
	 *
	 * @return True for initialized successfully.
	 * @throws com.ixlavio.connector.api.ConnectorException Method call if there is possible failure.
	 */
	public final boolean doInitialize() throws ConnectorException {
		return Annotations.runMethods(this, SessionStart.class, this.getLogger());
	}
	
	/**
	 * Reports the status of the external connection.
	 * @return true by default
	 */
	public boolean isConnected() {
		return true;
	}

	/**
	 * Handles all of the commands sent to the Put Command.
	 * @param putCommand command to process
	 * @return result of the put command
	 * @throws com.ixlavio.connector.api.ConnectorException Method call if there is possible failure.
	 * @throws java.io.IOException Method call if there is a failure to write or close a file
	 */
	public final ConnectorCommandResult doPut(PutCommand putCommand) throws ConnectorException, IOException {
		// Put, get, dir, other and attribute calls all go through execute, which invokes the
		// handler method registered for the command name. The cast assumes the handler's return
		// type.
		return (ConnectorCommandResult) execute(ConnectorCommandName.PUT, putCommand);
	}

	/**
	 * Handles all of the commands sent to the Get Command.
	 * @param getCommand command to process
	 * @return result of the get command
	 * @throws com.ixlavio.connector.api.ConnectorException Method call if there is possible failure.
	 * @throws java.io.IOException Method call if there is a failure to write or close a file
	 */
	public final ConnectorCommandResult doGet(GetCommand getCommand) throws ConnectorException, IOException {
		return (ConnectorCommandResult) execute(ConnectorCommandName.GET, getCommand);
	}

	/**
	 * Handles all of the commands sent to the Dir Command.
	 * @param dirCommand command to process
	 * @return result of the dir command
	 * @throws com.ixlavio.connector.api.ConnectorException Method call if there is possible failure.
	 * @throws java.io.IOException Method call if there is a failure to write or close a file
	 */
	public final ConnectorCommandResult doDir(DirCommand dirCommand) throws ConnectorException, IOException {
		return (ConnectorCommandResult) execute(ConnectorCommandName.DIR, dirCommand);
	}
	
	/**
	 * Handles commands not handled by doPut, doGet, or doDir, looked up by the command name.
	 * @param otherCommand command to process
	 * @return result of the other command
	 * @throws ConnectorException Method call if there is possible failure.
	 * @throws IOException Method call if there is a failure to write or close a file
	 */
	public final ConnectorCommandResult doOther(OtherCommand otherCommand) throws ConnectorException, IOException {
		// The command is found by the name it carries. Any name accepted by lookup can reach a
		// handler here.
		return (ConnectorCommandResult) execute(ConnectorCommandName.lookup(otherCommand.getCommandName()), otherCommand);
	}

	/**
	 * Attribute retrieval for a remote object.
	 * @param remoteObjectIdentifier Is the unique identifier for the objects
	 * @return file attributes of the object
	 * @throws com.ixlavio.connector.api.ConnectorException Throws when the methods or thread fails.
	 * @throws java.io.IOException Throws if the input or output stream fails to be created.
	 */
	public final FileAttributeView doGetAttributes(String remoteObjectIdentifier) throws ConnectorException, IOException {
		return (FileAttributeView) execute(ConnectorCommandName.ATTR, remoteObjectIdentifier);
	}
	
	/**
	 * Runs the methods annotated with SessionEnd.
	 *
	 * @return true shutdown succeeded false to shutdown failed
	 * @throws com.ixlavio.connector.api.ConnectorException Method call if there is possible failure.
	 */
	public final boolean doShutdown() throws ConnectorException {
		return Annotations.runMethods(this, SessionEnd.class, this.getLogger());
	}
	
	/**
	 * Copies src to dst once for a set of split copies. The current transfer id is saved and
	 * cleared so the copies get their own ids. The finally block puts it back even when the copy
	 * fails.
	 */
	public void splitTransfer(InputStream src, OutputStream dst, PutCommand command, IConnectorIncoming[] incoming) throws IOException {
		String saveTransferId = null;
		if (connectorAction!=null && connectorAction.getCommandProcessor()!=null) {
			saveTransferId = connectorAction.getCommandProcessor().getTransferId();
			connectorAction.getCommandProcessor().setTransferId(null);
		}
		try {
			// if we've got a logger, pre-assign the batch of transferIds
			// for the split copies
			if (connectorLogger!=null) {
				// File numbers continue after the existing split copies. Example: with 2 split
				// copies and 2 incoming entries, the entries are logged as file 3 and file 4.
				int count = command.getNumberOfSplitCopies() + 1;
				List<String> transferIds = new ArrayList<String>();
				String transferId = null;
				for (IConnectorIncoming in : incoming) {
					// The first id is generated fresh, and each later one is derived from the id
					// before it.
					if (transferId == null) {
						transferId = connectorAction.getCommandProcessor().genTransferId();
					} else {
						transferId = connectorAction.getCommandProcessor().genTransferId(transferId);
					}
					transferIds.add(transferId);
					in.setTransferId(transferId);
					connectorLogger.file()
						.setIncoming(in)
						.setFileNum(count++)
						.setFileCount(0)
						.log();
				}
				// The ids are handed over in the same order as the incoming array.
				connectorAction.getCommandProcessor().setTransferIds(transferIds.toArray(new String[transferIds.size()]));
			}
			// This is an inbound copy, so src is wrapped by the connection input stream. Both
			// streams are closed when it returns.
			transfer(src, dst, true);
			// add the number of split copies to the command upon
			// successful completion
			command.incrementSplits(incoming.length);

			if (connectorLogger!=null) {
				// The array must hold at least one entry here. Only the first entry decides the
				// status message, which is null when it has no received-box copy.
				String message = (incoming[0].getReceivedboxCopy() == null) ? null :
					"Received " + (incoming[0].isFile() ? "file" : "stream") + " copied to '" + incoming[0].getReceivedboxCopy().getRelative() + "'.";
				connectorLogger.commandResult().setStatus(ConnectorCommandResult.Status.Success).setStatusMessage(Optional.ofNullable(message)).log();
			}
		}
		catch (IOException ex) {
			if (connectorLogger!=null) {
				// The failure is logged as the command result and then rethrown, so the caller
				// still sees it.
				connectorLogger.throwable().setThrowable(ex).setLogResult(true).log();
			}
			throw ex;
		}
		finally {
			if (connectorAction!=null && connectorAction.getCommandProcessor()!=null) {
				connectorAction.getCommandProcessor().setTransferId(saveTransferId);
			}
		}
	}
	
	/**
	 * When inbound is true, only src is wrapped by the connection; otherwise only dst is. Both
	 * streams are always closed in the finally block.
	 */
	public void transfer(InputStream src, OutputStream dst, boolean inbound) throws IOException {
		try {
			if (inbound) {
				src = connectorConnection.getConnectionInputStream(src);
			} else {
				dst = connectorConnection.getConnectionOutputStream(dst);
			}
			// The copy uses a 16 KiB buffer. A read result of -1 ends the loop.
			byte[] buf = new byte[16 * 1024];
			int len = src.read(buf);
			// An interrupt is checked before each write, so the bytes from the last read are not
			// written once the action is interrupted.
			while (!connectorAction.isInterrupted() && len >= 0) {
				dst.write(buf, 0, len);
				try {
					len = src.read(buf);
				}
				catch (IOException ex) {
					// A read failure that checkTransferException accepts ends the copy as if the
					// stream had ended. Any other failure propagates. The first read sits outside
					// this try and is never checked.
					checkTransferException(ex);
					break;
				}
			}
		}
		finally {
			try {
				src.close();
			}
			finally {
				dst.close();
			}
		}
	}
	
	/**
	 * Return normally to end the transfer quietly, or throw to fail it. Subclasses may override
	 * this to accept other failures.
	 */
	protected void checkTransferException(IOException ex) throws IOException {
		// a "Write end dead" failure is treated as the normal end of the transfer
		if ("Write end dead".equals(ex.getMessage())) {
			return;
		}
		throw ex;
	}
	
	private Object execute(ConnectorCommandName command, Object parm) throws ConnectorException, IOException {
		// Handlers are keyed by the command's enum name. A command with no registered handler
		// fails with "not supported" instead of returning null.
		Method method = Optional.ofNullable(connectorConfig.getClientCommands().get(command.name()))
				.map(ConnectorCommandOptionsParms::getMethod)
				.orElse(null);
		if (method==null) {
			throw new ConnectorException(command.name() + " command not supported.");
		}
		// This lets handler methods that are not public be invoked.
		method.setAccessible(true);
		try {
			// The handler must take exactly one parameter that accepts parm; otherwise invoke
			// throws IllegalArgumentException, which is wrapped.
			return method.invoke(this, parm);
		}
		catch (IllegalAccessException|IllegalArgumentException ex) {
			throw new ConnectorException(ex);
		}
		catch (InvocationTargetException ex) {
			// The handler's own ConnectorException or IOException is rethrown unchanged. Any other
			// cause is wrapped in a ConnectorException.
			if (ex.getCause()!=null) {
				if (ex.getCause() instanceof ConnectorException) {
					throw (ConnectorException)ex.getCause();
				}
				else if (ex.getCause() instanceof IOException) {
					throw (IOException)ex.getCause();
				}
				else {
					throw new ConnectorException(ex.getCause());
				}
			}
			else {
				throw new ConnectorException(ex);
			}
		}
	}
	
	/**
	 * Returns the connector configuration.
	 * @return Connector configuration
	 */
	public final IConnectorConfig getConnectorConfig() {
		return this.connectorConfig;
	}
	
	/**
	 * Returns an IConnectorAction used to configure command processing, etc.
	 * @return Connector action provided to the implementation
	 */
	public final IConnectorAction getAction() {
		return this.connectorAction;
	}
	
	/**
	 * Call to get access to the IConnectorHost implementation for the implementing application.
	 * @return Implementing application value
	 */
	public final IConnectorHost getHost() {
		return this.connectorHost;
	}
	
}
