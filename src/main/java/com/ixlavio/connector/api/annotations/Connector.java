package com.ixlavio.connector.api.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a connector configuration: its URI scheme, its description and the property names and types
 * it excludes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Connector {
	String scheme();

	String description();

	Exclusion[] excludeProperties() default {};

	ExcludeType[] excludeType() default {};
}
