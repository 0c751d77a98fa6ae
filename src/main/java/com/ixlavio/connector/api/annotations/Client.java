package com.ixlavio.connector.api.annotations;

import com.ixlavio.connector.api.ConnectorClient;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares the ConnectorClient subclass of a connector configuration. Not inherited: a configuration
 * subclass without its own annotation has no client.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Client {
	Class<? extends ConnectorClient> value();
}
