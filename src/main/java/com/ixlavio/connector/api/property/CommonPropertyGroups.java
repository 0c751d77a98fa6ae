/*
 * Predefined property groups, each with a name and a description. Security and Advanced take
 * Connect as a third argument, so Connect must be set first, which the textual order of these
 * static fields ensures.
 */
package com.ixlavio.connector.api.property;

public class CommonPropertyGroups {

	public final static PropertyGroup Connect = new PropertyGroup("Connect", "Outbound connection configuration.");
	public final static PropertyGroup ConnectSecurity = new PropertyGroup("Security", "Security-related outbound connection configuration.", Connect);
	public final static PropertyGroup ConnectAdvanced = new PropertyGroup("Advanced", "Advanced outbound connection configuration.", Connect);
	public final static PropertyGroup Accept = new PropertyGroup("Accept", "Inbound connection configuration.");
	public final static PropertyGroup Outgoing = new PropertyGroup("Outgoing", "Outgoing payload configuration.");
	public final static PropertyGroup Incoming = new PropertyGroup("Incoming", "Incoming payload configuration.");
	/**
	 * Of these groups, CommonProperties assigns only Connect, Command and System.
	 */
	public final static PropertyGroup Command = new PropertyGroup("Command", "Command-related configuration.");
	public final static PropertyGroup System = new PropertyGroup("System", "System-related connector configuration.");
	public final static PropertyGroup Users = new PropertyGroup("Users", "User configuration.");

}
