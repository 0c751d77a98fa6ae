/*
 * Defines one typed connector property: its name, default value, description, group, flags,
 * attributes and any allowed values, ranges and regex patterns. `getValue` resolves a raw string
 * from a client's action or host, or from a connector's auth or host, and falls back to the
 * default. `valueOf` turns that raw string into the property's type, and `validate` checks the
 * converted value against the constraint lists, reporting failures with `toDisplayName`. An
 * optional extended class is inspected by reflection for its `@Setter` and `@Display` methods, its
 * `@Array` annotation and its `@Property` fields. The constructor needs a non-null default value,
 * because the property's class is taken from it.
 */
package com.ixlavio.connector.api.property;

import com.ixlavio.connector.api.ConnectorAuth;
import com.ixlavio.connector.api.ConnectorClient;
import com.ixlavio.connector.api.annotations.Array;
import com.ixlavio.connector.api.annotations.Display;
import com.ixlavio.connector.api.annotations.Property;
import com.ixlavio.connector.api.annotations.Setter;
import com.ixlavio.connector.api.interfaces.ConnectorBase;
import com.ixlavio.connector.api.interfaces.IConnectorConfig;
import com.ixlavio.connector.api.interfaces.IConnectorProperty;

import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Default implementation of {@link IConnectorProperty}, based on the
 * provided builder.
 *
 * @param <T> the property type
 */
public class ConnectorPropertyImpl<T extends Comparable<? super T>> implements IConnectorProperty<T> {
	/**
	 * `PropertyBuilder` and `PropertyGroup` reject names that contain this separator or '=', or
	 * that equal either keyword below, ignoring case.
	 */
	public static final String NAME_SEPARATOR = ";";
	public static final String DISPLAY_KEYWORD = "display";
	public static final String HREF_KEYWORD = "href";

	private final String name;
	private final String description;
	private final PropertyGroup group;
	private final boolean required;
	private final boolean allowedInSetCommand;
	private final IConnectorProperty.Type type;
	private final T defaultValue;
	private final List<T> possibleValues;
	private final List<PropertyRange<T>> possibleRanges;
	private final List<String> possibleRegexes;
	/**
	 * Each attribute passed to the constructor is stored with the value "true"; `hasAttribute`
	 * only checks that the key is present.
	 */
	private final Map<Attribute, String> attributes = new EnumMap<>(Attribute.class);
	/**
	 * Taken from the default value's runtime class, so an Integer default makes `valueOf` call
	 * `Integer.valueOf(String)`.
	 */
	private final Class<T> propertyClass;
	private final Class extendedClass;
	private final Supplier<T> valueGenerator;
	/**
	 * This suffix is appended to the name for the auth lookup in `getValue(ConnectorBase)`, so
	 * property "path" is first looked up as "path.extend".
	 */
	public static String connectorPropertyExtendKeyword = ".extend";

	ConnectorPropertyImpl(String name,
			String description,
			PropertyGroup group,
			T defaultValue,
			boolean required,
			boolean allowedInSetCommand,
			IConnectorProperty.Type type,
			List<T> possibleValues,
			List<PropertyRange<T>> possibleRanges,
			List<String> possibleRegexes,
			Set<Attribute> attributes,
			Class extendedClass,
			Supplier<T> valueGenerator) {
		this.name = name;
		this.description = description;
		this.group = group;
		this.defaultValue = defaultValue;
		this.required = required;
		this.allowedInSetCommand = allowedInSetCommand;
		this.type = type;
		this.possibleValues = possibleValues;
		this.possibleRanges = possibleRanges;
		this.possibleRegexes = possibleRegexes;
		// A null default throws NullPointerException here; `PropertyBuilder.build` rejects a null
		// default before reaching this constructor.
		this.propertyClass = (Class<T>) defaultValue.getClass();
		this.extendedClass = extendedClass;
		this.valueGenerator = valueGenerator;

		// Runs before the attributes are copied, so a bad extended class fails construction with
		// IllegalArgumentException.
		validateExtendedClass();
		attributes.stream().forEach(key -> this.attributes.put(key, "true"));
	}

	public Class<T> getPropertyClass() { return propertyClass; }

