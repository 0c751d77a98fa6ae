/*
 * Checks CommandProcessor.prepostCommands on a folder host. In a semicolon-separated list, a
 * double-quoted command keeps its own ';'. A blank list succeeds. A failing command returns false,
 * and a failing post command leaves no retries.
 */
package com.ixlavio.connector.shell;

import com.ixlavio.stub.host.LocalHost;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PrePostCommandsTest extends HostFixture {

    @Test
    void aQuotedCommandStaysWholeAndABlankListSucceeds() throws Exception {
        write("remote/x.txt", "x");
        write("remote/a;b.txt", "ab");
        LocalHost host = folderHost();
        // The list splits only at unquoted ';', so the second command deletes 'a;b.txt' as one
        // name.
        assertTrue(processor(host).prepostCommands("DELETE x.txt;\"DELETE a;b.txt\"", true));
        assertFalse(file("remote/x.txt").exists());
        assertFalse(file("remote/a;b.txt").exists());
        assertTrue(processor(host).prepostCommands("  ", true));
    }

    @Test
    @Timeout(20)
    void aFailingCommandReturnsFalseAndAFailingPostCommandEndsTheRetries() throws Exception {
        LocalHost host = folderHost("CommandRetries=1");
        assertFalse(processor(host).prepostCommands("DELETE missing.txt", true));
        assertFalse(processor(host).prepostCommands("DELETE missing.txt", false));
        // CommandRetries=1 allows one retry, yet after the failed post-command call (second
        // argument false) moreRetries is false.
        assertFalse(processor(host).getRetries().moreRetries());
    }
}
