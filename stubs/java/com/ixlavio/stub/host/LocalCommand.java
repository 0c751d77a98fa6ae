/*
 * Stand-in for the host program that loads connectors (not part of this product): a parsed
 * command, NAME [-Option ...] source [destination] [key=value ...].
 */
package com.ixlavio.stub.host;

import com.ixlavio.connector.shell.interfaces.IConnectorCommand;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalCommand implements IConnectorCommand {
    private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    private final String text;
    private final String commandName;
    private final Set<String> opts = new LinkedHashSet<>();
    private final Map<String, Object> parms = new LinkedHashMap<>();
    private final String source;
    private final String destination;
    private final String wildcard;
    private final String sourceWithoutWildcard;

    /**
     * Tokens split on blanks; a double-quoted token stays whole, without its quotes, and a command
     * wholly in double quotes is unwrapped first. A key=value token is a parameter, key= an empty
     * one; a token starting with '-' is an option.
     */
    public LocalCommand(String command) {
        String text = command.trim();
        if (text.length() > 1 && text.startsWith("\"") && text.endsWith("\"")) {
            text = text.substring(1, text.length() - 1).trim();
        }
        this.text = text;
        List<String> positional = new ArrayList<>();
        Matcher m = TOKEN.matcher(text);
        String name = null;
        while (m.find()) {
            String token = m.group(1) != null ? m.group(1) : m.group(2);
            if (name == null) {
                name = token.toUpperCase();
            } else if (m.group(1) == null && token.startsWith("-") && token.length() > 1) {
                opts.add(token.substring(1));
            } else if (m.group(1) == null && token.indexOf('=') > 0) {
                String value = token.substring(token.indexOf('=') + 1);
                parms.put(token.substring(0, token.indexOf('=')), value.isEmpty() ? Optional.empty() : Optional.of(value));
            } else {
                positional.add(token);
            }
        }
        this.commandName = name == null ? "" : name;
        this.source = positional.isEmpty() ? "" : positional.get(0);
        this.destination = positional.size() > 1 ? positional.get(1) : null;
        int segment = Math.max(source.lastIndexOf('/'), source.lastIndexOf('\\')) + 1;
        boolean wildcarded = source.indexOf('*', segment) >= 0 || source.indexOf('?', segment) >= 0;
        this.wildcard = wildcarded ? source.substring(segment) : null;
        this.sourceWithoutWildcard = wildcarded ? source.substring(0, segment) : source;
    }

    @Override
    public String getCommandName() {
        return commandName;
    }

    @Override
    public Set<String> getOpts() {
        return opts;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public boolean isWildcarded() {
        return wildcard != null;
    }

    @Override
    public String getWildcard() {
        return wildcard;
    }

    @Override
    public String getSourceWithoutWildcard() {
        return sourceWithoutWildcard;
    }

    @Override
    public String getDestination() {
        return destination;
    }

    @Override
    public Map<String, Object> getParms() {
        return parms;
    }

    @Override
    public String toString() {
        return text;
    }
}
