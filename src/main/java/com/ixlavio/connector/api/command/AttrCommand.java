package com.ixlavio.connector.api.command;

/**
 * The attribute names of the ATTR command: the basic ones, plain or prefixed with "basic:", and
 * the DOS ones, prefixed with "dos:".
 */
public class AttrCommand {
    public enum Basic {
        lastModifiedTime, lastAccessTime, creationTime, size, isRegularFile, isDirectory, isSymbolicLink, isOther, fileKey
    }

    public enum Dos {
        readonly, hidden, system, archive
    }

    /**
     * @param dos a DOS attribute
     * @return its key form, e.g. "dos:readonly"
     */
    public static String enumName(Dos dos) {
        return "dos:" + dos.name();
    }
}
