/*
 * Defines a connector through annotations that the config, event and command tests load. Its
 * config names the scheme, exclusions, client, auth and receiver. The client keeps its remote
 * files in a static map that every client instance and every test share, so tests that depend on
 * its content clear it first. The auth answers from property values, and the receiver pushes one
 * file through a receiver session each time it is enabled.
 */
package com.ixlavio.connector.api;

import com.ixlavio.connector.api.annotations.Auth;
import com.ixlavio.connector.api.annotations.Client;
import com.ixlavio.connector.api.annotations.Command;
import com.ixlavio.connector.api.annotations.Connector;
import com.ixlavio.connector.api.annotations.Event;
import com.ixlavio.connector.api.annotations.Events;
import com.ixlavio.connector.api.annotations.ExcludeType;
import com.ixlavio.connector.api.annotations.Exclusion;
import com.ixlavio.connector.api.annotations.Info;
import com.ixlavio.connector.api.annotations.Property;
import com.ixlavio.connector.api.annotations.Receiver;
import com.ixlavio.connector.api.annotations.SystemStart;
import com.ixlavio.connector.api.command.ConnectorCommandName;
import com.ixlavio.connector.api.command.ConnectorCommandResult;
import com.ixlavio.connector.api.command.DirCommand;
import com.ixlavio.connector.api.command.OtherCommand;
import com.ixlavio.connector.api.command.PutCommand;
import com.ixlavio.connector.api.directory.Directory;
import com.ixlavio.connector.api.directory.Entry;
import com.ixlavio.connector.api.event.ConnectorAttributeEvent;
import com.ixlavio.connector.api.event.ConnectorEventName;
import com.ixlavio.connector.api.event.ConnectorResultEvent;
import com.ixlavio.connector.api.interfaces.IConnectorProperty;
import com.ixlavio.connector.api.property.CommonProperties;
import com.ixlavio.connector.api.property.CommonProperty;
import com.ixlavio.connector.api.receiver.IConnectorReceive;
import com.ixlavio.connector.shell.interfaces.ReceiverSession;
import com.ixlavio.connector.shell.interfaces.ReceiverSessionFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

/**
 * A connector written as a library caller writes one, with a client, an auth and a receiver.
 */
public class TestConnector {

    /**
     * The Port property and the PathType type are excluded; the client, auth and receiver classes
     * named here are the ones newClient, newAuth and newReceiver create.
     */
    @Connector(scheme = "test", description = "Test connector",
            excludeProperties = @Exclusion("Port"), excludeType = @ExcludeType(type = "PathType"))
    @Client(TestClient.class)
    @Auth(TestAuth.class)
    @Receiver(TestReceiver.class)
    public static class Config extends ConnectorConfig {
        @Property
        final IConnectorProperty<String> address = CommonProperties.of(CommonProperty.Address);

        @Info
        String info() {
            return "Test connector info.";
        }
    }

    /**
     * An in-memory remote side: a name ending with '/' is a folder, and one starting with "bad"
     * can't be put or deleted.
     */
    public static class TestClient extends ConnectorClient {
        /**
         * The map is static, so state carries over between tests. As a TreeMap it iterates names
         * in sorted order, which sets both the DIR listing order and the order of wildcard
         * deletes.
         */
        public static final Map<String, String> remote = new TreeMap<>();
        /**
         * This is the config that newClient passes in; it is null for subclasses built in tests
         * without a host.
         */
        final Config config;

        TestClient(Config config) {
            this.config = config;
        }

        /**
         * The bodies are empty, because only registration is checked; the parameter type has to
         * fit the event.
         */
        @Event(name = ConnectorEventName.PRE_PUT_ATTRIBUTES)
        void prePut(ConnectorAttributeEvent event) {
        }

        @Events({ @Event(name = ConnectorEventName.POST_PUT_RESULT) })
        void postPut(ConnectorResultEvent event) {
        }

