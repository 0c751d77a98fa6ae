package com.ixlavio.connector.api.directory;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Optional;

/**
 * The {@code Entry} class represents an entry in a directory listing.
 * An {@code Entry} keeps track of its properties
 * using key names defined by the {@code Dir} enum.
 * The type of object stored under a key depends on the key name as described
 * in the setter methods.  The bare minimum entry has only a "type", which
 * can be {@code Type.file}, {@code Type.dir}, or {@code Type.unknown}.  The relevance
 * of the other properties is determined by their presence in the
 * internal map.
 * @see Dir
 * @see Type
 */
public class Entry extends LinkedHashMap<Directory.Dir,Object> implements Directory {
    /**
     * Construct an {@code Entry} with the given type.
     * @param type the entry type
     */
    public Entry(Directory.Type type) {
        // Every Entry starts with a type, and isFile and isDir compare it by identity, which holds
        // for enum constants.
        this.put(Dir.type, type);
    }

    /**
     * Indicate the "path" of the entry.  This may be just the name or basename,
     * or may be the entire path if available.  If the path contains both {@code '/'}
     * and {@code '\'} characters, each run of separators is replaced by the
     * separator that appears first in the path.
     * @param path the entry path
     */
    public Entry setPath(String path) {
        // Only paths mixing both separators are changed; null or single-separator paths are stored
        // as given. For example, a\b//c/d has '\' first and becomes a\b\c\d. The leading backslash
        // escapes the replacement, because replaceAll treats a bare backslash there as an escape.
        if (path != null && path.contains("/") && path.contains("\\")) {
            String replacement = (path.indexOf("/") < path.indexOf("\\")) ? "/" : "\\";
            path = path.replaceAll("[/\\\\]+", "\\" + replacement);
        }
        this.put(Dir.path, path);
        return this;
    }

    /**
     * Indicate the size of the entry.
     * @param size the entry size in bytes
     */
    public Entry setSize(Long size) {
        this.put(Dir.size, size);
        return this;
    }

    /**
     * Indicate the modification date of the entry.
     * @param date the entry modification date
     */
    public Entry setDate(LocalDateTime date) {
        this.put(Dir.date, date);
        return this;
    }

    /**
     * Is the entry a file?
     */
    public boolean isFile() {
        return this.get(Dir.type) == Type.file;
    }

    /**
     * Is the entry a directory?
     */
    public boolean isDir() {
        return this.get(Dir.type) == Type.dir;
    }

    /**
     * The full path, or basename if the full path is not known.
     * @return the entry path
     */
    public String getPath() {
        // Entry is a public map, so a non-String put directly under Dir.path makes this cast throw
        // ClassCastException; the same applies to getSize and getDate.
        return (String)this.get(Dir.path);
    }

    /**
     * The size of the entry, or null if not known.
     * @return the entry size
     */
    public Long getSize() {
        return (Long)this.get(Dir.size);
    }

    /**
     * The modification date of the entry, or null if not known.
     * @return modification date
     */
    public LocalDateTime getDate() {
        return (LocalDateTime)this.get(Dir.date);
    }

    /**
     * The path portion of the entry.  The returned path does not include
     * the final portion of path.  If the path ends with a separator,
     * the trailing separator and the last directory portion are removed.
     * If a path does not include any separators, the returned result is
     * {@code Optional.empty()}.
     * @return a parent path
     */
    public Optional<String> extractParentDir() {
        // '/' is checked first. Examples: a/b/c gives a/b, a/b/ gives a, and a/ gives empty
        // because no separator is left after the trailing one is removed.
        String path = getPath();
        if (path == null) return Optional.empty();
        if (path.contains("/")) {
            String ppath = getParent(path, "/");
            if (path.endsWith("/")) return Optional.ofNullable(getParent(ppath, "/"));
            else return Optional.of(ppath);
        } else if (path.contains("\\")) {
            String ppath = getParent(path, "\\");
            if (path.endsWith("\\")) return Optional.ofNullable(getParent(ppath, "\\"));
            else return Optional.of(ppath);
        }
        return Optional.empty();
    }
    /**
     * Returns null when the separator is absent; callers turn that into Optional.empty with
     * ofNullable.
     */
    private String getParent(String path, String separator) {
        return (path.contains(separator)) ? path.substring(0, path.lastIndexOf(separator)) : null;
    }

    /**
     * Extract the name as the final component of the path, with or without
     * a trailing separator, depending on {@code stripEndingSlash}.
     * If a path does not include any separators, returns
     * the complete path.
     * @param stripEndingSlash drop a trailing separator from the extracted name
     * @return the extracted name
     */
    public Optional<String> extractName(boolean stripEndingSlash) {
        String path = getPath();
        if (path == null) return Optional.empty();
        // Only one trailing separator is handled. a/b/ gives b/ when stripEndingSlash is false and
        // b when it is true; a path of just / gives / or an empty name.
        String end = "";
        if (path.endsWith("/") || path.endsWith("\\")) {
            if (!stripEndingSlash) end = path.substring(path.length()-1, path.length());
            path = path.substring(0, path.length()-1);
        }
        if (path.contains("/")) {
            return Optional.of(path.substring(path.lastIndexOf("/")+1) + end);
        } else if (path.contains("\\")) {
            return Optional.of(path.substring(path.lastIndexOf("\\")+1) + end);
        }
        return Optional.of(path+end);
    }

    /**
     * Examine the entry to determine if it looks like (or can be guessed to be)
     * a directory.  Key off the entry
     * type if it is known (e.g. {@code type = Type.dir}).  If not, look at
     * the path: if the path ends with a separator, it looks like a directory.
     * Otherwise return false.
     * @return whether the entry looks like a directory
     */
    public boolean looksLikeDir() {
        // A known type always wins over the path. Only an unknown or missing type falls back to
        // checking for a trailing separator.
        if (isDir()) return true;
        if (isFile()) return false;
        String path = getPath();
        return path != null && (path.endsWith("/") || path.endsWith("\\"));
    }

    /**
     * Examine the entry to determine if it looks like (or can be guessed to be)
     * a file.  Key off the entry
     * type if it is known (e.g. {@code type = Type.file}).  If not, look at
     * the path: if the path does not end with a separator, it looks like a file.
     * Otherwise return false.
     * @return whether the entry looks like a file
     */
    public boolean looksLikeFile() {
        if (isFile()) return true;
        if (isDir()) return false;
        String path = getPath();
        // With an unknown type and a null path, the entry is neither a file nor a directory.
        if (path == null) return false;
        return !(path.endsWith("/") || path.endsWith("\\"));
    }
}
