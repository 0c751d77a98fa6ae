package com.ixlavio.connector.api.helper;

import com.ixlavio.connector.api.ConnectorException;
import com.ixlavio.connector.api.command.AttrCommand;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

/**
 * All date/time conversions here use the JVM default zone, read again on every call.
 */
public class Attributes {
	/**
	 * Check to see if the attribute is a 'basic' attribute.
	 * 
	 * @param attributeName
	 * attribute name, either plain or prefixed with 'basic:'
	 * @return
	 * Optional value of the attribute
	 */
	public static Optional<AttrCommand.Basic> isBasic(String attributeName) {
		// Trailing empty pieces are dropped by split, so "basic:" becomes a one-element array.
		// Names with more than one colon never match.
		String[] split = attributeName.split(":");
		if ((split.length == 2 && split[0].equalsIgnoreCase("basic")) || split.length == 1) {
			for (AttrCommand.Basic basic : AttrCommand.Basic.values()) {
				// The last piece is the name in both forms: "basic:size" and "size" both look up
				// "size", ignoring case.
				if (basic.name().equalsIgnoreCase(split[split.length - 1])) {
					return Optional.of(basic);
				}
			}
		}
		return Optional.empty();
	}

	/**
	 * Check to see if the attribute is a 'dos' attribute.
	 * 
	 * @param attributeName
	 * attribute name prefixed with 'dos:'
	 * @return
	 * Optional value of the attribute
	 */
	public static Optional<AttrCommand.Dos> isDos(String attributeName) {
		String[] split = attributeName.split(":");
		// Unlike isBasic, a bare name without the "dos:" prefix is never accepted.
		if ((split.length == 2 && split[0].equalsIgnoreCase("dos"))) {
			for (AttrCommand.Dos dos : AttrCommand.Dos.values()) {
				if (dos.name().equalsIgnoreCase(split[1])) {
					return Optional.of(dos);
				}
			}
		}
		return Optional.empty();
	}

	/**
	 * Parse a {@code LocalDateTime} using various standard formats
	 * @param dateTime
	 * A give date-time string
	 * @return
	 * A {@code LocalDateTime} object
	 * @throws ConnectorException
	 * Something is not supported or it failed to parse
	 */
	public static LocalDateTime parseDateTime(String dateTime) throws ConnectorException {
		// Local formats are tried first. Text with an offset or zone fails them, because the whole
		// string must be consumed, and falls through to the zoned formats.
		Optional<LocalDateTime> ldt = parseLocalDateTime(dateTime);
		if (ldt.isPresent()) {
			return ldt.get();
		}
		Optional<ZonedDateTime> zdt = parseZonedDateTime(dateTime);
		if (zdt.isPresent()) {
			// The offset is converted to the system zone: a value with wall time 10:00 and offset
			// +05:00 returns 05:00 when the system zone is UTC.
			return zdt.get().withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
		}
		throw new ConnectorException(String.format("Failed to parse '%s' as a date/time value", dateTime));
	}

	/**
	 * Parse a {@code LocalDateTime} using various standard formats
	 * @param dateTime
	 * A give date-time string
	 * @return
	 * A {@code LocalDateTime} object
	 */
	protected static Optional<LocalDateTime> parseLocalDateTime(String dateTime) {
		List<DateTimeFormatter> list = getLocalDateTimeFormatters();
		for (DateTimeFormatter formatter : list) {
			// The first formatter that parses wins, so list order decides how ambiguous text is
			// read.
			try {
				return Optional.of(LocalDateTime.parse(dateTime, formatter));
			}
			catch (DateTimeParseException e) { /* try the next formatter */ }
		}
		return Optional.empty();
	}

	/**
	 * Get a list of {@code DateTimeFormatters} that produces a {@code LocalDateTime} object
	 * 
	 * @return
	 * Formatters to produce a {@code LocalDateTime} object
	 */
	protected static List<DateTimeFormatter> getLocalDateTimeFormatters() {
		// A new list is built on every call, so callers may change it without affecting other
		// callers.
		List<DateTimeFormatter> list = new ArrayList<DateTimeFormatter>();
		list.add(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
		// Localized formatters follow the JVM default locale, so the accepted text differs between
		// machines.
		list.add(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT));
		list.add(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM));
		list.add(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.LONG, FormatStyle.MEDIUM));
		list.add(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.FULL, FormatStyle.MEDIUM));
		return list;
	}

	/**
	 * Parse a {@code ZonedDateTime} using various standard formats
	 * @param dateTime
	 * A give date-time string
	 * @return
	 * A {@code ZonedDateTime} object
	 */
	protected static Optional<ZonedDateTime> parseZonedDateTime(String dateTime) {
		List<DateTimeFormatter> list = getZonedDateTimeFormatters();
		for (DateTimeFormatter formatter : list) {
			try {
				return Optional.of(ZonedDateTime.parse(dateTime, formatter));
			}
			catch (DateTimeParseException e) { /* try the next formatter */ }
		}
		return Optional.empty();
	}

	/**
	 * Get a list of {@code DateTimeFormatters} that produces a {@code ZonedDateTime} object
	 * 
	 * @return
	 * Formatters to produce a {@code ZonedDateTime} object
	 */
	protected static List<DateTimeFormatter> getZonedDateTimeFormatters() {
		List<DateTimeFormatter> list = new ArrayList<DateTimeFormatter>();
		// Offset formats are tried before region-zone formats, and RFC 1123 comes last.
		list.add(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
		list.add(DateTimeFormatter.ISO_ZONED_DATE_TIME);
		list.add(DateTimeFormatter.RFC_1123_DATE_TIME);
		return list;
	}

	/**
	 * Convert a {@code LocalDateTime} to milliseconds since January 1, 1970, UTC.
	 * This method assumes the {@code LocalDateTime} is in the system's default timezone.
	 * 
	 * @param localDateTime
	 * Local time in the system's default timezone
	 * @return
	 * Milliseconds since January 1, 1970
	 */
	public static long toMilliSeconds(LocalDateTime localDateTime) {
		// For a wall time in a daylight-saving gap, atZone moves it forward. In an overlap it
		// takes the earlier offset. Anything below a millisecond is truncated.
		return Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant()).getTime();
	}

	/**
	 * Convert milliseconds since January 1, 1970, UTC, to {@code LocalDateTime} object
	 * This method assumes the {@code LocalDateTime} is in the system's default timezone.
	 * 
	 * @param milliseconds
	 * Counts of milliseconds since January 1, 1970
	 * @return
	 * Local time in the system's default timezone
	 */
	public static LocalDateTime toLocalDateTime(long milliseconds) {
		// Inverse of toMilliSeconds except for gap and overlap times, which do not round-trip.
		return LocalDateTime.ofInstant(new Date(milliseconds).toInstant(), ZoneId.systemDefault());
	}

	/**
	 * Convert a {@code Date} to a {@code LocalDateTime} object
	 * This method assumes the {@code LocalDateTime} is in the system's default timezone
	 * @param date
	 * Date to convert
	 * @return
	 * A {@code LocalDateTime} object
	 */
	public static LocalDateTime toLocalDateTime(Date date) {
		return LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
	}

	/**
	 * Convert a {@code LocalDateTime} to a {@code Date} object
	 * This method assumes the {@code LocalDateTime} is in the system's default timezone
	 * @param ldt
	 * Local date-time to convert
	 * @return
	 * A {@code Date} object
	 */
	public static Date toDate(LocalDateTime ldt) {
		return Date.from(ldt.atZone(ZoneId.systemDefault()).toInstant());
	}
}
