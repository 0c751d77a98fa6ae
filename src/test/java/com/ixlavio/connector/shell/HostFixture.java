/*
 * Base class for tests that need a loaded connector. JUnit gives each test a fresh temporary root
 * folder, and every host built in that test writes its output into the one log buffer. host()
 * turns "Name=value" settings into an ordered map and loads the config against the root.
 * folderHost() points the folder example at the "remote" subfolder first. The file helpers resolve
 * paths against the same root, so tests can set up and check files that the connector sees.
 */
package com.ixlavio.connector.shell;

import com.ixlavio.connector.api.ConnectorConfig;
import com.ixlavio.connector.shell.interfaces.IConnectorCommand;
import com.ixlavio.example.folder.FolderConfig;
import com.ixlavio.stub.host.LocalHost;

import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads a connector into the host stand-in on a temporary root folder, as the host program does.
 */
public abstract class HostFixture {
    @TempDir
    protected Path root;
    /**
     * This buffer is shared by all hosts made in one test, so checks on it see the output of every
     * one of them.
     */
    protected final ByteArrayOutputStream log = new ByteArrayOutputStream();

    /**
     * The folder example, its ResourcePath the folder "remote" under the root unless a setting
     * names another.
     */
    protected LocalHost folderHost(String... settings) throws Exception {
        // ResourcePath goes first. A later setting with the same key replaces it in the
        // LinkedHashMap, which is how a caller can name another folder.
        file("remote").mkdirs();
        String[] all = new String[settings.length + 1];
        all[0] = "ResourcePath=" + file("remote").getPath();
        System.arraycopy(settings, 0, all, 1, settings.length);
        return host(new FolderConfig(), all);
    }

    protected LocalHost host(ConnectorConfig config, String... settings) throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        for (String setting : settings) {
            // Each setting is split at its first '=', so "ResourcePath.extend=/sub" has the key
            // "ResourcePath.extend". A setting with no '=' makes substring throw.
            map.put(setting.substring(0, setting.indexOf('=')), setting.substring(setting.indexOf('=') + 1));
        }
        // The stream flushes on each println, so the log can be read straight after a call.
        return new LocalHost(config, root.toFile(), map, new PrintStream(log, true));
    }

    protected File file(String path) {
        return root.resolve(path).toFile();
    }

    protected File write(String path, String content) throws IOException {
        File file = file(path);
        // Parent folders are created first, so a nested path such as "remote/sub/a.txt" can be
        // written.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), content);
        return file;
    }

    protected String read(String path) throws IOException {
        return Files.readString(file(path).toPath());
    }

    protected static CommandProcessor processor(LocalHost host) {
        return host.getConnectorAction().getCommandProcessor();
    }

    protected static IConnectorCommand command(LocalHost host, String text) throws Exception {
        // The text is parsed by the host's action, but it is not run, so tests can pass it to a
        // single processor method.
        return host.getConnectorAction().parseCommand(text);
    }
}
