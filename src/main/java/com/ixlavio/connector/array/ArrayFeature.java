package com.ixlavio.connector.array;

/**
 * Features a connector can declare for arrays; OrderingColumns is the only one.
 */
public enum ArrayFeature {
    /**
     * Whether column ordering is supported by the connector.
     */
    OrderingColumns;

}
