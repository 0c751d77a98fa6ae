/*
 * Contract for a file handle exposing its java.io.File, relative path, uniqueness and deletion.
 */
package com.ixlavio.connector.api.interfaces;

import java.io.File;
import java.io.IOException;

public interface IConnectorFile {
	public boolean isUnique();
	public String getRelative();
	public boolean delete(boolean weak) throws IOException;
	public File getFile();
}
