/*
 * Adapts a java.io.File to the NIO DOS attribute interfaces, acting as both the view and the
 * attributes it reads, since readAttributes returns this same object. Every getter and setter goes
 * straight to the File on each call, so values are read live rather than kept as a snapshot. The
 * writable attributes are last-modified time, read-only, and clearing hidden. Access time,
 * creation time, file key, setting hidden, system and archive throw UnsupportedOperationException.
 */
package com.ixlavio.connector.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.attribute.DosFileAttributeView;
import java.nio.file.attribute.DosFileAttributes;
import java.nio.file.attribute.FileTime;

/**
 * Wrap {@link File} in an implementation of {@link DosFileAttributes} and
 * {@link DosFileAttributeView}.
 */
public class FileAttributes implements DosFileAttributes, DosFileAttributeView {
    File file;

    public FileAttributes(File f) {
        file = f;
    }

    public void setTimes(FileTime lastModifiedTime, FileTime lastAccessTime, FileTime createTime)
    throws IOException {
        // Access and creation times are checked before anything is written, so a call that passes
        // either one throws without changing the modified time.
        if (lastAccessTime != null) {
            throw new UnsupportedOperationException("Setting 'lastAccessTime' not supported.");
        }
        if (createTime != null) {
            throw new UnsupportedOperationException("Setting 'createTime' not supported.");
        }
        if (lastModifiedTime != null) {
            long millis = lastModifiedTime.toMillis();
            file.setLastModified(millis);
        }
    }

    public boolean isReadOnly() {
        // Read-only means readable but not writable, so a file that cannot be read reports false
        // even when it is also unwritable.
        return (file.canRead() && !file.canWrite());
    }

    public boolean isHidden() {
        return file.isHidden();
    }

    public boolean isArchive() {
        return false;
    }

    public boolean isSystem() {
        return false;
    }

    public FileTime lastModifiedTime() {
        return FileTime.fromMillis(file.lastModified());
    }

    public FileTime lastAccessTime() {
        throw new UnsupportedOperationException("Getting 'lastAccessTime' not supported.");
    }

    public FileTime creationTime() {
        throw new UnsupportedOperationException("Getting 'creationTime' not supported.");
    }

    public boolean isRegularFile() {
        return file.isFile();
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public boolean isSymbolicLink() {
        return false;
    }

    public boolean isOther() {
        // A path that does not exist is neither a regular file nor a directory, so it reports true
        // here.
        return !isRegularFile() && !isDirectory();
    }

    public long size() {
        return file.length();
    }

    public Object fileKey() {
        throw new UnsupportedOperationException("Getting 'fileKey' not supported.");
    }

    @Override
    public String name() {
        return "File attributes";
    }

    @Override
    public DosFileAttributes readAttributes() throws IOException {
        return this;
    }

    @Override
    public void setReadOnly(boolean value) throws IOException {
        if (value) {
            file.setReadOnly();
        } else {
            // Granting write permission makes the next isReadOnly call return false.
            file.setWritable(true);
        }
    }

    @Override
    public void setHidden(boolean value) throws IOException {
        // Clearing hidden is accepted and does nothing; only asking to set it throws.
        if (value) {
            throw new UnsupportedOperationException("Setting 'setHidden' not supported.");
        }
    }

    @Override
    public void setSystem(boolean value) throws IOException {
        throw new UnsupportedOperationException("Setting 'setSystem' not supported.");
    }

    @Override
    public void setArchive(boolean value) throws IOException {
        throw new UnsupportedOperationException("Setting 'setArchive' not supported.");
    }
}
