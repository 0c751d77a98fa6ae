package com.ixlavio.connector.api.property;

import java.io.Serializable;

/**
 * An inclusive range of valid property values. Serializable, since CommonProperties.builderOf
 * deep-copies the builders that hold ranges.
 *
 * @param <T> the property type
 */
public class PropertyRange<T extends Comparable<? super T>> implements Serializable {
	private static final long serialVersionUID = 1L;

	private final T minimum;
	private final T maximum;

	public PropertyRange(T minimum, T maximum) {
		this.minimum = minimum;
		this.maximum = maximum;
	}

	public T getMinimum() {
		return minimum;
	}

	public T getMaximum() {
		return maximum;
	}
}
