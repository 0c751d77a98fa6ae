/*
 * Carries per-session data: it is itself a HashMap from String keys to arbitrary values, plus
 * typed fields for username, bearer token, forced-logout flag, expiration time and a share
 * context. get() returns the context bound to the current thread through SessionContextCreation,
 * or an empty Optional if none was created or set there.
 */
package com.ixlavio.session;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Optional;

/**
 * The typed fields live outside the map, so they are not among its entries and do not affect map
 * equality or hashing.
 */
public class SessionContext extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;
    private String username;
    private String bearerToken;
    /**
     * Starts as false, and expiration as null, until the setters are called.
     */
    private boolean forceLogout;
    private LocalDateTime expiration;
    private IShareContext shareContext;

    public static Optional<SessionContext> get() {
        return SessionContextCreation.getSessionContext();
    }

    public void setUsername ( String username ) { 
        this.username = username;
    }

    public String getUsername( ) { 
        return username;
    }
    

    public void setForceLogout ( boolean forceLogout ) { 
    	this.forceLogout = forceLogout;
    }
    public boolean isForceLogout() {
    	return forceLogout;
    }
    
    public void setExpiration ( LocalDateTime expiration ) {
    	this.expiration = expiration;
    }
    public LocalDateTime getExpiration ( ) { 
    	return expiration;
    }
    
    
    public String getBearerToken() {
        return bearerToken;
    }

    public void setBearerToken(String bearerToken) {
        this.bearerToken = bearerToken;
    }

    public void setShareContext( IShareContext shareContext ) {
        this.shareContext = shareContext;
    }
    
    public IShareContext getShareContext() {
        return shareContext;
    }
}
