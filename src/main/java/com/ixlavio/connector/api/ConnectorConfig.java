/*
 * Reads a connector's settings through reflection and annotations on the runtime subclass. setup
 * builds two maps once: the @Property fields, collected up the class chain to ConnectorConfig, and
 * the client commands taken from the Client class. Metadata and exclusions come from the Connector
 * annotation. The Client, Auth and Receiver annotations pick the classes that the newClient,
 * newAuth and newReceiver methods instantiate. setup must run before getConnectorProperties or
 * getClientCommands, because until then both maps are null.
 */
package com.ixlavio.connector.api;

import com.ixlavio.connector.api.annotations.Auth;
import com.ixlavio.connector.api.annotations.Client;
import com.ixlavio.connector.api.annotations.Connector;
import com.ixlavio.connector.api.annotations.ExcludeType;
import com.ixlavio.connector.api.annotations.Exclusion;
import com.ixlavio.connector.api.annotations.Info;
import com.ixlavio.connector.api.annotations.Property;
import com.ixlavio.connector.api.annotations.Receiver;
import com.ixlavio.connector.api.command.ConnectorCommandOptionsParms;
import com.ixlavio.connector.api.command.ConnectorCommandUtil;
import com.ixlavio.connector.api.interfaces.IConnectorConfig;
import com.ixlavio.connector.api.interfaces.IConnectorProperty;
import com.ixlavio.connector.api.property.CommonProperties;
import com.ixlavio.connector.api.property.CommonProperty;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base class for the connector configuration settings.
 * The client, auth and receiver classes are declared by the Client, Auth and Receiver annotations.
 */
@Client(ConnectorClient.class)
@Auth(ConnectorAuth.class)
@Receiver(ConnectorReceiver.class)
public abstract class ConnectorConfig implements IConnectorConfig {
	
	/**
	 * Keyed by each property's getName; LinkedHashMap keeps discovery order, so the subclass's
	 * fields come before those of its superclasses.
	 */
	private Map<String, IConnectorProperty<?>> connectorProperties;
	/**
	 * Keyed by command name; ConnectorClient.execute looks up the method to invoke here using
	 * ConnectorCommandName.name().
	 */
	private Map<String, ConnectorCommandOptionsParms> connectorCommands;
	/**
	 * Makes setup idempotent, so a repeated call reuses the maps built the first time.
	 */
	private boolean setup = false;

	/**
	 * Declared here, so the property walk picks it up for every subclass, since the walk always
	 * ends at ConnectorConfig.
	 */
	@Property
	final IConnectorProperty<String> systemSchemeName = CommonProperties.of(CommonProperty.SystemSchemeName);

	@Property
	final IConnectorProperty<Boolean> systemPublic = CommonProperties.of(CommonProperty.SystemPublic);
	
	/**
	 * Constructor
	 */
	protected ConnectorConfig() {
	}

	@Override
	public IConnectorConfig setup() {
		if (!setup) {
			connectorProperties = processPropertyAnnotations();
			connectorCommands = ConnectorCommandUtil.processCommandAnnotations(getClientClass());
			setup = true;
		}
		return this;
	}

	/**
	 * Builds the map by scanning declared fields from the runtime class upward. On a duplicate
	 * name, put keeps the first key position but stores the later value, so a superclass field
	 * replaces a subclass field of the same name.
	 */
	private Map<String, IConnectorProperty<?>> processPropertyAnnotations() {
		Map<String, IConnectorProperty<?>> properties = new LinkedHashMap<>();
		Class<? extends ConnectorConfig> clazz = getClass();
		while (clazz!=null) {
			// look for property fields
			for (Field field : clazz.getDeclaredFields()) {
				Class<?> cls = field.getType();
				// A field is taken only if it carries @Property and its type is an
				// IConnectorProperty; a field that cannot be read is skipped silently.
				if (field.isAnnotationPresent(Property.class) && IConnectorProperty.class.isAssignableFrom(cls)) {
					try {
						field.setAccessible(true);
						IConnectorProperty<?> value = (IConnectorProperty<?>) field.get(this);
						properties.put(value.getName(),value);
					}
					catch (IllegalAccessException ex) {
					}
				}
			}
			// Stops after ConnectorConfig has been scanned, so the walk never reaches Object or
			// other ancestors.
			clazz = (ConnectorConfig.class.equals(clazz)) ? null : (Class<? extends ConnectorConfig>) clazz.getSuperclass();
		}
		return properties;
	}

	@Override
	public String getSchemeName() {
		// Returns null when the Connector annotation is absent, whereas getDescription falls back
		// to "n/a".
		Connector annotation = this.getClass().getAnnotation(Connector.class);
		String schemeName = null;
		if (annotation != null) {
			schemeName = annotation.scheme();
		}
		return schemeName;
	}

	@Override
	public String getDescription() {
		Connector annotation = this.getClass().getAnnotation(Connector.class);
		String description = "n/a";
		if (annotation != null) {
			description = annotation.description();
		}
		return description;
	}