        @Command(name = ConnectorCommandName.PUT)
        ConnectorCommandResult put(PutCommand command) throws IOException {
            String name = command.getDestination().getPath();
            if (name.startsWith("bad")) {
                command.getSource().getStream().close();
                return new ConnectorCommandResult(ConnectorCommandResult.Status.Error, "Rejected '" + name + "'.");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            transfer(command.getSource().getStream(), out, false);
            remote.put(name, out.toString());
            return ConnectorCommandResult.of(true);
        }

        @Command(name = ConnectorCommandName.DIR)
        ConnectorCommandResult dir(DirCommand command) {
            List<Entry> entries = new ArrayList<>();
            // A name ending in '/' lists as a folder. The size is the content's String length, so
            // "b.txt/" mapped to "" is a folder of size 0.
            remote.forEach((name, content) -> entries.add(new Entry(name.endsWith("/") ? Directory.Type.dir : Directory.Type.file)
                    .setPath(name).setSize((long) content.length())));
            return new ConnectorCommandResult(ConnectorCommandResult.Status.Success, Optional.empty(), entries);
        }

        @Command(name = ConnectorCommandName.DELETE)
        ConnectorCommandResult delete(OtherCommand command) {
            // Names starting with "bad" are refused. Any other name is removed, and a name not in
            // the map leaves it unchanged and still succeeds.
            if (command.getSource().startsWith("bad")) {
                return new ConnectorCommandResult(ConnectorCommandResult.Status.Error, "Can't delete '" + command.getSource() + "'.");
            }
            remote.remove(command.getSource());
            return ConnectorCommandResult.of(true);
        }
    }

    /**
     * Knows one user, named by the UserName, UserPassword and EmailAddress property values.
     */
    public static class TestAuth extends ConnectorAuth {
        boolean started = false;

        @SystemStart
        boolean start() {
            started = true;
            return !getPropertyValue("FailStart").isPresent();
        }

        @Override
        public boolean authenticate(String username, String password) {
            // The user must match UserName and the password must equal UserPassword; if
            // UserPassword is unset, the password is compared with null and does not match.
            return contains(username) && password.equals(getPropertyValue("UserPassword").orElse(null));
        }

        @Override
        public boolean contains(String value) {
            // If UserName is unset, the value is compared with null, so no value matches.
            return value.equals(getPropertyValue("UserName").orElse(null));
        }

        @Override
        public List<ConnectorUser> getUsers() {
            // Builds the single user from UserName, with the email attribute taken from
            // EmailAddress or null.
            return List.of(new ConnectorUser(getPropertyValue("UserName").get())
                    .setAttribute(UserAttribute.EmailAddress, getPropertyValue("EmailAddress").orElse(null)));
        }

        @Override
        public boolean isDestroySessionsOnShutdown() {
            return false;
        }
    }

    /**
     * Once enabled, receives one file named "received.txt" through a receiver session.
     */
    public static class TestReceiver extends ConnectorReceiver {
        /**
         * Holds the result event of the most recent receipt, and stays null until enable(true)
         * runs.
         */
        public ConnectorResultEvent lastResult;

        @Event(name = ConnectorEventName.ASYNC_RECEIPT_RESULT)
        void receipt(ConnectorResultEvent event) {
        }

        @Override
        public void enable(boolean enabled) throws ConnectorException {
            if (enabled) {
                ReceiverSession session = getReceiverSessionFactory().newSession(this, ReceiverSessionFactory.DestType.Inbox, null, null);
                lastResult = session.receive(new IConnectorReceive[] { receive("received.txt", "payload") });
                session.end();
            }
        }

        /**
         * getStream builds a fresh stream over the content's bytes on every call, so the content
         * can be read more than once.
         */
        public static IConnectorReceive receive(String name, String content) {
            return new IConnectorReceive() {
                @Override
                public InputStream getStream() {
                    return new ByteArrayInputStream(content.getBytes());
                }

                @Override
                public String getName() {
                    return name;
                }
            };
        }
    }
}
