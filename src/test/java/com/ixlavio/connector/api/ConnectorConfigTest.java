/*
 * Checks that setup() on a connector config reads the annotations on its own class and builds the
 * parts from them: scheme, description, info text, properties, exclusions, client, auth and
 * receiver. It also checks how command handler methods are gathered from a client class and its
 * superclasses. Configs are built directly with no host, so only the config's own annotation
 * reading runs. The annotated connector used here is TestConnector.Config, and
 * ConnectorCommandUtil is called directly for the override case.
 */
package com.ixlavio.connector.api;

import com.ixlavio.connector.api.annotations.Command;
import com.ixlavio.connector.api.command.ConnectorCommandFeature;
import com.ixlavio.connector.api.command.ConnectorCommandName;
import com.ixlavio.connector.api.command.ConnectorCommandOptionsParms;
import com.ixlavio.connector.api.command.ConnectorCommandResult;
import com.ixlavio.connector.api.command.ConnectorCommandUtil;
import com.ixlavio.connector.api.command.PutCommand;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConnectorConfigTest {

    @Test
    void setupReadsTheAnnotationsAndCreatesTheParts() throws Exception {
        TestConnector.Config config = new TestConnector.Config();
        // setup() returns the same config, so calls can be chained on it.
        assertSame(config, config.setup());
        assertEquals("test", config.getSchemeName());
        assertEquals("Test connector", config.getDescription());
        assertEquals("Test connector info.", config.getInfoText());
        // Comparing as a List makes the test depend on map order: the Address field declared on
        // the config comes first, then SystemSchemeName and SystemPublic.
        assertEquals(List.of("Address", "SystemSchemeName", "SystemPublic"), List.copyOf(config.getConnectorProperties().keySet()));
        // The two exclusion lists come from the excludeProperties and excludeType values of
        // @Connector.
        assertEquals(List.of("Port"), config.getPropertiesExcluded());
        assertEquals(List.of("PathType"), config.getTypeExcluded());
        // The keys are the command names taken from the three @Command methods on TestClient.
        assertEquals(Set.of("PUT", "DIR", "DELETE"), config.getClientCommands().keySet());
        // newClient() hands this config to the client's constructor, so the client's config field
        // is this very object.
        assertSame(config, ((TestConnector.TestClient) config.newClient()).config);
        assertInstanceOf(TestConnector.TestAuth.class, config.newAuth());
        assertInstanceOf(TestConnector.TestReceiver.class, config.newReceiver());
    }

    /** Without annotations of its own, a config has no scheme, no client and no commands. */
    static class BareConfig extends ConnectorConfig {
    }

    @Test
    void theClassAnnotationsAreNotInherited() throws Exception {
        BareConfig config = new BareConfig();
        config.setup();
        // Annotations on TestConnector.Config are not seen here, so the scheme stays null and the
        // description falls back to "n/a".
        assertNull(config.getSchemeName());
        assertEquals("n/a", config.getDescription());
        assertFalse(config.hasClient());
        assertNull(config.newClient());
        assertTrue(config.getClientCommands().isEmpty());
    }

    static class OverridingClient extends TestConnector.TestClient {
        OverridingClient() {
            // The config is not needed, because this class is only passed to annotation
            // processing.
            super(null);
        }

        @Command(name = ConnectorCommandName.PUT, features = ConnectorCommandFeature.Split)
        ConnectorCommandResult putAgain(PutCommand command) {
            return ConnectorCommandResult.of(true);
        }
    }

    @Test
    void aSubclassHandlerWinsOverItsSuperclass() throws Exception {
        // The returned map is keyed by command name and holds the handler method chosen for each
        // name.
        Map<String, ConnectorCommandOptionsParms> commands = ConnectorCommandUtil.processCommandAnnotations(OverridingClient.class);
        // PUT is claimed by both putAgain and the inherited put; the subclass method is the one
        // kept.
        assertEquals("putAgain", commands.get("PUT").getMethod().getName());
        // DIR is declared only on TestClient, so the inherited handler is still found.
        assertEquals("dir", commands.get("DIR").getMethod().getName());
        // The Split feature is read from the @Command on that particular method, so only putAgain
        // has it.
        assertTrue(ConnectorCommandUtil.isFeatureOn(commands.get("PUT").getMethod(), ConnectorCommandFeature.Split));
        assertFalse(ConnectorCommandUtil.isFeatureOn(commands.get("DIR").getMethod(), ConnectorCommandFeature.Split));
        // A null class gives an empty map rather than an exception.
        assertTrue(ConnectorCommandUtil.processCommandAnnotations(null).isEmpty());
    }
}
