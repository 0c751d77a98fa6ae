/*
 * An empty Target means this annotation can appear only as a member value, as in
 * Connector.excludeProperties.
 */
package com.ixlavio.connector.api.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One property name excluded by Connector.excludeProperties.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Exclusion {
	String value();
}
