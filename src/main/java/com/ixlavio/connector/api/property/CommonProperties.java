/*
 * Supplies the standard connector property definitions, each set up as a PropertyBuilder with a
 * name, a default value, a required flag, a description and a group, and for some an allowed
 * range, a value list, a regex or an attribute. The builders sit in one static immutable map keyed
 * by the CommonProperty constants and grouped by CommonPropertyGroups. of calls build on the
 * shared builder itself, while builderOf hands out a serialized copy that a caller can change
 * before building. The map is filled during class initialization, so it is complete before either
 * method can run.
 */
package com.ixlavio.connector.api.property;

import com.ixlavio.connector.api.interfaces.IConnectorProperty;
import com.google.common.collect.ImmutableMap;

import org.apache.commons.lang.SerializationUtils;

public class CommonProperties {
	/**
	 * Display labels for the directory sort choices; these exact strings, together with BLANK, are
	 * the only values listed for RetrieveDirectorySort, so editing one changes what that property
	 * accepts as a listed value.
	 */
	public final static String AlphabeticalAscending = "Alphabetical (ascending)";
	public final static String AlphabeticalDescending = "Alphabetical (descending)";
	public final static String DateAscending = "Date/Time Modified (ascending)";
	public final static String DateDescending = "Date/Time Modified (descending)";
	public final static String SizeAscending = "Size (ascending)";
	public final static String SizeDescending = "Size (descending)";

	/**
	 * Texts passed to setDescription for the matching entries in the builders map; several name
	 * the unit (seconds) that the numeric ranges in the map are counted in.
	 */
	private final static String AddressDescription = "The host server connection address.";
	private final static String PortDescription = "The host server connection port.";
	/**
	 * The map gives this property a default of 150 and a range of 0 to 600.
	 */
	private final static String ConnectionTimeoutDescription = "The host server connection timeout; the number of seconds allowed for each read operation.";
	private final static String ResourcepathDescription = "The host server connection resource path.";
	private final static String UserNameDescription = "The host server connection account user name.";
	private final static String UserPasswordDescription = "The host server connection account user password.";
	/**
	 * The map bounds retries to 0 to 5 with a default of 0, and the retry delay below to 0 to 120
	 * seconds, also defaulting to 0.
	 */
	private final static String CommandRetriesDescription = "The number of times the command should be retried when an error or exception occurs.";
	private final static String CommandRetryDelayDescription = "The number of seconds to wait between retries.";
	private final static String DoNotSendZeroLengthFilesDescription = "For PUT, a switch that indicates to not send a file if it is zero-length.";
	private final static String DeleteReceivedZeroLengthFilesDescription = "For GET, a switch that indicates to remove a received file that is zero-length.";
	private final static String NextFileOnFailDescription = "For the set of files to be PUT or GET, a switch that indicates to continue to the next file even when a PUT/GET file fails.";
	/**
	 * Unlike the other integer settings, this one has no range in the map and defaults to 0.
	 */
	private final static String GetNumberOfFilesLimitDescription = "For GET, limit the number of files retrieved from a directory listing.";
	private final static String RetrieveDirectorySortDescription = "For PUT, the sorting options for the list of outbound files.";
	/**
	 * The map checks this value against a pattern of one letter followed by 1 to 7 letters,
	 * digits, '+', '-' or '.', so it is 2 to 8 characters long: "ftp" fits, while "x" or "9ab" do
	 * not.
	 */
	private final static String SystemSchemeNameDescription = "The URI scheme name used as a shortcut to this host.";
	private final static String EnableDebugDescription = "A switch that indicates whether to perform debug logging.";
	private final static String StoreAndForwardDescription = "A switch that indicates whether or not to store the contents locally when the connector endpoint is down and subsequently forward to the connector endpoint when it is back up. Note: For this feature to be work, the Receivedbox must be configured in the host using this Connector and Administration>Other>Disable Date/Time Portion Of Filenames In Sent/Received Box must be unchecked.";
	/**
	 * The map gives this delay a default of 60 and a range of 0 to 900.
	 */
	private final static String StoreAndForwardRetryDelayDescription = "The number of seconds to wait between 'Store And Forward' retries.";
	private final static String SystemPublicDescription = "A switch that indicates whether the connector is public.";

