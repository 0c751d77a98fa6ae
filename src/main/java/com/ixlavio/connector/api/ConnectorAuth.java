package com.ixlavio.connector.api;

import com.ixlavio.connector.api.annotations.SystemStart;
import com.ixlavio.connector.api.helper.Annotations;
import com.ixlavio.connector.api.interfaces.ConnectorBase;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Base class for connector authentication implementations.
 * The derived class provides the methods defined by the abstract functions.
 */
public abstract class ConnectorAuth extends ConnectorBase {
	/**
	 * Stays null until setPropertyValues is called, and getPropertyValue then reports every name
	 * as absent. The caller's map is kept by reference, so later changes to it are seen here.
	 */
	private Map<String, String> propertyValues;
	
	/**
	 * Enumerator list for the attribute fields of user authentication.
	 */
	public static enum UserAttribute {
		Username,
		EmailAddress,
		Phone,
		FirstName,
		LastName,
		FullName,
		UserUID,
		HomeDirectory
	}

	/**
	 * Runs the methods annotated with SystemStart.
	 * @return result of running the annotated methods
	 * @throws ConnectorException Throws when the methods or thread fails
	 */
	public final boolean doStartup() throws ConnectorException {
		// Subclasses add startup work by marking methods with SystemStart, since this method is
		// final and cannot be overridden.
		return Annotations.runMethods(this, SystemStart.class, this.getLogger());
	}

	/**
	 * Authenticates the given credentials.
	 * @param username Specified username
	 * @param password Specified password
	 * @return True for authenicated. False for not authenicated.
	 * @throws ConnectorException Throws when the methods or thread fails
	 */
	public abstract boolean authenticate(String username, String password) throws ConnectorException;

	/**
	 * Checks whether the given username or email address is already in use.
	 * @param value String value to check for usage.
	 * @return true if the username/email is already used
	 * @throws com.ixlavio.connector.api.ConnectorException Throws when the methods or thread fails.
	 */
	public abstract boolean contains(String value) throws ConnectorException;
	
	/**
	 * A list of ConnectorUser where each user has a non-null username
	 * @return List of user connectors
	 * @throws ConnectorException Throws when the methods or thread fails.
	 */
	public abstract List<ConnectorUser> getUsers() throws ConnectorException;

	/**
	 * Determines whether active sessions associated with this connector are terminated when the service is shutdown.
	 * If true, then any active sessions will be terminated when the Connector is shutdown.
	 * If false, then active sessions are allowed to continue to the conclusion
	 * @return True or false with regards to whether sessions are terminated.
	 */
	public abstract boolean isDestroySessionsOnShutdown() throws ConnectorException;

	/**
	 * Method used to get the available attributes for the Connector user.
	 * By default these are Username and EmailAddress.
	 * @return All attributes available for the users
	 * @throws com.ixlavio.connector.api.ConnectorException Throws when any methods or item cannot be returned.
	 */
	public Set<UserAttribute> getUserAttributes() throws ConnectorException {
		// LinkedHashSet keeps insertion order, so Username is always iterated before EmailAddress.
		// Subclasses override this method to report more attributes.
		Set<UserAttribute> set = new LinkedHashSet<>();
		set.add(UserAttribute.Username);
		set.add(UserAttribute.EmailAddress);
		return set;
	}
	
	/**
	 * Use to pull any property values set on this auth instance
	 * @param name Is the property name in which the value is associated.
	 * @return The value paired with the key associated with the name.
	 */
	public Optional<String> getPropertyValue(String name) {
		// Optional.of throws NullPointerException for a null value, so a name present in the map
		// must not be mapped to null.
		if (propertyValues!=null && propertyValues.containsKey(name)) {
			return Optional.of(propertyValues.get(name));
		} else {
			return Optional.empty();
		}
	}
	
	/**
	 * Stores the property values read by getPropertyValue.
	 * @param propertyNonDefaultValues is the property values to use
	 */
	public void setPropertyValues(Map<String, String> propertyNonDefaultValues) {
		this.propertyValues = propertyNonDefaultValues;
	}
}
