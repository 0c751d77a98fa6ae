package com.ixlavio.connector.api.helper;

import com.ixlavio.connector.api.ConnectorException;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Static helper for calling marker-annotated methods on an object through reflection.
 */
public class Annotations {
	/**
	 * Run all the methods annotated with the given annotation from the given
	 * object.  All the annotated methods must have no return type (void) or
	 * return a boolean, and have no arguments.  Return a boolean value to
	 * true to continue processing any other methods with the same annotation
	 * or to false to stop further processing immediately.  If the return type
	 * is void, processing continues.
	 * 
	 * All thrown exceptions will be logged with the Logger.logThrowable() method.
	 * 
	 * @param object - Object to execute annotated methods on
	 * @param annotation - Annotation to search for
	 * @param logger - Logger to record thrown exceptions
	 * @return
	 * true if all methods returned true, false if one or more returned false
	 * or any exception was thrown while trying to call the annotated methods
	 * @throws RuntimeException
	 * If the logger was null and an exception is thrown from any methods
	 */
	public static boolean runMethods(Object object, Class<? extends Annotation> annotation, Logger logger) throws ConnectorException {
		try {
			// getDeclaredMethods returns only methods declared on the object's own class, not
			// inherited ones, and in no guaranteed order, so annotated methods may run in any
			// order.
			for (Method method : object.getClass().getDeclaredMethods()) {
				if (method.isAnnotationPresent(annotation)) {
					// Signatures are checked one method at a time, just before each call, so
					// earlier annotated methods may already have run when a bad signature is
					// found.
					if (method.getParameterCount() > 0) {
						throw new ConnectorException(String.format(
								"Class '%s' @%s method '%s()' must not have any parameters",
								object.getClass().getName(), annotation.getSimpleName(), method.getName()));
					}
					if (!(method.getReturnType().equals(void.class) || method.getReturnType().equals(boolean.class))) {
						throw new ConnectorException(String.format(
								"Class '%s' @%s method '%s()' must be a void or boolean return type",
								object.getClass().getName(), annotation.getSimpleName(), method.getName()));
					}
					method.setAccessible(true);
					if (method.getReturnType().equals(void.class)) {
						method.invoke(object);
					}
					else {
						Object result = method.invoke(object);
						// invoke returns the boolean boxed as Boolean; a false result skips every
						// remaining annotated method.
						if (!(Boolean)result) {
							return false;
						}
					}
				}
			}
		}
		catch (ConnectorException | IllegalAccessException | IllegalArgumentException ex) {
			// ConnectorException from the signature checks is caught here as well, so with a
			// logger it is logged and false is returned instead of being thrown.
			if (logger == null) {
				throw new RuntimeException(ex);
			}
			logger.logThrowable(ex);
			return false;
		}
		catch (InvocationTargetException ex) {
			if (logger == null) {
				throw new RuntimeException(ex);
			}
			// Logs the exception thrown by the annotated method itself, not the reflection wrapper
			// around it.
			logger.logThrowable(ex.getCause() != null ? ex.getCause() : ex);
			return false;
		}
		return true;
	}


}