	/**
	 * Empty string used as the default of every String property and as the first listed sort
	 * value, so an unset sort still matches one of its listed values.
	 */
	private final static String BLANK = "";

	/**
	 * Builds a property by calling build on the shared builder from the map rather than on a copy;
	 * use builderOf when the builder must be changed first.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Comparable<? super T>> IConnectorProperty<T> of(CommonProperty<T> commonProperty) {
		// Lookup is by object identity, because CommonProperty does not override equals or
		// hashCode, and a key not in the map yields null and so a NullPointerException here. The
		// unchecked cast holds only while every entry pairs a CommonProperty<T> with a
		// PropertyBuilder<T> of the same T.
		return ((PropertyBuilder<T>)builders.get(commonProperty)).build();
	}

	// Returns a deep copy so the shared builder stays untouched.
	@SuppressWarnings("unchecked")
	public static <T extends Comparable<? super T>> PropertyBuilder<T> builderOf(CommonProperty<T> commonProperty) {
		// SerializationUtils.clone copies through Java serialization, so the builder and
		// everything it references must be serializable, or it throws SerializationException;
		// changes to the copy never reach the map.
		return (PropertyBuilder<T>)SerializationUtils.clone(builders.get(commonProperty));
	}

	/**
	 * Built once at class initialization; Guava's builder rejects a repeated key at build() with
	 * an IllegalArgumentException, which would make class initialization fail. UserPassword
	 * carries the Password attribute, and SystemSchemeName and SystemPublic are marked not allowed
	 * in the set command. The last six entries, keyed by the type constants, are named after the
	 * Java class and hold only a plain default (empty, false or zero) with no description, group
	 * or constraints. Any new entry must pair a key and a builder of the same type for the casts
	 * in of and builderOf to stay valid.
	 */
	@SuppressWarnings("unchecked")
	private static final ImmutableMap<CommonProperty<?>,PropertyBuilder<?>> builders = ImmutableMap.<CommonProperty<?>,PropertyBuilder<?>>builder()

			.put(CommonProperty.Address, new PropertyBuilder<String>(CommonProperty.Address.name(), BLANK).setRequired(true).setDescription(AddressDescription).setGroup(CommonPropertyGroups.Connect))
			.put(CommonProperty.Port, new PropertyBuilder<Integer>(CommonProperty.Port.name(), 0).setRequired(true).setDescription(PortDescription).setGroup(CommonPropertyGroups.Connect)
					.addPossibleRanges(new PropertyRange<Integer>(1, 65535)))
			.put(CommonProperty.ConnectionTimeout, new PropertyBuilder<Integer>(CommonProperty.ConnectionTimeout.name(), 150).setRequired(true).setDescription(ConnectionTimeoutDescription).setGroup(CommonPropertyGroups.Connect)
					.addPossibleRanges(new PropertyRange<Integer>(0, 600)))
			.put(CommonProperty.ResourcePath, new PropertyBuilder<String>(CommonProperty.ResourcePath.name(), BLANK).setRequired(true).setDescription(ResourcepathDescription).setGroup(CommonPropertyGroups.Connect))
			.put(CommonProperty.UserName, new PropertyBuilder<String>(CommonProperty.UserName.name(), BLANK).setRequired(true).setDescription(UserNameDescription).setGroup(CommonPropertyGroups.Connect))
			.put(CommonProperty.UserPassword, new PropertyBuilder<String>(CommonProperty.UserPassword.name(), BLANK).setRequired(true).setDescription(UserPasswordDescription)
					.addAttribute(IConnectorProperty.Attribute.Password).setGroup(CommonPropertyGroups.Connect))

					.put(CommonProperty.SystemSchemeName, new PropertyBuilder<String>(CommonProperty.SystemSchemeName.name(), BLANK).addPossibleRegexes("[a-zA-Z]{1}[a-zA-Z0-9+\\-\\.]{1,7}").setRequired(false).setAllowedInSetCommand(false).setDescription(SystemSchemeNameDescription).setGroup(CommonPropertyGroups.System))