	@Override
	public String getInfoText() {
		try {
			// Only methods declared on the runtime class are searched, and their order is
			// unspecified, so with several @Info methods the one used is not fixed. A reflection
			// failure, or an @Info method that needs arguments, gives null.
			for (Method m : getClass().getDeclaredMethods()) {
				if (m.isAnnotationPresent(Info.class) &&  String.class.isAssignableFrom(m.getReturnType())) {
					m.setAccessible(true);
					return (String) m.invoke(this);
				}
			}
		} catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
		}
		return null;
	}

	@Override
	public List<String> getPropertiesExcluded() {
		// One entry per Exclusion in annotation order; the list is empty when there is no
		// Connector annotation.
		List<String> exclusionProp = new ArrayList<>();
		Connector annotation = this.getClass().getAnnotation(Connector.class);
		if (annotation!=null ) {
			Exclusion[] propertyExcluded = annotation.excludeProperties();
			for (Exclusion e: propertyExcluded) {
				String exclusionValue = e.value();
				exclusionProp.add(exclusionValue);
			}
		}

		return exclusionProp;
	}

	@Override
	public List<String> getTypeExcluded() {
		List<String> exclusionType = new ArrayList<>();
		Connector annotation = this.getClass().getAnnotation(Connector.class);
		if (annotation!=null) {
			ExcludeType[] propertyExcluded = annotation.excludeType();
			for (ExcludeType e: propertyExcluded) {
				String exclusionValue = e.type();
				exclusionType.add(exclusionValue);
			}
		}

		return exclusionType;
	}
	
	public Class<? extends ConnectorClient> getClientClass() {
		Client annotation = this.getClass().getAnnotation(Client.class);
		if (annotation != null) {
			return annotation.value();
		}
		
		return null;
	}
	
	@Override
	public boolean hasClient() {
		// True exactly when getClientClass finds a Client annotation on the runtime class.
		return getClientClass()!=null;
	}
	
	public Class<? extends ConnectorAuth> getAuthClass() {
		Auth annotation = this.getClass().getAnnotation(Auth.class);
		if (annotation != null) {
			return annotation.value();
		}
		return null;
	}
	
	@Override
	public boolean hasAuth() {
		return getAuthClass()!=null;
	}
	
	public Class<? extends ConnectorReceiver> getReceiverClass() {
		Receiver annotation = this.getClass().getAnnotation(Receiver.class);
		if (annotation != null) {
			return annotation.value();
		}
		return null;
	}
	
	@Override
	public boolean hasReceiver() {
		return getReceiverClass()!=null;
	}
	
	@Override
	public ConnectorClient newClient() throws ConnectorException {
		// getDeclaredConstructor matches the exact runtime config class, so a constructor that
		// takes a supertype such as ConnectorConfig is not found and the no-argument constructor
		// is used instead. The method returns null when there is no client class.
		Class<? extends ConnectorClient> client = getClientClass();
		if (client!=null) {
			try {
				try {
					// first look for a constructor with our config as a parameter
					Constructor<? extends ConnectorClient> constructor = client.getDeclaredConstructor(this.getClass());
					constructor.setAccessible(true);
					return constructor.newInstance(this);
				}
				catch (NoSuchMethodException | SecurityException ex) {
					// default to a no-parameter constructor
					return client.newInstance();
				}
			}
			catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
				// The same message is used even when the failure came from the no-argument
				// fallback.
				throw new ConnectorException("Unable to instantiate '" + client.getName() + "'; missing constructor with '" + this.getClass().getName() + "' as the only parameter.", ex);
			}
		}
		return null;
	}
	
	@Override
	public final Map<String,IConnectorProperty<?>> getConnectorProperties() {
		// Returns a read-only view; calling this before setup fails with a NullPointerException
		// from Collections.unmodifiableMap.
		return Collections.unmodifiableMap(connectorProperties);
	}
	
	@Override
	public final boolean hasConnectorProperty(String name) {
		return getConnectorProperties().containsKey(name);
	}

	@Override
	public final Map<String,ConnectorCommandOptionsParms> getClientCommands() {
		// The map ConnectorClient.execute reads; the same setup precondition applies.
		return Collections.unmodifiableMap(connectorCommands);
	}
	
	@Override
	public ConnectorAuth newAuth() throws ConnectorException {
		// Follows the same constructor order as newClient: first a constructor taking the exact
		// config class, then the no-argument one.
		Class<? extends ConnectorAuth> auth = getAuthClass();
		if (auth!=null) {
			try {
				try {
					// first look for a constructor with our config as a parameter
					Constructor<? extends ConnectorAuth> constructor = auth.getDeclaredConstructor(this.getClass());
					constructor.setAccessible(true);
					return constructor.newInstance(this);
				}
				catch (NoSuchMethodException | SecurityException ex) {
					// default to a no-parameter constructor
					return auth.newInstance();
				}
			}
			catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
				throw new ConnectorException("Unable to instantiate '" + auth.getName() + "'; missing constructor with '" + this.getClass().getName() + "' as the only parameter.", ex);
			}
		}
		return null;
	}

	@Override
	public ConnectorReceiver newReceiver() throws ConnectorException {
		// Uses the same two-step instantiation as newClient and newAuth, and returns null when
		// there is no Receiver annotation.
		Class<? extends ConnectorReceiver> receiver = getReceiverClass();
		if (receiver!=null) {
			try {
				try {
					// first look for a constructor with our config as a parameter
					Constructor<? extends ConnectorReceiver> constructor = receiver.getDeclaredConstructor(this.getClass());
					constructor.setAccessible(true);
					return constructor.newInstance(this);
				}
				catch (NoSuchMethodException | SecurityException ex) {
					// default to a no-parameter constructor
					return receiver.newInstance();
				}
			}
			catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
				throw new ConnectorException("Unable to instantiate '" + receiver.getName() + "'; missing constructor with '" + this.getClass().getName() + "' as the only parameter.", ex);
			}
		}
		return null;
	}
}
