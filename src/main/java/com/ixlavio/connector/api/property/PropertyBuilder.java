package com.ixlavio.connector.api.property;

import com.ixlavio.connector.api.interfaces.IConnectorProperty;
import com.google.common.base.Strings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

/**
 * A PropertyBuilder uses the builder pattern to make it less awkward to define
 * properties for a Connector.
 *
 * @param <T> the property type
 */
public class PropertyBuilder<T extends Comparable<? super T>> implements Serializable {
	private static final long serialVersionUID = 42L;

	private String name;
	private T defaultValue;
	private boolean required;
	/**
	 * Properties are allowed in the set command unless turned off. required starts false.
	 */
	private boolean allowedInSetCommand = true;
	private IConnectorProperty.Type type = IConnectorProperty.Type.NoSpecificType;
	private String description;
	private PropertyGroup group;
	private final List<T> possibleValues = new ArrayList<>();
	private final List<PropertyRange<T>> possibleRanges = new ArrayList<>();
	private final List<String> possibleRegexes = new ArrayList<>();
	private final Set<IConnectorProperty.Attribute> attributes = new HashSet<>();
	private Supplier<T> valueGenerator;
	private Class<?> extendedClass = null;

	public PropertyBuilder() {}
	/**
	 * Create a PropertyBuilder with the name and default value.
	 */
	public PropertyBuilder(String name, T defaultValue) {
		this.name = name;
		this.defaultValue = defaultValue;
	}

	/**
	 * Build the property.
	 *
	 * @return the built property
	 */
	public IConnectorProperty<T> build() {
		// Re-checked here because the no-arg constructor leaves name and default null.
		validateName(name);
		validateDefaultValue(defaultValue);
		// The value, range and regex lists are kept by the built property as is. Later set or add
		// calls on this builder also reach properties already built. Attributes are copied.
		return new ConnectorPropertyImpl<>(name,
				description,
				group,
				defaultValue,
				required,
				allowedInSetCommand,
				type,
				possibleValues,
				possibleRanges,
				possibleRegexes,
				attributes,
				extendedClass,
				valueGenerator);
	}

	/**
	 * Set the name of the property.
	 *
	 * @param name mandatory name
	 * @return this {@link PropertyBuilder}
	 */
	public PropertyBuilder<T> setName(String name) {
		validateName(name);
		this.name = name;
		return this;
	}

	/**
	 * The same rules apply to group names. ";" and "=" are rejected anywhere in the name.
	 * "display" and "href" are rejected only as the whole name, in any case, so "Display" fails
	 * but "displayName" passes.
	 */
	private static void validateName(String name) {
		if(Strings.isNullOrEmpty(name)) {
			throw new IllegalArgumentException("Property name may not be null or empty");
		}
		if (name.contains(ConnectorPropertyImpl.NAME_SEPARATOR) ||
				name.contains("=") ||
				name.equalsIgnoreCase(ConnectorPropertyImpl.DISPLAY_KEYWORD) ||
				name.equalsIgnoreCase(ConnectorPropertyImpl.HREF_KEYWORD)) {
			throw new IllegalArgumentException(String.format("Property name may not contain '%s' or '=' or be keyword '%s' or '%s'",
					ConnectorPropertyImpl.NAME_SEPARATOR,
					ConnectorPropertyImpl.DISPLAY_KEYWORD,
					ConnectorPropertyImpl.HREF_KEYWORD));
		}
	}

	/**
	 * Set the default value for this property if not otherwise configured.
	 *
	 * @param defaultValue the default value
	 * @return this {@link PropertyBuilder}
	 */
	public PropertyBuilder<T> setDefaultValue(T defaultValue) {
		// Rejects null immediately rather than waiting for build.
		validateDefaultValue(defaultValue);
		this.defaultValue = defaultValue;
		return this;
	}

	private static <T> void validateDefaultValue(T defaultValue) {
		if(defaultValue == null) {
			throw new IllegalArgumentException("Property default value may not be null");
		}
	}

	/**
	 * Indicate whether a value is required.
	 *
	 * @param required if {@code true}, the property is required
	 * @return this {@link PropertyBuilder}
	 */
	public PropertyBuilder<T> setRequired(boolean required) {
		this.required = required;
		return this;
	}

	/**
	 * Indicate whether the property is allowed in a set command.
	 *
	 * @param allowedInSetCommand if {@code true}, the property is allowed in a set command
	 * @return this {@link PropertyBuilder}
	 */
	public PropertyBuilder<T> setAllowedInSetCommand(boolean allowedInSetCommand){
		this.allowedInSetCommand = allowedInSetCommand;
		return this;
	}

