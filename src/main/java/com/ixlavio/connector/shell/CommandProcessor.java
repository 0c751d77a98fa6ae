package com.ixlavio.connector.shell;

import com.ixlavio.connector.api.ConnectorClient;
import com.ixlavio.connector.api.ConnectorException;
import com.ixlavio.connector.api.command.ConnectorCommandResult;
import com.ixlavio.connector.api.directory.Entry;
import com.ixlavio.connector.api.helper.Logger;
import com.ixlavio.connector.api.interfaces.IConnectorConfig;
import com.ixlavio.connector.api.interfaces.IConnectorOutgoing;
import com.ixlavio.connector.api.interfaces.IConnectorProperty;
import com.ixlavio.connector.api.property.ConnectorPropertyException;
import com.ixlavio.connector.shell.interfaces.IConnector;
import com.ixlavio.connector.shell.interfaces.IConnectorCommand;

import java.io.IOException;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.stream.Stream;

/**
 * Routes each command type to its handler, wrapped in the shared Retries. It also holds the
 * per-task state: the initialization flag, the transfer ids and the listing stream.
 */
public class CommandProcessor {
    private final IConnector connector;
    private final ConnectorClient connectorClient;
    private final IConnectorConfig connectorConfig;

    // meta-routines
    private final Receive receive;
    private final Send send;
    private final Listing listing;
    private final Attribute attribute;
    private final Other other;
    private final Retries retries;
    boolean initialized = false;
    String savedTransferId = null;
    String[] savedTransferIds = null;
    Stream<Entry> dirEntries = null; // used for directory listings

    public CommandProcessor(IConnector connector,
            ConnectorClient connectorClient, IConnectorConfig connectorConfig) throws ConnectorPropertyException {
        this.connector = connector;
        this.connectorClient = connectorClient;
        this.connectorConfig = connectorConfig;
        // Every handler gets this processor, so all of them share one initialization flag and one
        // set of transfer ids.
        this.receive = new Receive(connector, connectorClient, this);
        this.send = new Send(connector, connectorClient, this);
        this.listing = new Listing(connector, connectorClient, this);
        this.attribute = new Attribute(connector, connectorClient, this);
        this.other = new Other(connector, connectorClient, this);
        this.retries = new Retries(this);
    }

    protected IConnector getShell() {
        return connector;
    }

    protected Retries getRetries() {
        return retries;
    }

    /**
     * Initializes the client once, so every command does not need to call
     * doInitialize() itself.
     * <p>
     * When initialization fails and no retries remain, the client is shut down.
     * </p>
     * @throws ConnectorException
     *
     * @return a successful result, or the failed result
     */
    protected ConnectorCommandResult initialize() throws ConnectorException {
        // Once initialized, later calls return success without calling doInitialize again, until
        // setInitialized(false) is called.
        if (!initialized) {
            try {
                // A false return always shuts the client down. With retries left, a plain failure
                // is returned so Retries can try again. Otherwise the logger's last response line
                // is logged as an error result.
                if (!connectorClient.doInitialize()) {
                    ConnectorCommandResult res;
                    // No more retries? Then we are done
                    if (!retries.moreRetries()) {
                        Logger logger = connectorClient.getLogger();
                        res = connector.getConnectorLogger().commandResult().setConnectorCommandResult(
                                new ConnectorCommandResult(ConnectorCommandResult.Status.Error, logger.getLastResponseLine())).log();
                    } else {
                        res = ConnectorCommandResult.of(false);
                    }
                    connectorClient.doShutdown();
                    return res;
                }
                setInitialized(true);
            } catch (ConnectorException ex) {
                // The client is shut down only when no retries remain; the exception is rethrown
                // either way.
                if (!retries.moreRetries()) {
                    connectorClient.doShutdown();
                }
                throw ex;
            }
        }
        return ConnectorCommandResult.of(true);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean value) {
        initialized = value;
    }

    /**
     * Returns a transfer id.  If one was set we will return that.
     * Or we will create one and return it but save this one in variable until
     * end of task.
     * @return a transfer id
     */
    public String getTransferId() {
        // The first call generates an id from the scheme name. Later calls return that same id
        // until setTransferId(null) clears it.
        if (savedTransferId != null)
            return savedTransferId;
        savedTransferId = genTransferId();  // save us needing a new one for rest of task
        return savedTransferId;
    }

