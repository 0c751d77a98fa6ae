/*
 * A session start that fails on a missing ResourcePath folder is retried once under
 * CommandRetries=1. The run ends in Error with the folder message, and each try logs its response
 * line and a session end.
 */
package com.ixlavio.connector.shell;

import com.ixlavio.connector.api.command.ConnectorCommandResult;
import com.ixlavio.stub.host.LocalHost;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SessionTest extends HostFixture {

    @Test
    void aFailingSessionStartIsRetriedAndEndsInTheLastResponseLine() throws Exception {
        LocalHost host = folderHost("ResourcePath=" + file("missing").getPath(), "CommandRetries=1");
        ConnectorCommandResult result = host.run("DIR");
        assertEquals(ConnectorCommandResult.Status.Error, result.getStatus());
        assertEquals("Folder '" + file("missing").getPath() + "' not found.", result.getStatusMessage().get());
        // Splitting at a phrase and subtracting one counts its occurrences: two, one for each try.
        assertEquals(2, log.toString().split("response: line=Folder", -1).length - 1);
        assertEquals(2, log.toString().split("Session ended", -1).length - 1);
    }
}
