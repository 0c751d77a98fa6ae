package com.ixlavio.connector.api.annotations;

import com.ixlavio.connector.api.ConnectorReceiver;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares the ConnectorReceiver subclass of a connector configuration. Not inherited.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Receiver {
	Class<? extends ConnectorReceiver> value();
}
