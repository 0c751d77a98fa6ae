/*
 * Checks that DIR keeps only the names matching its wildcard and returns them in the order the
 * RetrieveDirectorySort setting asks for.
 */
package com.ixlavio.connector.shell;

import com.ixlavio.connector.api.directory.Entry;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ListingTest extends HostFixture {

    @Test
    void dirFiltersByTheWildcardAndSorts() throws Exception {
        write("remote/sub/a.txt", "a");
        write("remote/sub/b.txt", "b");
        write("remote/sub/c.dat", "c");
        // c.dat fails the *.txt pattern, and the descending sort puts b.txt before a.txt.
        List<Entry> entries = folderHost("RetrieveDirectorySort=Alphabetical (descending)").run("DIR sub/*.txt").getDirEntries().get();
        // Paths come back relative to ResourcePath and include the "sub/" prefix.
        assertEquals(List.of("sub/b.txt", "sub/a.txt"), entries.stream().map(Entry::getPath).toList());
        assertEquals(1L, entries.get(0).getSize());
    }
}
