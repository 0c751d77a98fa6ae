package com.ixlavio.connector.api.command;

/**
 * Features a command handler may declare in its {@code @Command} annotation.
 */
public enum ConnectorCommandFeature {
    /**
     * The handler splits one outgoing into several copies; see ConnectorClient.splitTransfer.
     */
    Split
}
