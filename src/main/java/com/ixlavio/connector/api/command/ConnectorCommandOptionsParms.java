package com.ixlavio.connector.api.command;

import java.lang.reflect.Method;

/**
 * The client method registered as the handler of one command.
 */
public class ConnectorCommandOptionsParms {
    private final Method method;

    public ConnectorCommandOptionsParms(Method method) {
        this.method = method;
    }

    public Method getMethod() {
        return method;
    }
}
