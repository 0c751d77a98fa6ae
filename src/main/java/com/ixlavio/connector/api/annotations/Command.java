package com.ixlavio.connector.api.annotations;

import com.ixlavio.connector.api.command.ConnectorCommandFeature;
import com.ixlavio.connector.api.command.ConnectorCommandName;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a ConnectorClient method as the handler of one command, with the features it supports.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Command {
	ConnectorCommandName name();

	ConnectorCommandFeature[] features() default {};
}
