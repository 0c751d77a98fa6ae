/*
 * Drives GET through a folder host over remote a.txt (1 byte), b.txt (3 bytes), c.txt (2 bytes)
 * and a folder d.txt. It checks a file limit combined with a sort order, the -Unique, -Append and
 * -Delete options with a receivedbox, removal of an empty received file, and the warning when
 * nothing matches.
 */
package com.ixlavio.connector.shell;

import com.ixlavio.connector.api.command.ConnectorCommandResult;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ReceiveTest extends HostFixture {

    @BeforeEach
    void remoteFiles() throws Exception {
        write("remote/a.txt", "a");
        write("remote/b.txt", "bbb");
        write("remote/c.txt", "cc");
        file("remote/d.txt").mkdirs();
        file("out").mkdirs();
    }

    @Test
    void aWildcardGetIsCappedInSortOrder() throws Exception {
        // Sorted by size descending the files are b (3), c (2), a (1). A limit of 2 takes b and c
        // and leaves a.
        assertTrue(folderHost("GetNumberOfFilesLimit=2", "RetrieveDirectorySort=Size (descending)").run("GET *.txt out/").isSuccess());
        assertEquals("bbb", read("out/b.txt"));
        assertEquals("cc", read("out/c.txt"));
        assertFalse(file("out/a.txt").exists());
        // A GET without -Delete leaves the remote source in place.
        assertTrue(file("remote/a.txt").exists());
    }

    @Test
    void uniqueAppendAndDeleteOptions() throws Exception {
        write("out/a.txt", "old");
        assertTrue(folderHost().run("GET -Unique a.txt out/").isSuccess());
        assertEquals("old", read("out/a.txt"));
        // -Unique keeps the existing out/a.txt and writes the new copy under the same name with
        // '.1' appended.
        assertEquals("a", read("out/a.txt.1"));

        assertTrue(folderHost().run("GET -Append b.txt out/a.txt").isSuccess());
        // -Append adds b.txt's content after what the named local file already holds.
        assertEquals("oldbbb", read("out/a.txt"));

        // With a receivedbox set, the received file is also copied there, and -Delete removes the
        // remote source after the transfer.
        assertTrue(folderHost("Receivedbox=received").run("GET -Delete c.txt out/").isSuccess());
        assertEquals("cc", read("out/c.txt"));
        assertEquals("cc", read("received/c.txt"));
        assertFalse(file("remote/c.txt").exists());
    }

    @Test
    void aReceivedZeroLengthFileIsDeletedWhenAsked() throws Exception {
        write("remote/empty.txt", "");
        assertTrue(folderHost("DeleteReceivedZeroLengthFiles=true").run("GET empty.txt out/").isSuccess());
        assertFalse(file("out/empty.txt").exists());
        assertTrue(log.toString().contains("status=Warning message=Zero-length file 'out/empty.txt' deleted."));
    }

    @Test
    void noFilesFoundIsAWarning() throws Exception {
        ConnectorCommandResult result = folderHost().run("GET *.none out/");
        // No match is not an error: the status is Warning, with a fixed message.
        assertEquals(ConnectorCommandResult.Status.Warning, result.getStatus());
        assertEquals("No files found at connection source.", result.getStatusMessage().get());
    }
}
