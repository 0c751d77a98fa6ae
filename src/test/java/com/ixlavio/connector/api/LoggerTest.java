/*
 * Checks the client logger on a folder example host: debug lines reach the log only when
 * EnableDebug is set, and the logger keeps the most recent response line.
 */
package com.ixlavio.connector.api;

import com.ixlavio.connector.api.command.ConnectorCommandResult;
import com.ixlavio.connector.api.helper.Logger;
import com.ixlavio.connector.shell.HostFixture;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LoggerTest extends HostFixture {

    @Test
    void debugLinesOnlyWithEnableDebugOn() throws Exception {
        folderHost().getConnectorClientNotForCommandProcessing().getLogger().debug("quiet");
        folderHost("EnableDebug=true").getConnectorClientNotForCommandProcessing().getLogger().debug("loud");
        // Both hosts write into the same log buffer from HostFixture, so this shows the line
        // logged without EnableDebug never got there.
        assertFalse(log.toString().contains("quiet"));
        assertTrue(log.toString().contains("debug: message=loud"));
    }

    @Test
    void theLastResponseLineIsKept() throws Exception {
        Logger logger = folderHost().getConnectorClientNotForCommandProcessing().getLogger();
        logger.logResponse("220 ready", null, ConnectorCommandResult.Status.Success);
        logger.logResponse("550 no such file", "Not found.", ConnectorCommandResult.Status.Error);
        // The later response replaces the earlier one, even though its status is Error.
        assertEquals("550 no such file", logger.getLastResponseLine());
    }
}