	/**
	 * Indicate the type of property.  If no type is specified, the default
	 * is {@link IConnectorProperty.Type#NoSpecificType}.
	 *
	 * @param type the property type
	 * @return this {@link PropertyBuilder}
	 */
	public PropertyBuilder<T> setType(IConnectorProperty.Type type) {
		this.type = type;
		return this;
	}

	/**
	 * Set the descriptive comments for the property.
	 *
	 * @param description the description
	 * @return this {@link PropertyBuilder}
	 */
	public PropertyBuilder<T> setDescription(String description) {
		this.description = description;
		return this;
	}

	/**
	 * Set the group of the property.
	 *
	 * @param group the property group
	 * @return this {@link PropertyBuilder}
	 */
	public PropertyBuilder<T> setGroup(PropertyGroup group) {
		this.group = group;
		return this;
	}

	/**
	 * Set the possible values for this property. Overrides any previously set possible value.
	 *
	 * @param possibleValues the possible values for this property
	 * @return this {@link PropertyBuilder}
	 */
	@SafeVarargs
	public final PropertyBuilder<T> setPossibleValues(T... possibleValues) {
		// Replaces earlier values. The add methods append, and duplicates are kept.
		this.possibleValues.clear();
		this.possibleValues.addAll(Arrays.asList(possibleValues));
		return this;
	}

	/**
	 * Add some possible values for this property.
	 *
	 * @param possibleValues the possible values to be added
	 * @return this {@link PropertyBuilder}
	 */
	@SafeVarargs
	public final PropertyBuilder<T> addPossibleValues(T... possibleValues) {
		this.possibleValues.addAll(Arrays.asList(possibleValues));
		return this;
	}

	/**
	 * Set the possible ranges of values for this property. Overrides any previously
	 * set possible range.
	 *
	 * @param possibleRanges the possible ranges for this property
	 * @return this {@link PropertyBuilder}
	 */
	@SafeVarargs
	public final PropertyBuilder<T> setPossibleRanges(PropertyRange<T>... possibleRanges) {
		this.possibleRanges.clear();
		this.possibleRanges.addAll(Arrays.asList(possibleRanges));
		return this;
	}

	/**
	 * Add some possible ranges for this property.
	 *
	 * @param possibleRanges the possible ranges to be added
	 * @return this {@link PropertyBuilder}
	 */
	@SafeVarargs
	public final PropertyBuilder<T> addPossibleRanges(PropertyRange<T>... possibleRanges) {
		this.possibleRanges.addAll(Arrays.asList(possibleRanges));
		return this;
	}

	/**
	 * Set the possible regexes for this property. Overrides any previously set
	 * possible regexes.
	 *
	 * @param regexes the possible regexes for this property
	 * @return this {@link PropertyBuilder}
	 */
	public PropertyBuilder<T> setPossibleRegexes(String... regexes) {
		possibleRegexes.clear();
		possibleRegexes.addAll(Arrays.asList(regexes));
		return this;
	}

	/**
	 * Add some regular expressions to this property's set of valid values.
	 *
	 * @param regexes the regexes to be added
	 * @return this {@link PropertyBuilder}
	 */
	public PropertyBuilder<T> addPossibleRegexes(String... regexes) {
		possibleRegexes.addAll(Arrays.asList(regexes));
		return this;
	}

	/**
	 * Add an attribute to this property.
	 *
	 * @param attribute the attribute to add
	 * @return this {@link PropertyBuilder}
	 */
	public PropertyBuilder<T> addAttribute(IConnectorProperty.Attribute attribute) {
		// Attributes form a set, so adding one twice has no effect.
		attributes.add(attribute);
		return this;
	}

	/**
	 * Set the class that extends this property.
	 *
	 * @param extendedClass the extended class
	 * @return this (so that method calls can be chained)
	 */
	@SuppressWarnings("unchecked")
	public PropertyBuilder<T> setExtendedClass(Class<?> extendedClass) {
		// Accepted here without checks. A non-String default or a malformed @Setter or @Display
		// fails in build.
		this.extendedClass = extendedClass;
		return this;
	}

	/**
	 * Set the generator of values for this property.
	 *
	 * @param valueGenerator the value generator
	 * @return this (so that method calls can be chained)
	 */
	public PropertyBuilder<T> setValueGenerator(Supplier<T> valueGenerator) {
		this.valueGenerator = valueGenerator;
		return this;
	}

}
