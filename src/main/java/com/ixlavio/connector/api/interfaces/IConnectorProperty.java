package com.ixlavio.connector.api.interfaces;

import com.ixlavio.connector.api.ConnectorClient;
import com.ixlavio.connector.api.property.ConnectorPropertyException;
import com.ixlavio.connector.api.property.PropertyGroup;
import com.ixlavio.connector.api.property.PropertyRange;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

/**
 * @param <T>
 * Specific Property type - used as annotations for properties in a connector
 */
public interface IConnectorProperty<T extends Comparable<? super T>> {
	
	/**
	 * Property type - determine how the property will be displayed to the user
	 * in the user interface.
	 */
	public static enum Type {
		/**
		 * getType returns one of these, and only display is affected. Renaming a constant changes
		 * its name() and breaks Enum.valueOf lookups of the old name.
		 */
		PathType, NoSpecificType 
	};

	/**
	 * Property attributes - determine specific features for the property that 
	 * the interface should process
	 */
	public static enum Attribute {
		/**
		 * Constant names stand exactly as written. Renaming any of them changes name() and makes
		 * valueOf fail for the old spelling anywhere these names are stored or parsed.
		 */
		Password, Hidden, Certficate
	}

	/**
	 * @return
	 * Name of the property
	 */
	public String getName();

	/**
	 * @return
	 * The default value, or null if one was not provided
	 */
	public T getDefaultValue();

	/**
	 * @return
	 * Description of the property
	 */
	public Optional<String> getDescription();

	/**
	 * @return
	 * Property Group if one was provided, or an empty Optional
	 */
	public Optional<PropertyGroup> getGroup();

	/**
	 * @return
	 * true if required, false otherwise
	 */
	public boolean isRequired();

	/**
	 * @return
	 * true if allowed in the {@code Set} command, false otherwise
	 */
	public boolean isAllowedInSetCommand();

	/**
	 * @return
	 * Get the Property Type
	 */
	public Type getType();

	/**
	 * Check if an {@link Attribute} is associated with this property. 
	 * 
	 * @param attr
	 * Attribute Type to check.
	 * @return
	 * true if this property has the attribute, false otherwise
	 */
	public boolean hasAttribute(Attribute attr);

	/**
	 * List of possible values that are allowed.
	 *  
	 * @return
	 * List of possible values
	 */
	public List<T> getPossibleValues();

	/**
	 * List of possible value ranges allowed.
	 * 
	 * @return
	 * List of possible value ranges
	 */
	public List<PropertyRange<T>> getPossibleRanges();

	/**
	 * List of possible regular expressions to specify an allowed format
	 * for a property
	 * @return
	 * List of regular expressions
	 */
	public List<String> getPossibleRegexes();

	/**
	 * @return
	 * Setter method, or an empty Optional if there is none
	 */
	public Optional<Method> getSetter();

	/**
	 * @param setter
	 * Setter method
	 * @return
	 * true if this property setter is loading a file
	 */
	public boolean isSetFromFile(Method setter);

	/**
	 * Check if the Setter passes all the properties or just the property
	 * on which the setter is located.
	 * 
	 * @param setter
	 * Setter method
	 * @return
	 * true if the setter is passed a map of properties, or false if it only
	 * receives this property
	 */
	public boolean isSetPropertyMap(Method setter);

	/**
	 * @param setter
	 * Setter method
	 * @return
	 * Get the setter name
	 */
	public String getSetterName(Method setter);

	/**
	 * @return
	 * true if this property can store multiple values, or false if it can only store one 
	 */
	public boolean isArray();

	/**
	 * Get the annotation on this property
	 * 
	 * @param clazz
	 * Interface for the annotation
	 * @return
	 * Annotation if the property is annotated with it,
	 * or null if it is not annotated with that interface 
	 */
	public <A extends Annotation> A getAnnotation(Class<A> clazz);

	/**
	 * Return a list of extended properties associated with this property.
	 * <p>
	 * Extended properties lets one property be associated with others.
	 * @return
	 * List of associated extended properties
	 */
	public List<IConnectorProperty> getExtendedProperties();

	/**
	 * @return
	 * Display method, or an empty Optional if there is none
	 */
	public Optional<Method> getDisplay();

	/**
	 * Get the property using the {@link ConnectorClient} associated
	 * with this connector.
	 * @param client
	 * {@link ConnectorClient} to fill in the client-specific property value
	 * @return
	 * Property value
	 */
	public T getValue(ConnectorClient client) throws ConnectorPropertyException;

	/**
	 * Get the property using the {@link ConnectorBase} associated
	 * with this connector.
	 * @param connectorBase
	 * Connector client or command to fill in the client-specific property value
	 * @return
	 * Property value
	 */
	public T getValue(ConnectorBase connectorBase) throws ConnectorPropertyException;

	/**
	 * Create a property value from any arbitrarily Object. If an error
	 * occurs during translation or validation, throw the caught exception.
	 * 
	 * @param obj
	 * Object to convert
	 * @return
	 * Value of the Object of type <T>
	 */
	public T valueOf(Object obj) throws ConnectorPropertyException;

	/**
	 * Validate the property - throw an error if it is invalid
	 * 
	 * @param obj
	 * Value to validate
	 * @throws ConnectorPropertyException
	 * If the value is invalid
	 */
	public void validate(Object obj) throws ConnectorPropertyException;

	/**
	 * Get the supplier to generate a property value
	 * 
	 * @return
	 * an empty Optional if no supplier was set, or the supplier if it was
	 */
	public Optional<Supplier<T>> getValueGenerator();
}
