/*
 * Runs the commands of the folder connector against a directory of the local file system. The
 * start method resolves ResourcePath into the folder field, and every handler maps its command
 * path onto that folder through remote. PUT copies the command's source stream into a file there,
 * GET copies a file from there into the destination stream, DIR lists one folder, ATTR wraps an
 * existing file in FileAttributes and DELETE removes one file. The handlers and end share the
 * folder set by start.
 */
package com.ixlavio.example.folder;

import com.ixlavio.connector.api.ConnectorClient;
import com.ixlavio.connector.api.annotations.Command;
import com.ixlavio.connector.api.annotations.SessionEnd;
import com.ixlavio.connector.api.annotations.SessionStart;
import com.ixlavio.connector.api.command.ConnectorCommandName;
import com.ixlavio.connector.api.command.ConnectorCommandResult;
import com.ixlavio.connector.api.command.DirCommand;
import com.ixlavio.connector.api.command.GetCommand;
import com.ixlavio.connector.api.command.OtherCommand;
import com.ixlavio.connector.api.command.PutCommand;
import com.ixlavio.connector.api.directory.Directory;
import com.ixlavio.connector.api.directory.Entry;
import com.ixlavio.connector.api.helper.Attributes;
import com.ixlavio.connector.api.logging.LogLevel;
import com.ixlavio.connector.api.property.ConnectorPropertyException;
import com.ixlavio.connector.file.FileAttributes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.attribute.FileAttributeView;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * The client of the folder connector: every remote path is a path under the ResourcePath folder.
 */
public class FolderClient extends ConnectorClient {
	private final FolderConfig config;
	/**
	 * Set by start; remote resolves every command path against it, and end reads it for its log
	 * line.
	 */
	private File folder;

	FolderClient(FolderConfig config) {
		this.config = config;
	}

	/**
	 * The session starts only when the ResourcePath folder exists.
	 */
	@SessionStart
	boolean start() throws ConnectorPropertyException {
		// The property is read through this client each time a session starts, so a changed
		// ResourcePath takes effect at the next session.
		folder = new File(config.resourcePath.getValue(this));
		// A missing path and a path naming a plain file both fail here, since isDirectory is false
		// for each; the false return reports the failed start.
		if (!folder.isDirectory()) {
			getLogger().logResponse("Folder '" + folder.getPath() + "' not found.", "ResourcePath must name an existing folder.", ConnectorCommandResult.Status.Error);
			return false;
		}
		getLogger().logDetail("Session started on folder '" + folder.getPath() + "'.", LogLevel.LOW);
		return true;
	}

	@SessionEnd
	void end() {
		getLogger().logDetail("Session ended on folder '" + folder.getPath() + "'.", LogLevel.LOW);
	}

	private File remote(String path) {
		// Joins the command path onto the folder, so path "in/a.txt" under folder /data names
		// /data/in/a.txt.
		return new File(folder, path);
	}

	@Command(name = ConnectorCommandName.PUT)
	ConnectorCommandResult put(PutCommand command) throws IOException {
		// FileOutputStream creates the remote file, or truncates one that already exists, before
		// transfer copies the source stream into it.
		transfer(command.getSource().getStream(), new FileOutputStream(remote(command.getDestination().getPath())), false);
		return ConnectorCommandResult.of(true);
	}

	@Command(name = ConnectorCommandName.GET)
	ConnectorCommandResult get(GetCommand command) throws IOException {
		// FileInputStream throws FileNotFoundException for a missing remote file, so GET then ends
		// in that exception rather than in an Error result.
		transfer(new FileInputStream(remote(command.getSource().getPath())), command.getDestination().getStream(), true);
		return ConnectorCommandResult.of(true);
	}

	/**
	 * The files and folders of a remote folder, each with its path under the ResourcePath folder.
	 */
	@Command(name = ConnectorCommandName.DIR)
	ConnectorCommandResult dir(DirCommand command) {
		String path = command.getSource().getPath();
		// listFiles returns null when the path is not a folder or cannot be read, and that case
		// becomes an Error result.
		File[] files = remote(path).listFiles();
		if (files == null) {
			return new ConnectorCommandResult(ConnectorCommandResult.Status.Error, "Remote folder '" + path + "' not found.");
		}
		// Keeps entry paths relative to ResourcePath: source "in" and file "a.txt" give
		// "in/a.txt", source "in/" gives the same, and an empty source gives just "a.txt".
		String prefix = path.isEmpty() || path.endsWith("/") ? path : path + "/";
		List<Entry> entries = new ArrayList<>();
		for (File file : files) {
			// Size and date come from length and lastModified; listFiles guarantees no order, so
			// the entries have none either.
			entries.add(new Entry(file.isDirectory() ? Directory.Type.dir : Directory.Type.file)
					.setPath(prefix + file.getName())
					.setSize(file.length())
					.setDate(Attributes.toLocalDateTime(file.lastModified())));
		}
		return new ConnectorCommandResult(ConnectorCommandResult.Status.Success, Optional.empty(), entries);
	}

	@Command(name = ConnectorCommandName.ATTR)
	FileAttributeView attributes(String path) throws FileNotFoundException {
		// Unlike GET, a missing file is reported before any stream is opened, as
		// FileNotFoundException naming the path.
		if (!remote(path).exists()) {
			throw new FileNotFoundException("Remote file '" + path + "' not found.");
		}
		return new FileAttributes(remote(path));
	}

	@Command(name = ConnectorCommandName.DELETE)
	ConnectorCommandResult delete(OtherCommand command) {
		// File.delete returns false instead of throwing, for example for a missing file or a
		// non-empty folder, and that case becomes an Error result.
		if (!remote(command.getSource()).delete()) {
			return new ConnectorCommandResult(ConnectorCommandResult.Status.Error, "Remote file '" + command.getSource() + "' could not be deleted.");
		}
		return ConnectorCommandResult.of(true);
	}
}