    /**
     * If a receive or send operation was for multiple files and thereby yielded
     * multiple unique transfer ids, those are saved and returned here when requested,
     * otherwise null
     * @return the array of transfer ids used in this task, otherwise null
     */
    public String[] getTransferIds() {
        return savedTransferIds;
    }

    /**
     * Generate a transfer id.
     *
     * @return the new id
     */
    public String genTransferId() {
        return connector.getConnectorAction().genTransferId(connectorConfig.getSchemeName());
    }

    /***
     * Generate a transfer id based on the provided string.
     * @param prefix the provided string
     * @return the new id
     */
    public String genTransferId(String prefix) {
        return connector.getConnectorAction().genTransferId(connectorConfig.getSchemeName(), prefix);
    }

    /** Set a transferId to be used in the get/put operations, passed in here from the caller
     *  instead of being generated.
     * @param transferId
     */
    public void setTransferId(String transferId) {
        savedTransferId = transferId;
        // Clearing the single id also clears the saved array; setting a non-null id leaves the
        // array as it was.
        if (transferId == null)
            savedTransferIds = null;// release this if it was set
    }

    public void setTransferIds(String[] transferId) {
        savedTransferIds = transferId;
    }

    /**
     * Sends as the command specifies.
     *
     * @param command The command and its parameters.
     *
     * @return {@link ConnectorCommandResult}
     *
     * @throws ConnectorException The operation could not be performed.
     * @throws IOException A temporary network problem or an IO error occurred.
     */
    public ConnectorCommandResult put(IConnectorCommand command)
            throws ConnectorException, IOException {

        // Every public command goes through retries.execute, so a handler may run more than once
        // per call.
        return retries.execute(() -> send.put(command));
    }

    /**
     * Sends one outgoing file of a series.
     *
     * @param command The command and its parameters.
     * @param outgoing The outgoing file to send
     * @param fileNumber which one of the series this is
     * @param totalFiles number of files in the series of send operations
     *
     * @return {@link ConnectorCommandResult}
     *
     * @throws ConnectorException The operation could not be performed.
     * @throws IOException A temporary network problem or an IO error occurred.
     */
    public ConnectorCommandResult putFile(IConnectorCommand command, IConnectorOutgoing outgoing, int fileNumber, int totalFiles)
            throws ConnectorException, IOException {

        return retries.execute(() ->  send.putFile(command, outgoing, fileNumber, totalFiles));
    }

    /**
     * Retrieves the requested stream.
     * 
     * @param command The command and its parameters.
     * 
     * @return {@link ConnectorCommandResult}
     * 
     * @throws ConnectorException The operation could not be performed.
     * @throws IOException A temporary network problem or an IO error occurred.
     */
    public ConnectorCommandResult get(IConnectorCommand command)
            throws ConnectorException, IOException {

        return retries.execute(() -> receive.get(command));
     }

    /**
     * Lists the contents of the Path directory, or metadata about the Path entity.
     *
     * @param command the command with specific parameters
     * @param commandType the command being done
     *
     * @return {@link ConnectorCommandResult}
     *
     * @throws ConnectorException The operation could not be performed.
     * @throws IOException A temporary network problem or an IO error occurred.
     */
    public ConnectorCommandResult listFiles(IConnectorCommand command, String commandType) throws ConnectorException, IOException {

        return retries.execute(() -> listing.listFiles(command, commandType));
    }

    /**
     * Gets/sets the attributes of the specified file or object.
     * 
     * @param command the command with specific parameters
     * 
     * @return The value, if any, of each parameter at the time the method was
     *     called.
     * 
     * @throws ConnectorException The operation could not be performed.
     * @throws IOException A temporary network problem or an IO error occurred.
     */
    public ConnectorCommandResult attribute(IConnectorCommand command)
            throws ConnectorException, IOException {

        return retries.execute(() -> attribute.attr(command));
    }

    /**
     * Handles all other miscellaneous commands.
     * <p>
     * This method is useful for implementing extra connector protocol specific
     * commands.
     * </p>
     * @param command the command with specific parameters
     *
     * @return {@link ConnectorCommandResult}
     * @throws ConnectorException The operation could not be performed.
     * @throws IOException A temporary network problem or an IO error occurred.
     */
    public ConnectorCommandResult other(IConnectorCommand command) throws ConnectorException, IOException {
        return retries.execute(() -> other.misc(command.getCommandName(), command));

    }

