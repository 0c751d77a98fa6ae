/*
 * Unit checks of shell helpers: Retries counting and stopping, ContentBuilder joining message
 * parts, and DirListSort ordering for each sort label.
 */
package com.ixlavio.connector.shell;

import com.ixlavio.connector.api.command.ConnectorCommandResult;
import com.ixlavio.connector.api.directory.Directory;
import com.ixlavio.connector.api.directory.Entry;
import com.ixlavio.connector.api.property.CommonProperties;

import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ShellRulesTest extends HostFixture {

    @Test
    void retriesCountTriesAndStopWhenTold() throws Exception {
        // CommandRetries=2 gives one first try plus two retries, three calls in all.
        Retries retries = new Retries(processor(folderHost("CommandRetries=2")));
        AtomicInteger calls = new AtomicInteger();
        long start = System.nanoTime();
        assertFalse(retries.execute(() -> {
            calls.incrementAndGet();
            return ConnectorCommandResult.of(false);
        }).isSuccess());
        assertEquals(3, calls.get());
        // The three tries must finish within one second, so any delay between them is short with
        // this setting.
        assertTrue(System.nanoTime() - start < 1_000_000_000L);

        calls.set(0);
        // A thrown exception counts as a failed try: it is retried like a false result and
        // rethrown after the last try.
        assertThrows(IOException.class, () -> retries.execute(() -> {
            calls.incrementAndGet();
            throw new IOException("down");
        }));
        assertEquals(3, calls.get());

        calls.set(0);
        assertFalse(retries.execute(() -> {
            calls.incrementAndGet();
            // Calling setNoMoreRetries from inside the action ends the loop after this one call.
            retries.setNoMoreRetries();
            return ConnectorCommandResult.of(false);
        }).isSuccess());
        assertEquals(1, calls.get());

        // reset returns to the first-try state. One incrementAndDelay moves past it while retries
        // remain.
        retries.reset();
        assertTrue(retries.firstTry());
        retries.incrementAndDelay();
        assertFalse(retries.firstTry());
        assertTrue(retries.moreRetries());
        // With false as the second constructor argument, the first try stands but no retries
        // follow.
        assertTrue(new Retries(processor(folderHost("CommandRetries=2")), false).firstTry());
        assertFalse(new Retries(processor(folderHost("CommandRetries=2")), false).moreRetries());
    }

    @Test
    void contentBuilderJoinsIntoOneSentence() {
        // Empty, null and empty-Optional parts are skipped. The first part's closing full stop
        // becomes '; ', and the next part starts lowercase.
        assertEquals("Failed; retry later", new ContentBuilder().append("Failed.").append("").append((String) null).append(Optional.empty())
                .append(Optional.of("Retry later")).toString());
    }

    @Test
    void dirListSortLabels() {
        Entry a = new Entry(Directory.Type.file).setPath("a").setSize(3L).setDate(LocalDateTime.of(2024, 1, 3, 0, 0));
        Entry b = new Entry(Directory.Type.file).setPath("b").setSize(1L).setDate(LocalDateTime.of(2024, 1, 1, 0, 0));
        // c has no date, and DateAscending puts it first while DateDescending puts it last.
        Entry c = new Entry(Directory.Type.file).setPath("c").setSize(2L);
        assertEquals(List.of(c, b, a), sorted(CommonProperties.AlphabeticalDescending, a, b, c));
        assertEquals(List.of(c, b, a), sorted(CommonProperties.DateAscending, a, b, c));
        assertEquals(List.of(a, b, c), sorted(CommonProperties.DateDescending, c, b, a));
        assertEquals(List.of(b, c, a), sorted(CommonProperties.SizeAscending, a, b, c));
        assertEquals(List.of(a, c, b), sorted(CommonProperties.SizeDescending, b, c, a));
        assertEquals(List.of(a, b, c), sorted(CommonProperties.AlphabeticalAscending, b, c, a));
        // A label other than the ones above leaves the entries in the order given.
        assertEquals(List.of(b, a, c), sorted("Newest first", b, a, c));
    }

    private static List<Entry> sorted(String label, Entry... entries) {
        // List.of gives an unmodifiable list, so the entries are copied into an ArrayList that
        // sort can change.
        return new DirListSort(label).sort(new ArrayList<>(List.of(entries)));
    }
}
