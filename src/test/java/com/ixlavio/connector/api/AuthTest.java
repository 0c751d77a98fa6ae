/*
 * Checks how a test host starts a connector's auth. Property values given as name=value strings
 * reach TestAuth, which then authenticates against them and lists one user with the given email
 * attribute. A start that fails surfaces as ConnectorException when the auth is requested.
 */
package com.ixlavio.connector.api;

import com.ixlavio.connector.shell.HostFixture;
import com.ixlavio.stub.host.LocalHost;

import org.junit.jupiter.api.Test;

import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AuthTest extends HostFixture {

    @Test
    void theHostStartsTheAuthWithItsPropertyValues() throws Exception {
        LocalHost host = host(new TestConnector.Config(), "UserName=ann", "UserPassword=secret", "EmailAddress=ann@example.com");
        TestConnector.TestAuth auth = (TestConnector.TestAuth) host.getConnectorAuth();
        assertTrue(auth.started);
        // Asking the host twice returns the same instance, so the host keeps one auth.
        assertSame(auth, host.getConnectorAuth());
        assertTrue(auth.authenticate("ann", "secret"));
        assertFalse(auth.authenticate("ann", "guess"));
        assertEquals("ann", auth.getUsers().get(0).getUsername());
        assertEquals(Optional.of("ann@example.com"), auth.getUsers().get(0).getAttribute(ConnectorAuth.UserAttribute.EmailAddress));
    }

    @Test
    void aFailedStartIsAnException() throws Exception {
        // FailStart=true makes the auth's start fail, and the test expects the exception from
        // getConnectorAuth.
        assertThrows(ConnectorException.class, () -> host(new TestConnector.Config(), "FailStart=true").getConnectorAuth());
    }
}