					.put(CommonProperty.CommandRetries, new PropertyBuilder<Integer>(CommonProperty.CommandRetries.name(), 0).setRequired(true).setDescription(CommandRetriesDescription).setGroup(CommonPropertyGroups.Command)
							.addPossibleRanges(new PropertyRange<Integer>(0, 5)))
					.put(CommonProperty.CommandRetryDelay, new PropertyBuilder<Integer>(CommonProperty.CommandRetryDelay.name(), 0).setRequired(true).setDescription(CommandRetryDelayDescription).setGroup(CommonPropertyGroups.Command)
							.addPossibleRanges(new PropertyRange<Integer>(0, 120)))
							.put(CommonProperty.DoNotSendZeroLengthFiles, new PropertyBuilder<Boolean>(CommonProperty.DoNotSendZeroLengthFiles.name(), false).setRequired(false).setDescription(DoNotSendZeroLengthFilesDescription).setGroup(CommonPropertyGroups.Command))
							.put(CommonProperty.DeleteReceivedZeroLengthFiles, new PropertyBuilder<Boolean>(CommonProperty.DeleteReceivedZeroLengthFiles.name(), false).setRequired(false).setDescription(DeleteReceivedZeroLengthFilesDescription).setGroup(CommonPropertyGroups.Command))
							.put(CommonProperty.NextFileOnFail, new PropertyBuilder<Boolean>(CommonProperty.NextFileOnFail.name(), false).setRequired(false).setDescription(NextFileOnFailDescription).setGroup(CommonPropertyGroups.Command))
							.put(CommonProperty.GetNumberOfFilesLimit, new PropertyBuilder<Integer>(CommonProperty.GetNumberOfFilesLimit.name(), 0).setRequired(false).setDescription(GetNumberOfFilesLimitDescription).setGroup(CommonPropertyGroups.Command))
							.put(CommonProperty.RetrieveDirectorySort, new PropertyBuilder<String>(CommonProperty.RetrieveDirectorySort.name(), BLANK).setRequired(false).setDescription(RetrieveDirectorySortDescription).setGroup(CommonPropertyGroups.Command)
									.addPossibleValues(BLANK, AlphabeticalAscending, AlphabeticalDescending, DateAscending, DateDescending, SizeAscending, SizeDescending))

									.put(CommonProperty.EnableDebug, new PropertyBuilder<Boolean>(CommonProperty.EnableDebug.name(), false).setRequired(false).setDescription(EnableDebugDescription).setGroup(CommonPropertyGroups.System))
									.put(CommonProperty.StoreAndForward, new PropertyBuilder<Boolean>(CommonProperty.StoreAndForward.name(), true).setRequired(false).setDescription(StoreAndForwardDescription).setGroup(CommonPropertyGroups.System))
									.put(CommonProperty.StoreAndForwardRetryDelay, new PropertyBuilder<Integer>(CommonProperty.StoreAndForwardRetryDelay.name(), 60).setRequired(true).setDescription(StoreAndForwardRetryDelayDescription)
											.addPossibleRanges(new PropertyRange<Integer>(0, 900)).setGroup(CommonPropertyGroups.System))

											.put(CommonProperty.SystemPublic, new PropertyBuilder<Boolean>(CommonProperty.SystemPublic.name(), false).setRequired(false).setAllowedInSetCommand(false).setDescription(SystemPublicDescription).setGroup(CommonPropertyGroups.System))

											.put(CommonProperty.String, new PropertyBuilder<String>(String.class.getName(), BLANK))
											.put(CommonProperty.Boolean, new PropertyBuilder<Boolean>(Boolean.class.getName(), Boolean.FALSE))
											.put(CommonProperty.Integer, new PropertyBuilder<Integer>(Integer.class.getName(), 0))
											.put(CommonProperty.Long, new PropertyBuilder<Long>(Long.class.getName(), 0L))
											.put(CommonProperty.Float, new PropertyBuilder<Float>(Float.class.getName(), 0f))
											.put(CommonProperty.Double, new PropertyBuilder<Double>(Double.class.getName(), 0d))

											.build();

}
