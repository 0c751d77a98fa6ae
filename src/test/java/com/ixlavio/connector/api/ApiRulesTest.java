/*
 * Checks rules of the API helpers: how Entry normalises and splits paths, how Attributes parses
 * local, offset and RFC 1123 dates, and how command names and options match regardless of case.
 * Each test builds its inputs directly, with no host or connector.
 */
package com.ixlavio.connector.api;

import com.ixlavio.connector.api.command.ConnectorCommandName;
import com.ixlavio.connector.api.command.ConnectorCommandOption;
import com.ixlavio.connector.api.command.ConnectorCommandUtil;
import com.ixlavio.connector.api.directory.Directory;
import com.ixlavio.connector.api.directory.Entry;
import com.ixlavio.connector.api.helper.Attributes;

import org.junit.jupiter.api.Test;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Optional;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ApiRulesTest {

    /**
     * Type unknown leaves looksLikeDir to decide by the path alone, as the "x/" case shows.
     */
    private static Entry entry(String path) {
        return new Entry(Directory.Type.unknown).setPath(path);
    }

    @Test
    void entryPathHelpers() {
        // As these two asserts expect, runs of separators collapse to one and the first separator
        // in the path sets the style for all of it: backslash in the first case, forward slash in
        // the second.
        assertEquals("a\\b\\c\\d", entry("a\\b//c/d").getPath());
        assertEquals("a/b/c", entry("a/b\\\\c").getPath());
        // extractName keeps a trailing separator when passed false and drops it when passed true.
        assertEquals(Optional.of("b/"), entry("a/b/").extractName(false));
        assertEquals(Optional.of("b"), entry("a\\b\\").extractName(true));
        assertEquals(Optional.of("a/b"), entry("a/b/c").extractParentDir());
        // A trailing separator is ignored when finding the parent, and a path of one segment has
        // no parent, so the next call gives an empty result.
        assertEquals(Optional.of("a"), entry("a/b/").extractParentDir());
        assertEquals(Optional.empty(), entry("a").extractParentDir());
        assertTrue(entry("x/").looksLikeDir());
        // An explicit file type wins over a trailing slash, while an explicit dir type needs no
        // slash at all.
        assertFalse(new Entry(Directory.Type.file).setPath("x/").looksLikeDir());
        assertTrue(new Entry(Directory.Type.dir).setPath("x").looksLikeDir());
    }

    @Test
    void attributesParseLocalAndZonedDates() throws Exception {
        assertEquals(LocalDateTime.of(2024, 1, 2, 3, 4, 5), Attributes.parseDateTime("2024-01-02T03:04:05"));
        // With offset +05:00, 03:04:05 local time is five hours earlier in UTC, so 22:04:05 on the
        // previous day.
        assertEquals(Instant.parse("2024-01-01T22:04:05Z").toEpochMilli(),
                Attributes.toMilliSeconds(Attributes.parseDateTime("2024-01-02T03:04:05+05:00")));
        // An RFC 1123 date in GMT gives the same instant as the matching UTC time.
        assertEquals(Instant.parse("2024-01-02T03:04:05Z").toEpochMilli(),
                Attributes.toMilliSeconds(Attributes.parseDateTime("Tue, 2 Jan 2024 03:04:05 GMT")));
        // Text that matches no date form throws ConnectorException rather than returning null.
        assertThrows(ConnectorException.class, () -> Attributes.parseDateTime("yesterday"));
    }

    @Test
    void commandNamesAndOptionsIgnoreCase() throws Exception {
        // lookup ignores case, so the lower-case text still finds PUT_AND_GET.
        assertEquals(ConnectorCommandName.PUT_AND_GET, ConnectorCommandName.lookup("put_and_get"));
        // The error message names the unknown text.
        assertTrue(assertThrows(ConnectorException.class, () -> ConnectorCommandName.lookup("MOVE")).getMessage().contains("MOVE"));
        assertTrue(ConnectorCommandUtil.isOptionOn(Set.of("delete"), ConnectorCommandOption.Delete));
        assertFalse(ConnectorCommandUtil.isOptionOn(Set.of("Delete"), ConnectorCommandOption.Unique));
        // Null options count as none, so no option is ever on.
        assertFalse(ConnectorCommandUtil.isOptionOn(null, ConnectorCommandOption.Delete));
    }
}
