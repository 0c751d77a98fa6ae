/*
 * Stand-in for the host program that loads connectors (not part of this product): a file under
 * the host's root folder.
 */
package com.ixlavio.stub.host;

import com.ixlavio.connector.api.interfaces.IConnectorFile;

import java.io.File;

public class LocalFile implements IConnectorFile {
    private final File root;
    private final File file;
    private final boolean unique;

    public LocalFile(File root, File file, boolean unique) {
        this.root = root;
        this.file = file;
        this.unique = unique;
    }

    /**
     * True when the file got a new name because one of the requested name existed.
     */
    @Override
    public boolean isUnique() {
        return unique;
    }

    /**
     * The path relative to the host's root, with '/' separators.
     */
    @Override
    public String getRelative() {
        return root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
    }

    /**
     * Weak or not, a file that could not be deleted gives false.
     */
    @Override
    public boolean delete(boolean weak) {
        return file.delete();
    }

    @Override
    public File getFile() {
        return file;
    }
}
