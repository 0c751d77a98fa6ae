package com.ixlavio.connector.api.receiver;

import com.ixlavio.connector.api.interfaces.IConnectorFile;

import java.io.InputStream;
import java.util.Map;
import java.util.Optional;

/**
 * The base abstract class for receiving a response from a host/server
 */
public abstract class IConnectorReceive {
    /**
     * Package-private and null until setTransferId is called, so getTransferId returns null for a
     * receive that never had one set.
     */
    String transferId = null;

    /**
     * Retrieves the response file stream object.
     *
     * @return the input stream
     */
    public abstract InputStream getStream();

    /**
     * Gets the name
     *
     * @return the name or {@code null}
     */
    public String getName() {
        return null;
    }

    /**
     * Gets the path
     *
     * @return the path or {@code null}
     */
    public String getPath() {
        return null;
    }

    /**
     * Gets the length
     *
     * @return the length or {@code -1}
     */
    public Long getLength() {
        // The value -1 means the length is unknown, so callers must check for it before using the
        // result as a byte count.
        return -1L;  // unknown
    }

    /**
     * Gets the content type
     *
     * @return the content type or {@code null}
     */
    public String getContentType() {
        return null;
    }

    /**
     * Gets the metadata
     * @return optional metadata.
     */
    public Optional<Map<String,Object>> getMetadata() {
        // Returns an empty Optional, never null, when no metadata is offered.
        return Optional.empty();
    }

    /**
     * Set the transferId, so it can be used again for a subsequent operation.
     * @param transferId  The transferId to keep
     */
    public void setTransferId (String transferId) {
        this.transferId = transferId;
    }
    /**
     * Get the transferId that was used and can be reused.
     * @return the transferId
     */
    public String getTransferId() {
        return transferId;
    }

    /**
     * If the connector is the instantiator of its received artifacts, then it must define this
     * to return the IConnectorFile representation of what was received.
     * @return IConnectorFile definition of the received objects
     */
    public IConnectorFile getReceivedboxCopy() {
        return null;
    }
}