	@Override
	public String getName() {
		return name;
	}

	@Override
	public T getDefaultValue() {
		return defaultValue;
	}

	@Override
	public Optional<String> getDescription() {
		// A null description gives an empty Optional, and an empty description is returned
		// unchanged, with no constraint text appended.
		if(description == null || description.length() <= 0)
			return Optional.ofNullable(description);

		StringBuilder message = new StringBuilder(description);
		if(!possibleRanges.isEmpty()) {
			// For example, "Port number." with one range 1 to 65535 becomes "Port number. Valid
			// range: [1-65535]."
			message.append(possibleRanges.size() == 1 ? " Valid range: " : " Valid ranges: ").append(rangesToString(possibleRanges));
			message.append(".");
		}
		if(!possibleRegexes.isEmpty()) {
			message.append(possibleRegexes.size() == 1 ? " Valid pattern: " : " Valid patterns: ").append(Arrays.toString(possibleRegexes.toArray()));
			message.append(".");
		}

		if(type == IConnectorProperty.Type.PathType)
			message.append(" Custom macros may be used at the beginning of path.");

		return Optional.ofNullable(message.toString());
	}

	@Override
	public Optional<PropertyGroup> getGroup() {
    return Optional.ofNullable(group);
	}

	@Override
	public boolean isRequired() {
		return required;
	}

	@Override
	public boolean isAllowedInSetCommand() {
		return allowedInSetCommand;
	}

	@Override
	public IConnectorProperty.Type getType() {
		return type;
	}

	@Override
	public boolean hasAttribute(Attribute key) {
		return attributes.containsKey(key);
	}

	@Override
	public List<T> getPossibleValues() {
		return Collections.unmodifiableList(possibleValues);
	}

	@Override
	public List<PropertyRange<T>> getPossibleRanges() {
		return Collections.unmodifiableList(possibleRanges);
	}

	@Override
	public List<String> getPossibleRegexes() {
		return Collections.unmodifiableList(possibleRegexes);
	}

	/**
	 * Retrieve the value for this property from the action of a {@link ConnectorClient}, or, failing
	 * that, from its host, or, failing that, the default value.
	 *
	 * @param client the server connection for which to get a property value
	 */
	@Override
	public T getValue(ConnectorClient client) throws ConnectorPropertyException {
		// Precedence is the action value, then the host value, then the default; a null client
		// goes straight to the default.
		if(client != null) {

			if(client.getAction() != null) {
				Optional<String> value = client.getAction().getPropertyValue(name);
				if(value.isPresent()) {
					// When possible values exist and the action value spans lines, the first line
					// is returned as-is, cast to T without `valueOf`; "a\nb" gives "a".
					if(! possibleValues.isEmpty()) {
						if(value.get().contains("\n")) {
							return (T)value.get().split("\n")[0];
						}
					}
					// Conversion only: `valueOf` throws for text that does not parse or
					// round-trip, but the value, range and regex lists are not consulted on this
					// path.
					return valueOf(value.get());
				}
			}

			if(client.getHost() != null) {
				Optional<String> value = client.getHost().getPropertyValue(name);
				if(value.isPresent()) {
					return valueOf(value.get());
				}
			}
		}

		return getDefaultValue();
	}

