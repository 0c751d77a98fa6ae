/*
 * Stand-in for the host program that loads connectors (not part of this product). It loads one
 * connector configuration, works on a local root folder, takes its settings as name=value pairs
 * and runs commands through the library's CommandProcessor. Store-and-forward, macros and the
 * host's user interface are not rebuilt.
 *
 * Usage: LocalHost <ConnectorConfig class> <root folder> [name=value ...] [command ...]
 */
package com.ixlavio.stub.host;

import com.ixlavio.connector.api.ConnectorAuth;
import com.ixlavio.connector.api.ConnectorClient;
import com.ixlavio.connector.api.ConnectorConfig;
import com.ixlavio.connector.api.ConnectorException;
import com.ixlavio.connector.api.command.ConnectorCommandName;
import com.ixlavio.connector.api.command.ConnectorCommandOption;
import com.ixlavio.connector.api.command.ConnectorCommandResult;
import com.ixlavio.connector.api.helper.Logger;
import com.ixlavio.connector.api.helper.NetworkConnection;
import com.ixlavio.connector.api.interfaces.IConnectorFile;
import com.ixlavio.connector.api.property.CommonProperty;
import com.ixlavio.connector.shell.CommandProcessor;
import com.ixlavio.connector.shell.interfaces.IConnector;
import com.ixlavio.connector.shell.interfaces.IConnectorAction;
import com.ixlavio.connector.shell.interfaces.IConnectorCommand;
import com.ixlavio.connector.shell.interfaces.IConnectorConnection;
import com.ixlavio.connector.shell.interfaces.IConnectorHost;
import com.ixlavio.connector.shell.interfaces.IConnectorLogger;
import com.ixlavio.connector.shell.interfaces.ReceiverSessionFactory;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

public class LocalHost implements IConnectorHost, IConnector, IConnectorConnection {
    private final ConnectorConfig config;
    private final File root;
    private final Map<String, String> settings;
    private final PrintStream out;
    private final LocalLogger logger;
    private final LocalAction action;
    private final ConnectorClient client;
    private ConnectorAuth auth;
    private ConnectorClient otherClient;
    private Thread forwardHandlerThread;
    private boolean shuttingDown;
    private final Set<String> pendingCache = new HashSet<>();
    private NetworkConnection networkConnection;

    /**
     * Loads the connector: sets up the config, creates its client and the one CommandProcessor,
     * and sets the receiver session factory.
     */
    public LocalHost(ConnectorConfig config, File root, Map<String, String> settings, PrintStream out) throws ConnectorException {
        this.config = config;
        this.root = root;
        this.settings = settings;
        this.out = out;
        this.logger = new LocalLogger(out);
        this.action = new LocalAction(root, settings);
        config.setup();
        client = config.hasClient() ? newClient() : null;
        if (client != null) {
            action.commandProcessor = new CommandProcessor(this, client, config);
        }
        ReceiverSessionFactory.set(new LocalReceiverSessionFactory(root, this));
    }

    private ConnectorClient newClient() throws ConnectorException {
        ConnectorClient newClient = config.newClient();
        newClient.setup(this);
        newClient.setup(this, config, this);
        return newClient;
    }

    /**
     * Runs one command as the host hands it on, and prints its result. An exception is printed
     * and null returned.
     */
    public ConnectorCommandResult run(String text) {
        try {
            CommandProcessor processor = action.getCommandProcessor();
            IConnectorCommand command = action.parseCommand(text);
            out.println("> " + command);
            String name = command.getCommandName();
            ConnectorCommandResult result;
            if (name.equals(ConnectorCommandName.PUT.getCommandName()) || name.equals(ConnectorCommandName.PUT_AND_GET.getCommandName())) {
                result = processor.put(command);
            } else if (name.equals(ConnectorCommandName.GET.getCommandName())) {
                result = processor.get(command);
            } else if (name.equals(ConnectorCommandName.ATTR.getCommandName())) {
                result = processor.attribute(command);
            } else {
                result = processor.other(command);
            }
            out.println(result.getStatus() + result.getStatusMessage().filter(m -> !m.isEmpty()).map(m -> ": " + m).orElse(""));
            result.getDirEntries().ifPresent(entries -> entries.forEach(e ->
                    out.println("  " + e.getPath() + (e.isDir() ? "/" : "") + "  " + e.getSize() + "  " + e.getDate())));
            result.getParameters().ifPresent(parms -> parms.forEach((k, v) ->
                    out.println("  " + k + " = " + (v instanceof Optional ? ((Optional<?>) v).map(Object::toString).orElse("") : v))));
            return result;
        } catch (Exception ex) {
            out.println("Exception: " + ex);
            return null;
        }
    }

