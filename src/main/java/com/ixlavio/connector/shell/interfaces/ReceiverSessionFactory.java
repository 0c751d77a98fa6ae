/*
 * Holds one process-wide ReceiverSessionFactory in a static field and builds sessions for a
 * ConnectorReceiver and a destination given by type, path and parameters.
 */
package com.ixlavio.connector.shell.interfaces;

import com.ixlavio.connector.api.ConnectorException;
import com.ixlavio.connector.api.ConnectorReceiver;

import java.util.Map;
import java.util.Optional;

public abstract class ReceiverSessionFactory {
    
    public enum DestType { HostConnectionUid, HostConnectionAlias, Inbox }

    /**
     * Null until set() is called; get() wraps it in Optional, so callers see an empty value before
     * registration.
     */
    static ReceiverSessionFactory factory = null;
    /**
     * Each call replaces any earlier factory; passing null clears it.
     */
    public static void set(ReceiverSessionFactory v) { factory = v; }
    public static Optional<ReceiverSessionFactory> get() { return Optional.ofNullable(factory); }

    public abstract ReceiverSession newSession(ConnectorReceiver target, DestType destType, String destPath, Map<String,Object> destParms)
            throws ConnectorException;
}
