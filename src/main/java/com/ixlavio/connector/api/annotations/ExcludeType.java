/*
 * An empty Target means this annotation can appear only as a member value, as in
 * Connector.excludeType.
 */
package com.ixlavio.connector.api.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One type excluded by Connector.excludeType.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface ExcludeType {
	String type();
}
