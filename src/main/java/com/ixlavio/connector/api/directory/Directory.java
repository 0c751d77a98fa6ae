package com.ixlavio.connector.api.directory;

/**
 * The {@code Directory} interface provides enums to represent the
 * keys and the "type" attribute values of a directory listing entry.
 * @see Entry
 */
public interface Directory {
    /**
     * Keys of an Entry map; the Entry constructor always sets type.
     */
    public enum Dir { type, path, size, date, permissions, id };
    public enum Type { file, dir, unknown };
}
