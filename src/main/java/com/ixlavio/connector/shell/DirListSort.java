/*
 * Reorders a list of directory entries by path, date or size, ascending or descending, using one
 * sort key given at construction. The sort method copies the list into an array, sorts it with the
 * inner comparator, then clears and refills the same list. The caller's list is therefore changed
 * in place and must be mutable. A null or blank key leaves the list untouched.
 */
package com.ixlavio.connector.shell;

import com.ixlavio.connector.api.directory.Entry;
import com.ixlavio.connector.api.helper.Attributes;
import com.ixlavio.connector.api.property.CommonProperties;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class DirListSort {
    final String sort;

    public DirListSort(String sort) {
        this.sort = sort;
    }

    public List<Entry> sort(List<Entry> files) {
        // The guard also keeps a null key away from the comparator, where switching on a null
        // String would throw.
        if (sort != null && sort.trim().length() > 0) {
            Entry[] array = files.toArray(new Entry[0]);
            // Arrays.sort on objects is stable, so entries that compare equal keep their original
            // order. Under an unknown key every pair compares equal, so the whole list keeps its
            // order.
            Arrays.sort(array, new Compare());
            files.clear();
            files.addAll(Arrays.asList(array));
        }
        return files;
    }

    class Compare implements Comparator<Entry> {

        @Override
        public int compare(Entry entry1, Entry entry2) {
            switch (sort) {
                case CommonProperties.AlphabeticalAscending:
                    // A null path is treated as empty, so it sorts before every other path in
                    // ascending order and after them in descending order.
                    String ea1 = entry1.getPath() != null ? entry1.getPath() : "";
                    String ea2 = entry2.getPath() != null ? entry2.getPath() : "";
                    return ea1.compareTo(ea2);
                case CommonProperties.AlphabeticalDescending:
                    String ed1 = entry1.getPath() != null ? entry1.getPath() : "";
                    String ed2 = entry2.getPath() != null ? entry2.getPath() : "";
                    return ed2.compareTo(ed1);
                case CommonProperties.DateAscending:
                    LocalDateTime da1 = entry1.getDate() != null ? entry1.getDate() : Attributes.toLocalDateTime(0L);
                    LocalDateTime da2 = entry2.getDate() != null ? entry2.getDate() : Attributes.toLocalDateTime(0L);
                    return da1.compareTo(da2);
                case CommonProperties.DateDescending:
                    LocalDateTime dd1 = entry1.getDate() != null ? entry1.getDate() : Attributes.toLocalDateTime(0L);
                    LocalDateTime dd2 = entry2.getDate() != null ? entry2.getDate() : Attributes.toLocalDateTime(0L);
                    return dd2.compareTo(dd1);
                case CommonProperties.SizeAscending:
                    // A missing size counts as -1, below any real size: sizes 10, none and 5 sort
                    // ascending as none, 5, 10 and descending as 10, 5, none.
                    Long sa1 = entry1.getSize() != null ? entry1.getSize().longValue() : -1L;
                    Long sa2 = entry2.getSize() != null ? entry2.getSize().longValue() : -1L;
                    return sa1.compareTo(sa2);
                case CommonProperties.SizeDescending:
                    Long sd1 = entry1.getSize() != null ? entry1.getSize().longValue() : -1L;
                    Long sd2 = entry2.getSize() != null ? entry2.getSize().longValue() : -1L;
                    return sd2.compareTo(sd1);
                default:
                    return 0;
            }
        }
    }
}
