/*
 * Binds a SessionContext to the current thread through an InheritableThreadLocal, so threads
 * started afterward begin with the parent's reference to the same object.
 */
package com.ixlavio.session;

import java.util.Optional;

public class SessionContextCreation {
    private static final InheritableThreadLocal<SessionContext> MY_THREAD_LOCAL = new InheritableThreadLocal<>();

    /**
     * Creates an empty context and binds it to this thread, replacing any context set earlier.
     */
    public static SessionContext create() {
    	SessionContext mySessionContext = new SessionContext();
        set( mySessionContext );
        return mySessionContext;
    }

    public static void set(SessionContext sc) {
        MY_THREAD_LOCAL.set( sc );
    }

    protected static Optional<SessionContext> getSessionContext() {
        return Optional.ofNullable( MY_THREAD_LOCAL.get() );
    }
}
