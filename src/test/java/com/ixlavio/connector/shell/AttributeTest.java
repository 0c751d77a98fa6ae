/*
 * Checks the ATTR command on the folder example. With no assignments it reads every attribute,
 * each value wrapped in an Optional. With name=value assignments it sets the modified time and the
 * read-only flag. It also checks the errors for an unknown attribute and for one the file system
 * can't supply. The error cases call the command processor directly, so its exception reaches the
 * test.
 */
package com.ixlavio.connector.shell;

import com.ixlavio.connector.api.ConnectorException;
import com.ixlavio.connector.api.helper.Attributes;
import com.ixlavio.stub.host.LocalHost;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

class AttributeTest extends HostFixture {

    @Test
    void attrReadsAllValues() throws Exception {
        write("remote/a.txt", "abc");
        // The parameters map holds all 13 attributes, and one not available on this file system,
        // such as creationTime, is an empty Optional.
        Map<String, Object> values = folderHost().run("ATTR a.txt").getParameters().get();
        assertEquals(Optional.of(3L), values.get("size"));
        assertEquals(Optional.of(true), values.get("isRegularFile"));
        assertEquals(Optional.of(false), values.get("dos:hidden"));
        assertEquals(Optional.empty(), values.get("creationTime"));
        assertEquals(13, values.size());
    }

    @Test
    void attrSetsTheModifiedTimeAndReadOnly() throws Exception {
        write("remote/a.txt", "abc");
        // A time with no offset is read as local time. Setting dos:readonly to true removes the
        // owner's write permission.
        Map<String, Object> values = folderHost().run("ATTR a.txt lastModifiedTime=2024-01-02T03:04:05 dos:readonly=true").getParameters().get();
        assertEquals(Optional.of(LocalDateTime.of(2024, 1, 2, 3, 4, 5)), values.get("lastModifiedTime"));
        // Attributes.toMilliSeconds converts the same local time, so the file's modified time
        // equals it.
        assertEquals(Attributes.toMilliSeconds(LocalDateTime.of(2024, 1, 2, 3, 4, 5)), file("remote/a.txt").lastModified());
        assertFalse(Files.getPosixFilePermissions(file("remote/a.txt").toPath()).contains(PosixFilePermission.OWNER_WRITE));
        folderHost().run("ATTR a.txt lastModifiedTime=2024-01-02T03:04:05+05:00");
        // With an explicit offset, 03:04:05 at +05:00 is 22:04:05 UTC on the previous day.
        assertEquals(Instant.parse("2024-01-01T22:04:05Z").toEpochMilli(), file("remote/a.txt").lastModified());
    }

    @Test
    void anUnknownOrUnsupportedAttributeIsAnError() throws Exception {
        write("remote/a.txt", "abc");
        LocalHost host = folderHost();
        assertEquals("Attribute 'owner' not recognized",
                assertThrows(ConnectorException.class, () -> processor(host).attribute(command(host, "ATTR a.txt owner="))).getMessage());
        assertEquals("The 'creationTime' attribute is not available",
                assertThrows(ConnectorException.class, () -> processor(host).attribute(command(host, "ATTR a.txt creationTime="))).getMessage());
    }
}
