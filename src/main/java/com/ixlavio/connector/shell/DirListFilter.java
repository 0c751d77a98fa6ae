package com.ixlavio.connector.shell;

import com.ixlavio.connector.api.directory.Entry;
import com.ixlavio.connector.shell.interfaces.IConnectorAction;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;

/**
 * Given a designated Connector Action (implementation of
 * {@link IConnectorAction#match(String, String)}) and a pattern,
 * apply this Connector's match() method to each Entry's extractName() value; if matched
 * then keep that Entry, otherwise drop it (from list).
 *
 */
public class DirListFilter {
    final IConnectorAction connectorAction;
    final String filter;

    public DirListFilter(IConnectorAction connectorAction, String filter) {
        this.connectorAction = connectorAction;
        this.filter = filter;
    }

    /**
     * Removes entries through the iterator, so the given list must support removal. It is changed
     * in place and returned, not copied.
     */
    public List<Entry> filter (List<Entry> files) {
        Iterator<Entry> iter = files.iterator();
        while (iter.hasNext()) {
            Entry oneEntry = iter.next();
            Optional<String> name = oneEntry.extractName(true);
            // Entries without a name are always dropped; match takes the pattern first and the
            // name second.
            if (!name.isPresent() || !connectorAction.match(filter, name.get())) {
                iter.remove();
            }
        }
        return files;
    }
}
