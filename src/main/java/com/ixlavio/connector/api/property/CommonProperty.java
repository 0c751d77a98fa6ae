/*
 * Defines typed keys for connector properties: each constant carries a name, and its type
 * parameter ties it to a value of that Java type. CommonProperties uses these constants as the
 * keys of its builder map. The constructor is private, so the constants declared here are the only
 * instances, and since equals and hashCode are not overridden, keys compare by identity.
 */
package com.ixlavio.connector.api.property;

public class CommonProperty<T extends Comparable<? super T>> {

	/**
	 * The string given to each constant is what CommonProperties passes as the property name, so
	 * renaming it renames the property.
	 */
	public static CommonProperty<String> Address = new CommonProperty<String>("Address");
	public static CommonProperty<Integer> Port = new CommonProperty<Integer>("Port");
	public static CommonProperty<Integer> ConnectionTimeout = new CommonProperty<Integer>("ConnectionTimeout");
	public static CommonProperty<String> ResourcePath = new CommonProperty<String>("ResourcePath");
	public static CommonProperty<String> UserName = new CommonProperty<String>("UserName");
	public static CommonProperty<String> UserPassword = new CommonProperty<String>("UserPassword");
	public static CommonProperty<Integer> CommandRetries = new CommonProperty<Integer>("CommandRetries");
	public static CommonProperty<Integer> CommandRetryDelay = new CommonProperty<Integer>("CommandRetryDelay");
	public static CommonProperty<Boolean> DoNotSendZeroLengthFiles = new CommonProperty<Boolean>("DoNotSendZeroLengthFiles");
	public static CommonProperty<Boolean> DeleteReceivedZeroLengthFiles = new CommonProperty<Boolean>("DeleteReceivedZeroLengthFiles");
	public static CommonProperty<Boolean> NextFileOnFail = new CommonProperty<Boolean>("NextFileOnFail");
	public static CommonProperty<Integer> GetNumberOfFilesLimit = new CommonProperty<Integer>("GetNumberOfFilesLimit");
	public static CommonProperty<String> RetrieveDirectorySort = new CommonProperty<String>("RetrieveDirectorySort");
	public static CommonProperty<Boolean> StoreAndForward = new CommonProperty<Boolean>("StoreAndForward");
	public static CommonProperty<Integer> StoreAndForwardRetryDelay = new CommonProperty<Integer>("StoreAndForwardRetryDelay");

	public static CommonProperty<Boolean> EnableDebug = new CommonProperty<Boolean>("EnableDebug");
	public static CommonProperty<String> SystemSchemeName = new CommonProperty<String>("SystemSchemeName");
	public static CommonProperty<Boolean> SystemPublic = new CommonProperty<Boolean>("SystemPublic");

	/**
	 * Generic keys named after the fully qualified class name, such as "java.lang.Integer", which
	 * back the plain typed builders in CommonProperties.
	 */
	public static CommonProperty<String> String = new CommonProperty<String>(String.class.getName());
	public static CommonProperty<Boolean> Boolean = new CommonProperty<Boolean>(Boolean.class.getName());
	public static CommonProperty<Integer> Integer = new CommonProperty<Integer>(Integer.class.getName());
	public static CommonProperty<Long> Long = new CommonProperty<Long>(Long.class.getName());
	public static CommonProperty<Float> Float = new CommonProperty<Float>(Float.class.getName());
	public static CommonProperty<Double> Double = new CommonProperty<Double>(Double.class.getName());

	/**
	 * Fixed at construction and returned unchanged by name().
	 */
	private final String name;
	private CommonProperty(String name) {
		this.name = name;
	}
	public String name() {
		return name;
	}

}
