/*
 * Checks the DELETE command and the error for an unknown command. Deleting one name on the folder
 * example removes only that file. A wildcard delete on TestConnector's in-memory remote side runs
 * in name order, skips folders and stops at the first failure.
 */
package com.ixlavio.connector.shell;

import com.ixlavio.connector.api.ConnectorException;
import com.ixlavio.connector.api.TestConnector;
import com.ixlavio.stub.host.LocalHost;

import org.junit.jupiter.api.Test;

import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class OtherTest extends HostFixture {

    @Test
    void deleteOfOneFile() throws Exception {
        write("remote/a.txt", "a");
        write("remote/b.txt", "b");
        assertTrue(folderHost().run("DELETE a.txt").isSuccess());
        assertFalse(file("remote/a.txt").exists());
        assertTrue(file("remote/b.txt").exists());
    }

    @Test
    void aWildcardDeleteSkipsFoldersAndStopsAtTheFirstFailure() throws Exception {
        // The remote map is static and shared with other tests, so it is cleared before it is
        // filled.
        TestConnector.TestClient.remote.clear();
        // "b.txt/" ends with '/', so it lists as a folder.
        for (String name : new String[] { "a.txt", "b.txt/", "bad.txt", "c.txt" }) {
            TestConnector.TestClient.remote.put(name, "");
        }
        // In sorted order: a.txt is deleted, the folder b.txt/ is skipped, and bad.txt is refused,
        // which ends the command as a failure.
        assertFalse(host(new TestConnector.Config()).run("DELETE *.txt").isSuccess());
        // c.txt comes after the failing name, so it is never tried and remains.
        assertEquals(Set.of("b.txt/", "bad.txt", "c.txt"), TestConnector.TestClient.remote.keySet());
    }

    @Test
    void anUnknownCommandIsAnError() throws Exception {
        LocalHost host = folderHost();
        // The lower-case "foo" shows up in the message upper-cased as 'FOO'.
        assertEquals("Unknown command 'FOO'.",
                assertThrows(ConnectorException.class, () -> processor(host).other(command(host, "foo a.txt"))).getMessage());
    }
}