	/**
	 * Retrieve the value for this property from the connector's auth or host, or, failing that, the default value.
	 *
	 * @param connector the related connector
	 *
	 * @return the value of the property, or, failing that, the default value
	 *
	 * @throws ConnectorPropertyException if there is a problem finding or validating the property
	 */
	@Override
	public T getValue(ConnectorBase connector) throws ConnectorPropertyException {

		Optional<String> connectorPropertyValue = Optional.empty();
		Optional<String> authPropertyValue = Optional.empty();

		boolean isConnectorPropertyValuePresent = false;
		boolean isAuthPropertyValuePresent = false;
		boolean isAuthPropertyExtend = false;

		if(connector != null) {
			if(connector.getConnectorHost() != null) {
				connectorPropertyValue = connector.getConnectorHost().getPropertyValue(name);
				if (connectorPropertyValue.isPresent()) {
					isConnectorPropertyValuePresent = true;
				}
			}

			// An auth value under name plus the extend suffix wins over one under the plain name
			// and marks the value for concatenation with the host value.
			if (connector instanceof ConnectorAuth) {
				ConnectorAuth auth = (ConnectorAuth) connector;
				if (auth.getPropertyValue(name + connectorPropertyExtendKeyword).isPresent()) {
					authPropertyValue = auth.getPropertyValue(name + connectorPropertyExtendKeyword);
					isAuthPropertyExtend = true;
					isAuthPropertyValuePresent = true;
				} else {
					authPropertyValue = auth.getPropertyValue(name);
					if (authPropertyValue.isPresent()) {
						isAuthPropertyValuePresent = true;
					}
				}
			}
		}
		// Only the auth string is validated, against required and the constraint lists. With an
		// extend entry, host "/opt" and auth "/data" give `valueOf("/opt/data")`; with no host
		// value, the auth value alone is used.
		if(isAuthPropertyValuePresent) {
			validate(authPropertyValue.get());
			if(isConnectorPropertyValuePresent && isAuthPropertyExtend) {
				return valueOf(connectorPropertyValue.get() + authPropertyValue.get());
			} else {
				return valueOf(authPropertyValue.get());
			}
 		} else if(isConnectorPropertyValuePresent) {
			// Host-only case: same first-line rule as `getValue(ConnectorClient)` when possible
			// values exist.
			if(! possibleValues.isEmpty()) {
				if(connectorPropertyValue.get().contains("\n")) {
					return (T)connectorPropertyValue.get().split("\n")[0];
				}
			}
			return valueOf(connectorPropertyValue.get());
		}
		return getDefaultValue();
	}

