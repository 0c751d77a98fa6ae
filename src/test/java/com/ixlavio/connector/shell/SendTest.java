/*
 * Drives PUT through a host over local in/a.txt, in/b.txt and in/c.dat. It checks wildcard
 * selection, -Delete with a sentbox, skipping an empty source and the warnings for a missing
 * source. It also checks the NextFileOnFail setting against a test connector where one file fails,
 * and PUT_AND_GET.
 */
package com.ixlavio.connector.shell;

import com.ixlavio.connector.api.TestConnector;
import com.ixlavio.connector.api.command.ConnectorCommandResult;
import com.ixlavio.stub.host.LocalHost;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SendTest extends HostFixture {

    @BeforeEach
    void files() throws Exception {
        write("in/a.txt", "alpha");
        write("in/b.txt", "beta");
        write("in/c.dat", "gamma");
        file("remote/up").mkdirs();
    }

    @Test
    void aWildcardPutSendsEachMatchingFile() throws Exception {
        assertTrue(folderHost().run("PUT in/*.txt up/").isSuccess());
        assertEquals("alpha", read("remote/up/a.txt"));
        assertEquals("beta", read("remote/up/b.txt"));
        assertFalse(file("remote/up/c.dat").exists());
        assertTrue(file("in/a.txt").exists());
    }

    @Test
    void deleteWithASentboxMovesTheSource() throws Exception {
        // With no destination the file lands at the remote root. With -Delete and a sentbox, the
        // source ends up only in the sentbox, and the move is logged.
        assertTrue(folderHost("Sentbox=sent").run("PUT -Delete in/a.txt").isSuccess());
        assertEquals("alpha", read("remote/a.txt"));
        assertFalse(file("in/a.txt").exists());
        assertEquals("alpha", read("sent/a.txt"));
        assertTrue(log.toString().contains("message=Source file moved to 'sent/a.txt'."));
    }

    @Test
    void aZeroLengthFileIsSkippedWhenAsked() throws Exception {
        write("in/empty.txt", "");
        assertTrue(folderHost("DoNotSendZeroLengthFiles=true").run("PUT in/empty.txt").isSuccess());
        assertFalse(file("remote/empty.txt").exists());
        assertTrue(log.toString().contains("status=Warning message=Zero-length source file not sent."));
    }

    @Test
    void aMissingSourceIsAWarning() throws Exception {
        ConnectorCommandResult result = folderHost().run("PUT in/none.txt");
        assertEquals(ConnectorCommandResult.Status.Warning, result.getStatus());
        assertEquals("Local source file 'in/none.txt' not found.", result.getStatusMessage().get());
        // A wildcard with no matches gets its own warning, naming the local source pattern.
        assertEquals("No files found at local source 'in/*.none'.", folderHost().run("PUT in/*.none").getStatusMessage().get());
    }

    @Test
    void nextFileOnFailGoesOnPastAFailedFile() throws Exception {
        // bad.txt sorts between b.txt and c.txt, since '.' comes before 'a'. The send order is
        // therefore a, b, bad, c.
        write("in/bad.txt", "rejected");
        write("in/c.txt", "gamma");
        // remote is reached through the class name, so it is static and must be cleared before
        // each run.
        TestConnector.TestClient.remote.clear();
        assertFalse(host(new TestConnector.Config()).run("PUT in/*.txt").isSuccess());
        // bad.txt does not arrive, and the run stops there, so c.txt is never sent and the result
        // fails.
        assertEquals(Set.of("a.txt", "b.txt"), TestConnector.TestClient.remote.keySet());

        TestConnector.TestClient.remote.clear();
        // With NextFileOnFail the run goes past bad.txt, sends c.txt, and reports success.
        assertTrue(host(new TestConnector.Config(), "NextFileOnFail=true").run("PUT in/*.txt").isSuccess());
        assertEquals(Set.of("a.txt", "b.txt", "c.txt"), TestConnector.TestClient.remote.keySet());
    }

    @Test
    void putAndGetPutsThenGetsTheSameFile() throws Exception {
        // PUT_AND_GET sends in/a.txt to the remote root, then gets the same name back into back/.
        assertTrue(folderHost().run("PUT_AND_GET in/a.txt back/").isSuccess());
        assertEquals("alpha", read("remote/a.txt"));
        assertEquals("alpha", read("back/a.txt"));
    }
}
