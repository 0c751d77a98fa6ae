package com.ixlavio.connector.api.command;

import com.ixlavio.connector.api.ConnectorClient;
import com.ixlavio.connector.api.annotations.Command;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Reads the {@link Command} annotations of a client and the options of a command.
 */
public class ConnectorCommandUtil {

    /**
     * @param opts the options of a command, or null for none
     * @param option the option to look for
     * @return true when the options hold the option's name, ignoring case
     */
    public static boolean isOptionOn(Set<String> opts, ConnectorCommandOption option) {
        return opts != null && opts.stream().anyMatch(option.name()::equalsIgnoreCase);
    }

    /**
     * @param method a command handler
     * @param feature the feature to look for
     * @return true when the handler's {@code @Command} lists the feature
     */
    public static boolean isFeatureOn(Method method, ConnectorCommandFeature feature) {
        Command command = method.getAnnotation(Command.class);
        return command != null && Arrays.asList(command.features()).contains(feature);
    }

    /**
     * Map each command name to its handler among the {@code @Command} methods of the class and its
     * superclasses. A subclass's handler wins over a superclass's for the same command.
     * @param clazz the client class, or null for none
     * @return the handlers keyed by {@link ConnectorCommandName#name()}
     */
    public static Map<String, ConnectorCommandOptionsParms> processCommandAnnotations(Class<? extends ConnectorClient> clazz) {
        Map<String, ConnectorCommandOptionsParms> commands = new LinkedHashMap<>();
        for (Class<?> current = clazz; current != null; current = current.getSuperclass()) {
            for (Method method : current.getDeclaredMethods()) {
                Command command = method.getAnnotation(Command.class);
                if (command != null) {
                    commands.putIfAbsent(command.name().name(), new ConnectorCommandOptionsParms(method));
                }
            }
        }
        return commands;
    }
}