    /**
     * SHELL: Processes pre or post commands
     *
     * @param preorpost the list of pre or post commands, separated by semicolons
     * @param pre true for pre commands, false for post commands
     *
     * @return value true/false to continue or break off processing
     *
     * @throws ConnectorException Problem processing commands
     */
    public boolean prepostCommands(String preorpost, boolean pre) throws ConnectorException {
        // A blank list means nothing to do and counts as success.
        if (preorpost.trim().isEmpty())
            return true; // nothing to do

        try {
            // Example: 'a;"b;c";d' gives the commands a, "b;c" and d. Rejoining only starts on a
            // token that begins with a double quote.
            StringTokenizer token = new StringTokenizer(preorpost, ";"); // split up these commands
            // Sized by raw token count. Rejoined tokens leave empty slots at the end, and those
            // are skipped below.
            String[] usingCommands = new String[token.countTokens()];
            for (int j = 0; j < usingCommands.length; ++j)// initialize
                usingCommands[j] = "";

            int parms = 0;
            boolean inString = false;

            // take apart the string by tokens (means a ; between quoted strings needs special attention)
            while (token.hasMoreTokens()) {
                String part = token.nextToken();
                if (!inString && part.startsWith("\""))
                    inString = true;
                else if (inString)
                    usingCommands[parms] += ";";
                usingCommands[parms] += part;
                // The length check stops a lone opening quote from also closing the string.
                if (inString && usingCommands[parms].length() > 1 && part.endsWith("\""))
                    inString = false;
                if (!inString)
                    ++parms;
            }

            // strip off leading and trailing whitespace and run the command
            boolean success = true; // until proven otherwise
            // Stops at the first command that does not succeed.
            for (int j = 0; j < usingCommands.length && success; ++j) {    // walk through the dialogue
                if (usingCommands[j].length() > 0) {
                    IConnectorCommand ppCommand = connector.getConnectorAction().parseCommand(usingCommands[j].trim());
                    // set up a new countdown for this command
                    Retries ppRetries = new Retries(this, !pre);
                    success = false;
                    // An interrupt ends the loop with success false, so the method returns false.
                    while (!success && !connector.getConnectorAction().isInterrupted()) {
                        try {
                            // other() itself goes through retries.execute, so the overall retries
                            // apply inside each attempt too.
                            success = other(ppCommand).isSuccess();
                        } catch (Exception | Error ee) {
                            success = false;
                            // Once this command's retries are spent, a post command also ends the
                            // overall retries. The caught throwable is then rethrown.
                            if (!ppRetries.moreRetries()) {
                                // dropout with an exception
                                if (!pre) // post failing should not have other (overall) retries
                                    retries.setNoMoreRetries();
                                throw ee;
                            }
                            connector.getConnectorLogger().throwable().setThrowable(ee).log();
                        }
                        if (!success) {
                            // retry while this command still has retries, otherwise give up
                            if (ppRetries.moreRetries()) {
                                // The count and the step between attempts both come from the
                                // command's own retries, so its tries end.
                                ppRetries.incrementAndDelay();
                            } else // dropout with a false
                            {
                                if (!pre) // post failure should not cause other (overall) retries
                                    retries.setNoMoreRetries();
                                break;
                            }
                        }
                    }
                }
            }
            return success;
        } catch (Exception ee) {
            throw new ConnectorException("Problem procesing " + (pre ? "pre-" : "post-") + " commands '" + preorpost + "'.", ee);
        }
    }

    /**
     * SHELL: Retrieves a property value from the connector configuration.  If the
     * configuration value is not found, its default value is returned.
     * @return The value of the property or its default.
     * @throws ConnectorPropertyException A property was not the right type
     */
    public <T extends Comparable<? super T>> T getPropertyValue(IConnectorProperty<T> prop) throws ConnectorPropertyException {
        Optional<String> c = connector.getConnectorAction().getPropertyValue(prop.getName());
        // An absent property gives the default. A present string is converted by prop.valueOf,
        // which may throw ConnectorPropertyException.
        return c.isPresent() ? prop.valueOf(c.get()) : prop.getDefaultValue();
    }

}
