/*
 * A value supplier whose get method may throw any checked exception.
 */
package com.ixlavio.connector.api.helper;

@FunctionalInterface
public interface CheckedSupplier<T> {
	T get() throws Exception;
}
