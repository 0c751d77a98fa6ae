/*
 * Checks connector properties. It covers validation of built and common properties, the lookup
 * order of getValue across the action host, the other host and the default, and the ".extend"
 * suffix on an auth. It also checks that builderOf leaves the shared definition alone, and how an
 * extended class's annotated methods are matched to the property type. Validation failures come as
 * ConnectorPropertyException, and a bad extended class is rejected with IllegalArgumentException
 * when build() is called.
 */
package com.ixlavio.connector.api;

import com.ixlavio.connector.api.annotations.Array;
import com.ixlavio.connector.api.annotations.Display;
import com.ixlavio.connector.api.annotations.Property;
import com.ixlavio.connector.api.annotations.Setter;
import com.ixlavio.connector.api.interfaces.IConnectorProperty;
import com.ixlavio.connector.api.property.CommonProperties;
import com.ixlavio.connector.api.property.CommonProperty;
import com.ixlavio.connector.api.property.ConnectorPropertyException;
import com.ixlavio.connector.api.property.ConnectorPropertyImpl;
import com.ixlavio.connector.api.property.PropertyBuilder;
import com.ixlavio.connector.api.property.PropertyRange;
import com.ixlavio.connector.shell.HostFixture;
import com.ixlavio.example.folder.FolderConfig;
import com.ixlavio.stub.host.LocalHost;

import org.junit.jupiter.api.Test;

import java.io.InputStream;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PropertyTest extends HostFixture {

    @Test
    void aBuiltPropertyValidatesRangesRegexesAndRequired() throws Exception {
        // Named RetryCount with default 1, required, and one allowed range from 1 to 10.
        IConnectorProperty<Integer> count = new PropertyBuilder<Integer>("RetryCount", 1).setRequired(true)
                .setDescription("How often.").addPossibleRanges(new PropertyRange<>(1, 10)).build();
        // The range is inclusive: 10 passes, while 11 fails with a message that quotes the range
        // as [1-10].
        assertDoesNotThrow(() -> count.validate("10"));
        assertTrue(assertThrows(ConnectorPropertyException.class, () -> count.validate("11")).getMessage()
                .endsWith("value of 11 is not within the valid range: [1-10]."));
        // valueOf parses the text to the property's type, and text that is not a number is
        // refused.
        assertTrue(assertThrows(ConnectorPropertyException.class, () -> count.valueOf("ten")).getMessage().endsWith("is not a valid number"));
        // The common Double property turns "5" into 5.0.
        assertEquals(5d, CommonProperties.of(CommonProperty.Double).valueOf("5"));
        // The description gets the range appended: "How often." plus " Valid range: [1-10]."
        assertEquals("How often. Valid range: [1-10].", count.getDescription().get());

        IConnectorProperty<String> scheme = CommonProperties.of(CommonProperty.SystemSchemeName);
        assertDoesNotThrow(() -> scheme.validate("sftp"));
        // A scheme name of one letter is refused, while "sftp" passes.
        assertThrows(ConnectorPropertyException.class, () -> scheme.validate("s"));
        // An empty Address is refused.
        assertThrows(ConnectorPropertyException.class, () -> CommonProperties.of(CommonProperty.Address).validate(""));
        // "Newest" is not an accepted sort, while ListingTest uses "Alphabetical (descending)" as
        // a valid one.
        assertThrows(ConnectorPropertyException.class, () -> CommonProperties.of(CommonProperty.RetrieveDirectorySort).validate("Newest"));

        // A run of capitals stays together, and a space goes before the next word and before the
        // digit: "HTTPServer2" becomes "HTTP Server 2".
        assertEquals("HTTP Server 2", ConnectorPropertyImpl.toDisplayName("HTTPServer2"));
        // The name is lower-cased, and a space is put before the opening parenthesis.
        assertEquals("macro (%s)", ConnectorPropertyImpl.toDisplayName("macro(%s)"));
    }

    @Test
    void getValueTakesTheActionThenTheHostThenTheDefault() throws Exception {
        // The action host sets CommandRetries to 2. The other host sets CommandRetries to 3 and
        // CommandRetryDelay to 4.
        LocalHost action = folderHost("CommandRetries=2");
        LocalHost other = host(new FolderConfig(), "CommandRetries=3", "CommandRetryDelay=4");
        ConnectorClient client = action.getConnectorClientNotForCommandProcessing();
        // This binds the client to both hosts, with the action host first and the other host as
        // fallback.
        client.setup(action, client.getConnectorConfig(), other);
        // Both hosts set retries, and the action host wins with 2.
        assertEquals(2, CommonProperties.of(CommonProperty.CommandRetries).getValue(client));
        // Only the other host sets the delay, so its 4 is used.
        assertEquals(4, CommonProperties.of(CommonProperty.CommandRetryDelay).getValue(client));
        // Neither host sets the timeout, so the common default of 150 is returned.
        assertEquals(150, CommonProperties.of(CommonProperty.ConnectionTimeout).getValue(client));
    }

    @Test
    void anAuthAppendsItsExtendValueToTheHosts() throws Exception {
        LocalHost host = host(new TestConnector.Config(), "ResourcePath=/in", "ResourcePath.extend=/sub");
        // The auth appends the value of "ResourcePath.extend" to the host's ResourcePath: "/in"
        // plus "/sub" gives "/in/sub".
        assertEquals("/in/sub", CommonProperties.of(CommonProperty.ResourcePath).getValue(host.getConnectorAuth()));
    }

    @Test
    void builderOfGivesACopyThatChangesNothingShared() {
        // The builder works on a copy, and it is never built, so these changes go nowhere.
        CommonProperties.builderOf(CommonProperty.Port).setPossibleRanges(new PropertyRange<>(1, 2)).setDescription("Changed.");
        IConnectorProperty<Integer> port = CommonProperties.of(CommonProperty.Port);
        // The shared Port definition still ends at 65535 and keeps its own description.
        assertEquals(65535, port.getPossibleRanges().get(0).getMaximum());
        assertEquals("The host server connection port. Valid range: [1-65535].", port.getDescription().get());
    }

    @Array
    public static class Extended {
        @Property
        final IConnectorProperty<String> inner = CommonProperties.of(CommonProperty.String);

        @Setter("Import")
        String load(InputStream in) {
            return "";
        }

        @Display
        String display(String value) {
            return value;
        }
    }

    /**
     * Unlike Extended, this setter takes a String and returns an int, and build() refuses it for a
     * String property.
     */
    static class BadSetter {
        @Setter("Import")
        int load(String text) {
            return 0;
        }
    }

    @Test
    void theExtendedClassMethodsAreChecked() {
        IConnectorProperty<String> property = new PropertyBuilder<String>("Keys", "").setExtendedClass(Extended.class).build();
        // getSetterName gives the @Setter value "Import", not the method name "load".
        assertEquals("Import", property.getSetterName(property.getSetter().get()));
        assertEquals("display", property.getDisplay().get().getName());
        assertTrue(property.isArray());
        assertEquals(1, property.getExtendedProperties().size());
        assertThrows(IllegalArgumentException.class, () -> new PropertyBuilder<String>("Keys", "").setExtendedClass(BadSetter.class).build());
        // Extended's methods return String, which does not match an Integer property, so the same
        // class is refused here.
        assertThrows(IllegalArgumentException.class, () -> new PropertyBuilder<Integer>("Keys", 0).setExtendedClass(Extended.class).build());
    }
}
