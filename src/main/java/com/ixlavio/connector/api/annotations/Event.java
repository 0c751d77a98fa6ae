package com.ixlavio.connector.api.annotations;

import com.ixlavio.connector.api.event.ConnectorEventName;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a client or receiver as the handler of the named event; see
 * ConnectorEventUtil.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Repeatable(Events.class)
public @interface Event {
	ConnectorEventName name();
}
