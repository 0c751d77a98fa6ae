/*
 * Stand-in for the host program that loads connectors (not part of this product): a local file
 * to send.
 */
package com.ixlavio.stub.host;

import com.ixlavio.connector.api.interfaces.IConnectorFile;
import com.ixlavio.connector.api.interfaces.IConnectorOutgoing;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class LocalOutgoing implements IConnectorOutgoing {
    private final LocalFile file;
    private InputStream stream;
    private String transferId;
    private LocalFile sentboxCopy;
    private Map<String, String> metadata = new HashMap<>();
    private boolean forward;

    public LocalOutgoing(LocalFile file) {
        this.file = file;
    }

    @Override
    public IConnectorOutgoing setStream(InputStream stream) {
        this.stream = stream;
        return this;
    }

    @Override
    public boolean isFile() {
        return true;
    }

    @Override
    public IConnectorFile getFile() {
        return file;
    }

    @Override
    public boolean isStream() {
        return false;
    }

    @Override
    public InputStream getStream() {
        return stream;
    }

    @Override
    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }

    @Override
    public String getTransferId() {
        return transferId;
    }

    @Override
    public String getName() {
        return file.getFile().getName();
    }

    @Override
    public String getPath() {
        return file.getRelative();
    }

    @Override
    public Long getLength() {
        return file.getFile().length();
    }

    @Override
    public IConnectorFile getSentboxCopy() {
        return sentboxCopy;
    }

    void setSentboxCopy(LocalFile sentboxCopy) {
        this.sentboxCopy = sentboxCopy;
    }

    @Override
    public String getDefaultName() {
        return getName();
    }

    @Override
    public void setMetadata(Map<String, String> metadata) {
        this.metadata = metadata;
    }

    @Override
    public Map<String, String> getMetadata() {
        return metadata;
    }

    @Override
    public void setForward(boolean forward) {
        this.forward = forward;
    }

    @Override
    public boolean isForward() {
        return forward;
    }
}
