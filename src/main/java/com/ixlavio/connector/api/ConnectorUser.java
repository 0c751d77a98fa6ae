package com.ixlavio.connector.api;

import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * One user returned by {@link ConnectorAuth#getUsers()}: the username, which is never null, and
 * the values of the other {@link ConnectorAuth.UserAttribute} keys.
 */
public class ConnectorUser {
	private final Map<ConnectorAuth.UserAttribute, String> attributes = new EnumMap<>(ConnectorAuth.UserAttribute.class);

	public ConnectorUser(String username) {
		attributes.put(ConnectorAuth.UserAttribute.Username, Objects.requireNonNull(username, "username"));
	}

	public String getUsername() {
		return attributes.get(ConnectorAuth.UserAttribute.Username);
	}

	/**
	 * Set the value of an attribute. The username may not be set to null.
	 * @param attribute the attribute to set
	 * @param value the value
	 * @return this user
	 */
	public ConnectorUser setAttribute(ConnectorAuth.UserAttribute attribute, String value) {
		attributes.put(attribute, attribute == ConnectorAuth.UserAttribute.Username ? Objects.requireNonNull(value, "username") : value);
		return this;
	}

	public Optional<String> getAttribute(ConnectorAuth.UserAttribute attribute) {
		return Optional.ofNullable(attributes.get(attribute));
	}
}