	/**
	 * Convert the provided string value into a value of this property type.
	 *
	 * @throws ConnectorPropertyException if the property value did not validate
	 */
	@Override
	public T valueOf(Object value) throws ConnectorPropertyException {
		// A null input yields a null result without any conversion.
		Object tvalue = null;
		if(value != null) {
			Class<?> clazz = propertyClass;
			if(clazz != null) {
				Class<?> msgclazz = clazz;
				// Climbs to the highest superclass below Object, for the type check and the error
				// text: Integer stops at Number, while String and Boolean stay themselves.
				while(msgclazz.getSuperclass() != null && msgclazz.getSuperclass() != Object.class)
					msgclazz = msgclazz.getSuperclass();
				// String properties keep the text as given, with no parsing or round-trip check.
				if(msgclazz == String.class) {
					tvalue = value.toString();
				} else {
					try {
						// The property class needs a public static `valueOf(String)`;
						// `Integer.valueOf("42")` gives 42.
						Method method = clazz.getMethod("valueOf", String.class);
						tvalue = method.invoke(null, value.toString());
						// The parsed value must print back as the input, ignoring case. "TRUE"
						// passes for Boolean, but "yes" parses to false and is rejected. "007"
						// parses to 7 and is rejected. A floating-point value compares by number,
						// so "5" passes as 5.0.
						if(!(tvalue.toString().equalsIgnoreCase(value.toString()))
								&& !((tvalue instanceof Float || tvalue instanceof Double)
										&& new BigDecimal(tvalue.toString()).compareTo(new BigDecimal(value.toString())) == 0))
							throw new IllegalArgumentException();
					} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | RuntimeException e) {
						// The RuntimeException catch covers both parse failures and the round-trip
						// IllegalArgumentException. For property "port" and text "abc" the message
						// is "'port' value of 'abc' is not a valid number".
						String message = "'" + name + "' value of '" + value.toString() + "' is not a valid " + msgclazz.getSimpleName().toLowerCase();
						throw new ConnectorPropertyException(message, e);
					}
				}
			}
		}
		return (T) tvalue;
	}

	/**
	 * Validate the provided value.  Comparisons are done on value types.
	 *
	 * @throws ConnectorPropertyException if the property value did not validate
	 */
	@Override
	public void validate(Object value) throws ConnectorPropertyException {
		// Conversion runs first, so a value of the wrong type fails with the `valueOf` message
		// before any constraint is checked.
		validate(valueOf(value));
	}

	/**
	 * Validate the provided value.
	 *
	 * @throws ConnectorPropertyException if the property value did not validate
	 */
	private void validate(T value) throws ConnectorPropertyException {
		// A null or empty value passes without constraint checks unless the property is required.
		if(value == null || value.toString().isEmpty()) {
			if(required) {
				throw new ConnectorPropertyException(toDisplayName(name) + " is required.");
			}
			return;
		}

		// With no constraints defined, any non-empty value is accepted.
		if(possibleValues.isEmpty() && possibleRanges.isEmpty() && possibleRegexes.isEmpty()) {
			return;
		}

		String valueSeparator = "";
		if(value.getClass() == String.class) {
			valueSeparator = "'";
		}

		// A value passes if it equals any possible value, lies in any range, or matches any regex;
		// the lists are alternatives, not all required.
		for(T possibleValue : possibleValues) {
			if(possibleValue.compareTo(value) == 0) {
				return;
			} else if(value.getClass() == String.class && possibleValue.toString().isEmpty()) {
				if(value.toString().equals(" ")) {
					return;
				}
			}
		}

		for(PropertyRange<T> possibleRange : possibleRanges) {
			T min = possibleRange.getMinimum();
			T max = possibleRange.getMaximum();
			// Both ends are inclusive: range 1 to 10 accepts 1 and 10.
			if(min.compareTo(value) <= 0 && max.compareTo(value) >= 0) {
				return;
			}
		}

		for(String possibleRegex : possibleRegexes) {
			// `String.matches` must match the whole text, so "[0-9]+" rejects "12a".
			if(value.toString().matches(possibleRegex)) {
				return;
			}
		}

		// For "logLevel" with values [1, 2], range 5 to 9 and value 3, the message is "log Level
		// value of 3 is not one of the valid values: [1, 2] nor is within the valid range: [5-9]."
		StringBuilder message =
				new StringBuilder(toDisplayName(name) + " value of " + valueSeparator + value + valueSeparator);
		if(!possibleValues.isEmpty()) {
			message.append(" is not one of the valid values: ").append(valuesToString(possibleValues));
		}
		if(!possibleRanges.isEmpty()) {
			if(!possibleValues.isEmpty()) {
				message.append(" nor is");
			} else {
				message.append(" is not");
			}
			message.append(possibleRanges.size() == 1 ? " within the valid range: " : " within one of the valid ranges: ").append(rangesToString(possibleRanges));
		}
		if(!possibleRegexes.isEmpty()) {
			if(possibleValues.isEmpty() && possibleRanges.isEmpty()) {
				message.append(" does not");
			} else {
				message.append(" nor does it");
			}
			message.append(possibleRegexes.size() == 1 ? " match the valid pattern " : " match one of the valid patterns: ").append(Arrays.toString(possibleRegexes.toArray()));
		}
		message.append(".");
		throw new ConnectorPropertyException(message.toString());
	}

	/**
	 * Transform the provided String by adding spaces to form a "display name" from
	 * a name, splitting on case changes and on the boundaries between letters and digits,
	 * and surrounding parentheses with spaces.
	 *
	 * 	memberID => member ID
	 *  macro(%s) => macro (%s)
	 *
	 * @param name a property Name
	 * @return the corresponding display name
	 */
	public static String toDisplayName(String name) {
		// Spaces go in first, then parentheses are padded, and `trim` removes padding at the ends:
		// "macro(%s)" becomes "macro (%s) " and then "macro (%s)".
		name = insertSpaces(name);
		name = name.replaceAll("\\(", " (");
		name = name.replaceAll("\\)", ") ");
		return name.trim();
	}

	/**
	 * Insert spaces before upper case characters in the given string "name" as required.
	 * 
	 * @param name the name to be spaced
	 * @return a spaced "display name"
	 */
	private static String insertSpaces(String name) {
		// The loop bound is re-read after each insert as the builder grows. "memberID" gets a
		// space at the r/I boundary, giving "member ID"; "HTTPServer" gives "HTTP Server";
		// "port8080" gives "port 8080".
		StringBuilder sb = new StringBuilder(name);
		for (int i = 0; i < sb.length() - 1; i++) {
			char char1 = sb.charAt(i), char2 = sb.charAt(i + 1);
			// look for: upper upper lower, [ABc] => [A Bc]
			if ((i < sb.length()-2) && Character.isUpperCase(char1) && Character.isUpperCase(char2) && Character.isLowerCase(sb.charAt(i+2)) ||
					Character.isLowerCase(char1) && Character.isUpperCase(char2) ||
					sb.substring(i, i+1).matches("[^a-zA-Z0-9 ]") && Character.isUpperCase(char2) ||
					Character.isAlphabetic(char1) && Character.isDigit(char2) ||
					Character.isDigit(char1) && Character.isAlphabetic(char2)) {
				sb.insert(i + 1, ' ');
				// Together with the loop increment, this skips the inserted space, so the next
				// pair starts at `char2`.
				i += 1; // advance
			}
		}
		return sb.toString();
	}

	/**
	 * Generate a readable list of the possible values.
	 *
	 * @return the string representation
	 */
	private String valuesToString(List<T> possibleValues) {
		// Strings are quoted and others are not: "['a', 'b']" versus "[1, 2]".
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for(int i = 0; i < possibleValues.size(); i++) {
			if(possibleValues.get(i).getClass() == String.class) {
				sb.append("'");
			}
			sb.append(possibleValues.get(i).toString());
			if(possibleValues.get(i).getClass() == String.class) {
				sb.append("'");
			}
			if(i < possibleValues.size()-1) {
				sb.append(", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Generate a readable list of the possible ranges.
	 *
	 * @return the string representation
	 */
	private String rangesToString(List<PropertyRange<T>> possibleRanges) {
		// Each range is written as minimum-maximum, so two ranges give "[1-10, 20-30]".
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for(int i = 0; i < possibleRanges.size(); i++) {
			sb.append(possibleRanges.get(i).getMinimum().toString());
			sb.append("-");
			sb.append(possibleRanges.get(i).getMaximum().toString());
			if(i < possibleRanges.size()-1) {
				sb.append(", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}

	private void validateExtendedClass() {
		if (extendedClass != null) {
			// An extended class is accepted only when the default value is a String.
			if (defaultValue.getClass() != String.class) {
				throw new IllegalArgumentException(
						String.format("Only String properties support an extended class; property '%s' is a %s",
								name,
								defaultValue.getClass().getSimpleName()));
			}
			// called only to check the @Setter and @Display methods
			getSetter();
			// Each check throws on a second annotated method or on a signature it does not accept;
			// the returned Optionals are discarded.
			getDisplay();
		}
	}

	@Override
	public Optional<Method> getSetter() {
		Method setter = null;
		if (extendedClass != null) {
			// `getDeclaredMethods` sees only methods declared on the class itself, not inherited
			// ones; finding a second `@Setter` throws.
			for (Method method : extendedClass.getDeclaredMethods()) {
				if (method.isAnnotationPresent(Setter.class)) {
					if (setter != null) {
						throw new IllegalArgumentException(
								String.format("More than one @Setter method in extended class for property '%s'",
										name));
					} else {
						method.setAccessible(true);
						// Two signatures are accepted: `isSetFromFile` (InputStream in, value out)
						// or `isSetPropertyMap` (config and property map in, map out).
						if (isSetFromFile(method) || isSetPropertyMap(method)) {
							setter = method;
						} else {
							throw new IllegalArgumentException(
									String.format("@Setter method `%s` does not follow a recognizable pattern e.g. public String import(InputStream in) or Map<IConnectorProperty, Object> set(IConnectorConfig config, Map<IConnectorProperty, Object> map)",
											method.getName()));
						}
					}
				}
			}
		}
		return Optional.ofNullable(setter);
	}

	@Override
	public boolean isSetFromFile(Method method) {
		// The return type must be exactly the default value's class, which is String whenever an
		// extended class was accepted.
		return method.getParameterCount() == 1
				&& method.getParameterTypes()[0] == InputStream.class
				&& method.getReturnType() == defaultValue.getClass();
	}

	@Override
	public boolean isSetPropertyMap(Method method) {
		// Both the second parameter and the return type must be generic Maps keyed by
		// `IConnectorProperty`; a raw Map fails `isMapKey`.
		return method.getParameterCount() == 2
				&& IConnectorConfig.class.isAssignableFrom(method.getParameterTypes()[0])
				&& Map.class.isAssignableFrom(method.getParameterTypes()[1])
				&& isMapKey(method.getGenericParameterTypes()[1], IConnectorProperty.class)
				&& Map.class.isAssignableFrom(method.getReturnType())
				&& isMapKey(method.getGenericReturnType(), IConnectorProperty.class);
	}

	/**
	 * Checks the first type argument by name: `Map<IConnectorProperty, X>` and
	 * `Map<IConnectorProperty<?>, X>` pass, `Map<IConnectorProperty<String>, X>` fails, and a
	 * non-parameterized type returns false.
	 */
	private boolean isMapKey(java.lang.reflect.Type type, Class clazz) {
		if (type instanceof ParameterizedType) {
			java.lang.reflect.Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
			return elementType.getTypeName().matches(clazz.getName() + "(?:<\\?>)?");
		}
		return false;
	}

	@Override
	public String getSetterName(Method method) {
		Setter annotation = method.getAnnotation(Setter.class);
		// Returns null when the method has no `@Setter`.
		return annotation != null ? annotation.value() : null;
	}

	@Override
	public boolean isArray() {
		// True only when the extended class itself carries `@Array`.
		if (extendedClass != null) {
			Array annotation = (Array) extendedClass.getAnnotation(Array.class);
			return annotation != null;
		}
		return false;
	}

	@Override
	public <A extends Annotation> A getAnnotation(Class<A> annotationClass) {
		if (extendedClass != null) {
			return (A) extendedClass.getAnnotation(annotationClass);
		}
		return null;
	}

	@Override
	public List<IConnectorProperty> getExtendedProperties() {
		// Returns null, not an empty list, when there is no extended class.
		List<IConnectorProperty> list = null;
		if (extendedClass != null) {
			list = new ArrayList<>();
			List<Field> fieldList = new ArrayList<>();
			// Only the direct superclass and the class itself are scanned; fields of deeper
			// ancestors are not included.
			if (extendedClass.getSuperclass() != null) {
				fieldList.addAll(Arrays.asList(extendedClass.getSuperclass().getDeclaredFields()));
			}
			fieldList.addAll(Arrays.asList(extendedClass.getDeclaredFields()));
			for (Field field : fieldList) {
				Class<?> type = field.getType();
				if (field.isAnnotationPresent(Property.class) && IConnectorProperty.class.isAssignableFrom(type)) {
					try {
						field.setAccessible(true);
						// A fresh instance is created for each matching field, which needs an
						// accessible no-arg constructor; IllegalAccessException or
						// InstantiationException prints a stack trace and skips that field.
						IConnectorProperty<?> property = (IConnectorProperty) field.get(extendedClass.newInstance());
						list.add(property);
					} catch (IllegalAccessException | InstantiationException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}

	@Override
	public Optional<Method> getDisplay() {
		Method display = null;
		if (extendedClass != null) {
			for (Method method : extendedClass.getDeclaredMethods()) {
				if (method.isAnnotationPresent(Display.class)) {
					if (display != null) {
						throw new IllegalArgumentException(
								String.format("More than one @Display method in extended class for property '%s'",
										name));
					} else {
						method.setAccessible(true);
						// The single parameter and the return type must both be exactly the
						// default value's class.
						if (method.getParameterCount() == 1
								&& method.getParameterTypes()[0] == defaultValue.getClass()
								&& method.getReturnType() == defaultValue.getClass()) {
							display = method;
						} else {
							throw new IllegalArgumentException(
									String.format("@Display method `%s` does not follow a recognizable pattern e.g. public String display(String value)",
											method.getName()));
						}
					}
				}
			}
		}
		return Optional.ofNullable(display);
	}

	@Override
	public Optional<Supplier<T>> getValueGenerator() {
		// Empty when no generator was given to the constructor.
		return Optional.ofNullable(valueGenerator);
	}

}
