/*
 * Stand-in for the host program that loads connectors (not part of this product): a local file
 * that receives.
 */
package com.ixlavio.stub.host;

import com.ixlavio.connector.api.interfaces.IConnectorFile;
import com.ixlavio.connector.api.interfaces.IConnectorIncoming;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class LocalIncoming implements IConnectorIncoming {
    private IConnectorFile file;
    private OutputStream stream;
    private String transferId;
    private LocalFile receivedboxCopy;
    private Map<String, String> metadata = new HashMap<>();

    @Override
    public IConnectorIncoming setFile(IConnectorFile file) {
        this.file = file;
        return this;
    }

    @Override
    public IConnectorIncoming setStream(OutputStream stream) {
        this.stream = stream;
        return this;
    }

    @Override
    public boolean isFile() {
        return file != null;
    }

    @Override
    public IConnectorFile getFile() {
        return file;
    }

    @Override
    public boolean isStream() {
        return file == null;
    }

    @Override
    public OutputStream getStream() {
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
        return isFile() ? file.getFile().getName() : null;
    }

    @Override
    public String getPath() {
        return isFile() ? file.getRelative() : null;
    }

    @Override
    public IConnectorFile getReceivedboxCopy() {
        return receivedboxCopy;
    }

    void setReceivedboxCopy(LocalFile receivedboxCopy) {
        this.receivedboxCopy = receivedboxCopy;
    }

    @Override
    public void setMetadata(Map<String, String> metadata) {
        this.metadata = metadata;
    }

    @Override
    public Map<String, String> getMetadata() {
        return metadata;
    }
}
