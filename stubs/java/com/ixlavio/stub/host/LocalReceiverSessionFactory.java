/*
 * Stand-in for the host program that loads connectors (not part of this product): its receiver
 * sessions, which write what a receiver hands on into the inbox.
 */
package com.ixlavio.stub.host;

import com.ixlavio.connector.api.ConnectorException;
import com.ixlavio.connector.api.ConnectorReceiver;
import com.ixlavio.connector.api.event.ConnectorEventName;
import com.ixlavio.connector.api.event.ConnectorResultEvent;
import com.ixlavio.connector.api.receiver.IConnectorReceive;
import com.ixlavio.connector.shell.interfaces.IConnector;
import com.ixlavio.connector.shell.interfaces.ReceiverSession;
import com.ixlavio.connector.shell.interfaces.ReceiverSessionFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.UUID;

public class LocalReceiverSessionFactory extends ReceiverSessionFactory {
    private final File root;
    private final IConnector connector;

    public LocalReceiverSessionFactory(File root, IConnector connector) {
        this.root = root;
        this.connector = connector;
    }

    /**
     * A session that writes into destPath when one is given, else into the inbox.
     */
    @Override
    public ReceiverSession newSession(ConnectorReceiver target, DestType destType, String destPath, Map<String, Object> destParms)
            throws ConnectorException {
        String inbox;
        try {
            inbox = destPath != null ? destPath : connector.getConnectorAction().getInbox();
        } catch (Exception ex) {
            throw new ConnectorException(ex);
        }
        File folder = new File(root, inbox == null ? "" : inbox);
        return new ReceiverSession() {
            private boolean ended = false;

            @Override
            public ConnectorResultEvent receive(IConnectorReceive[] requests) throws ConnectorException {
                if (ended) {
                    throw new ConnectorException("Receiver session has ended.");
                }
                int fileNum = 0;
                for (IConnectorReceive request : requests) {
                    File file = new File(folder, request.getName() != null ? request.getName() : UUID.randomUUID().toString());
                    connector.getConnectorLogger().connectorFile().setReceive(request).setDirection("receive")
                            .setDestination(file.getPath()).setFileNum(++fileNum).setFileCount(requests.length).log();
                    try (InputStream in = request.getStream()) {
                        folder.mkdirs();
                        Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    } catch (IOException ex) {
                        return new ConnectorResultEvent(ConnectorEventName.RECEIVER_RESULT, ConnectorResultEvent.Status.Error,
                                "Failed to write '" + file.getPath() + "': " + ex.getMessage());
                    }
                }
                return new ConnectorResultEvent(ConnectorEventName.RECEIVER_RESULT, ConnectorResultEvent.Status.Success);
            }

            @Override
            public void end() {
                ended = true;
            }
        };
    }
}
