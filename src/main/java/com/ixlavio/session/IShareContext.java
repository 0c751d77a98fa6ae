package com.ixlavio.session;

/**
 * Declares no methods; SessionContext holds one through setShareContext.
 */
public interface IShareContext {
 // marker interface
}
