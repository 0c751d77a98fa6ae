/*
 * Stand-in for the host program that loads connectors (not part of this product): its actions on
 * the local files under the host's root folder. The host's macros are not rebuilt.
 */
package com.ixlavio.stub.host;

import com.ixlavio.connector.api.command.ConnectorCommandOption;
import com.ixlavio.connector.api.command.ConnectorCommandUtil;
import com.ixlavio.connector.api.directory.Entry;
import com.ixlavio.connector.api.interfaces.IConnectorIncoming;
import com.ixlavio.connector.api.interfaces.IConnectorOutgoing;
import com.ixlavio.connector.shell.CommandProcessor;
import com.ixlavio.connector.shell.interfaces.IConnectorAction;
import com.ixlavio.connector.shell.interfaces.IConnectorCommand;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class LocalAction implements IConnectorAction {
    private final File root;
    private final Map<String, String> settings;
    private final AtomicLong sequence = new AtomicLong();
    CommandProcessor commandProcessor;

    public LocalAction(File root, Map<String, String> settings) {
        this.root = root;
        this.settings = settings;
    }

    @Override
    public boolean isInterrupted() {
        return Thread.currentThread().isInterrupted();
    }

    @Override
    public String resolveSource(String source) {
        return source;
    }

    @Override
    public String resolveHostCommand(String command, String source, String destination) {
        return command;
    }

    @Override
    public String resolveDestination(String destination, Optional<String> filename) {
        return destination;
    }

    @Override
    public String genTransferId(String schemeName, String prefix) {
        return prefix.split("#")[0] + "#" + sequence.incrementAndGet();
    }

    @Override
    public String genTransferId(String schemeName) {
        return schemeName + "-" + UUID.randomUUID();
    }

    /**
     * The files under the root that match the source's wildcard, or the one named file.
     */
    @Override
    public IConnectorOutgoing[] findFiles(IConnectorCommand command) {
        File[] files;
        if (command.isWildcarded()) {
            files = new File(root, command.getSourceWithoutWildcard())
                    .listFiles(f -> f.isFile() && match(command.getWildcard(), f.getName()));
        } else {
            File file = new File(root, command.getSource());
            files = file.isFile() ? new File[] { file } : null;
        }
        if (files == null) {
            return new IConnectorOutgoing[0];
        }
        Arrays.sort(files);
        return Arrays.stream(files).map(f -> new LocalOutgoing(new LocalFile(root, f, false))).toArray(IConnectorOutgoing[]::new);
    }

    /**
     * The local destination is a folder when it ends with a separator or is one; the entry's name
     * is then used under it. With -Unique an existing file gets a new name.
     */
    @Override
    public IConnectorIncoming getIncoming(IConnectorCommand command, Entry entry, String transferId) {
        String destination = command.getDestination() == null ? "" : command.getDestination();
        File file = new File(root, destination);
        if (destination.isEmpty() || destination.endsWith("/") || destination.endsWith("\\") || file.isDirectory()) {
            file = new File(file, entry.extractName(true).orElse(transferId));
        }
        boolean unique = false;
        if (ConnectorCommandUtil.isOptionOn(command.getOpts(), ConnectorCommandOption.Unique)) {
            String name = file.getName();
            for (int i = 1; file.exists(); i++) {
                file = new File(file.getParentFile(), name + "." + i);
                unique = true;
            }
        }
        IConnectorIncoming incoming = new LocalIncoming().setFile(new LocalFile(root, file, unique));
        incoming.setTransferId(transferId);
        return incoming;
    }

    /**
     * Opens the local file, to append when asked; with a receivedbox set, the file is copied there
     * when its stream is closed.
     */
    @Override
    public void getFilterOutputStream(IConnectorIncoming in, boolean append) throws IOException {
        File file = in.getFile().getFile();
        file.getParentFile().mkdirs();
        File copy = box(getReceivedbox(), file.getName());
        if (copy != null) {
            ((LocalIncoming) in).setReceivedboxCopy(new LocalFile(root, copy, false));
        }
        in.setStream(new FileOutputStream(file, append) {
            @Override
            public void close() throws IOException {
                super.close();
                if (copy != null) {
                    Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        });
    }

    /**
     * Opens the local file; with a sentbox set, the file is first copied there.
     */
    @Override
    public void getFilterInputStream(IConnectorOutgoing out) throws IOException {
        File file = out.getFile().getFile();
        File copy = box(getSentbox(), file.getName());
        if (copy != null) {
            Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            ((LocalOutgoing) out).setSentboxCopy(new LocalFile(root, copy, false));
        }
        out.setStream(new FileInputStream(file));
    }

    /**
     * @return the file of that name in the box folder, or null when the box is not set
     */
    private File box(String box, String name) {
        if (box == null) {
            return null;
        }
        File folder = new File(root, box);
        folder.mkdirs();
        return new File(folder, name);
    }

    @Override
    public IConnectorCommand parseCommand(String command) {
        return new LocalCommand(command);
    }

    /**
     * Glob matching of the name against the pattern.
     */
    @Override
    public boolean match(String pattern, String name) {
        return FileSystems.getDefault().getPathMatcher("glob:" + pattern).matches(Paths.get(name));
    }

    @Override
    public Optional<String> getPropertyValue(String name) {
        return Optional.ofNullable(settings.get(name));
    }

    @Override
    public CommandProcessor getCommandProcessor() {
        return commandProcessor;
    }

    @Override
    public String getInbox() {
        return settings.get("Inbox");
    }

    @Override
    public String getOutbox() {
        return settings.get("Outbox");
    }

    @Override
    public String getSentbox() {
        return settings.get("Sentbox");
    }

    @Override
    public String getReceivedbox() {
        return settings.get("Receivedbox");
    }
}