    /**
     * Ends the client's session if one was started.
     */
    public void shutdown() throws ConnectorException {
        if (client != null && action.getCommandProcessor().isInitialized()) {
            client.doShutdown();
            action.getCommandProcessor().setInitialized(false);
        }
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> settings = new LinkedHashMap<>();
        List<String> commands = new ArrayList<>();
        for (String arg : Arrays.asList(args).subList(2, args.length)) {
            if (arg.matches("[A-Za-z]\\w*=.*")) {
                settings.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            } else {
                commands.add(arg);
            }
        }
        ConnectorConfig config = (ConnectorConfig) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        LocalHost host = new LocalHost(config, new File(args[1]), settings, System.out);
        for (String command : commands) {
            host.run(command);
        }
        host.shutdown();
    }

    // IConnectorHost

    @Override
    public String getSchemeName() {
        return config.getSchemeName();
    }

    @Override
    public boolean isSupported(ConnectorCommandName command) {
        return config.getClientCommands().containsKey(command.name());
    }

    @Override
    public boolean isSupported(String opt) {
        return Arrays.stream(ConnectorCommandOption.values()).anyMatch(o -> o.name().equalsIgnoreCase(opt));
    }

    @Override
    public boolean hasConnectorClient() {
        return config.hasClient();
    }

    @Override
    public ConnectorClient getConnectorClientNotForCommandProcessing() throws ConnectorException {
        if (otherClient == null) {
            otherClient = newClient();
        }
        return otherClient;
    }

    @Override
    public boolean hasConnectorAuth() {
        return config.hasAuth();
    }

    /**
     * Creates the auth once, with a logger and the settings as its property values, and starts it.
     */
    @Override
    public ConnectorAuth getConnectorAuth() throws ConnectorException {
        if (auth == null) {
            ConnectorAuth newAuth = config.newAuth();
            newAuth.setup(this);
            newAuth.setLogger(new Logger(logger, () -> Boolean.valueOf(settings.get(CommonProperty.EnableDebug.name()))));
            newAuth.setPropertyValues(settings);
            if (!newAuth.doStartup()) {
                throw new ConnectorException("Auth '" + newAuth.getClass().getName() + "' failed to start.");
            }
            auth = newAuth;
        }
        return auth;
    }

    @Override
    public Optional<String> getPropertyValue(String name) {
        return Optional.ofNullable(settings.get(name));
    }

    @Override
    public boolean isConnectorProperty(String name) {
        return config.hasConnectorProperty(name);
    }

    @Override
    public String getUID() {
        return "local-host";
    }

    @Override
    public String getAlias() {
        return "local";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public Optional<String> getUnderlyingPath(ConnectorClient client, String path) {
        return Optional.of(new File(root, path).getPath());
    }

    @Override
    public Thread getForwardHandlerThread() {
        return forwardHandlerThread;
    }

    /**
     * Store-and-forward belongs to the host and is not rebuilt: the thread only logs.
     */
    @Override
    public void startForwardHandlerThread(String method, String path) {
        forwardHandlerThread = new Thread(() -> logger.detail()
                .setMessage("Stored transfers for '" + path + "' would be forwarded (store-and-forward is not rebuilt).").log());
        forwardHandlerThread.start();
    }

    @Override
    public boolean _isShuttingDown() {
        return shuttingDown;
    }

    @Override
    public void _setShuttingDown(boolean b) {
        shuttingDown = b;
    }

    @Override
    public void addToPendingCache(String serviceContext) {
        pendingCache.add(serviceContext);
    }

    @Override
    public void removeFromPendingCache(String serviceContext) {
        pendingCache.remove(serviceContext);
    }

    @Override
    public long getPendingCacheSize() {
        return pendingCache.size();
    }

    // IConnector

    @Override
    public IConnectorConnection getConnectorConnection() {
        return this;
    }

    @Override
    public IConnectorAction getConnectorAction() {
        return action;
    }

    @Override
    public IConnectorLogger getConnectorLogger() {
        return logger;
    }

    @Override
    public IConnectorFile newFile() {
        return newFile(UUID.randomUUID().toString());
    }

    @Override
    public IConnectorFile newFile(File file) {
        return new LocalFile(root, file, false);
    }

    @Override
    public IConnectorFile newFile(String path) {
        return newFile(new File(root, path));
    }

    // IConnectorConnection: the streams pass through unchanged

    @Override
    public InputStream getConnectionInputStream(InputStream in) {
        return in;
    }

    @Override
    public OutputStream getConnectionOutputStream(OutputStream out) {
        return out;
    }

    @Override
    public void connect(NetworkConnection networkConnection) {
        this.networkConnection = networkConnection;
    }
}
