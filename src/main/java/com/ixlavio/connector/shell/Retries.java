package com.ixlavio.connector.shell;

import com.ixlavio.connector.api.ConnectorException;
import com.ixlavio.connector.api.command.ConnectorCommandResult;
import com.ixlavio.connector.api.property.CommonProperties;
import com.ixlavio.connector.api.property.CommonProperty;
import com.ixlavio.connector.api.property.ConnectorPropertyException;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Utility class for doing retries around connector commands. Depending on the
 * particular retry, retries may or may not be desirable or necessary.
 * <P>
 * On construction, the correct retry values are pulled from the current
 * account's {@link CommonProperties}.
 * <LI>call {@link #Retries(CommandProcessor)} for retries that are to be allowed,
 *     using the current number of retries and retry interval,
 * <LI>call {@link #Retries(CommandProcessor, boolean)} with false to disallow retries.
 * <P>
 * Use the {@link #execute(Callable)} method to repeat execution of a callable as
 * long as it returns failure and there are retries remaining.  Exceptions thrown
 * by the callable will also cause retries.
 * <P>
 * On initial construction and after any call to reset, the number of retries
 * is internally zeroed.
 * <P>
 * Before each retry, {@link #incrementAndDelay()} will be called.  This can be
 * called directly, with client application retry interations, and can be overridden
 * by subclasses to perform special actions such as resetting connections before
 * a retry.
 */
public class Retries {
    private final CommandProcessor processor;
    private final boolean allowRetries;
	
    /**
     * Zero means a single attempt with no retries.
     */
    protected int maxRetries = 0;
    protected int retryDelay = 0;
	
	/**
	 * Counts retries made, not attempts. With maxRetries 3 a command can run up to 4 times.
	 */
	private int currentRetries = 0;
	
	/**
	 * Constructor (for retries that are to be allowed).  Reads retry properties
	 * from the current account.
	 * @param processor a {@link CommandProcessor}
	 * @throws ConnectorPropertyException
	 */
	public Retries(CommandProcessor processor) throws ConnectorPropertyException {
	    this(processor, true);
	}
	
    /**
     * Constructor (for optionally allowed retries).  Reads retry properties
     * from the current account.
     * @param processor a {@link CommandProcessor}
     * @param allowRetries false if retries are to be disallowed
     * @throws ConnectorPropertyException
     */
    public Retries(CommandProcessor processor, boolean allowRetries) throws ConnectorPropertyException {
        this.processor = processor;
        this.allowRetries = allowRetries;
        reset();
    }
    
    /**
     * Reset and re-read property values.
     * @throws ConnectorPropertyException
     */
    public final void reset() throws ConnectorPropertyException {
        // Properties are read again on every reset, so changed settings apply to the next command
        // or file.
        setProperties();
        currentRetries = 0;
    }
    
    /**
     * Execute a callable, repeating it as necessary up to the allowed number
     * of retries.  Exceptions thrown by the callable will also trigger retries.
     * <P>
     * On success, the corresponding return value is returned.  On failure, the
     * exception thrown on failure is re-thrown (wrapped in a ConnectorException
     * unless it is a ConnectorException, an IOException or an Error) or an
     * unsuccessful return is returned.
     * @param callable the Callable to execute
     * @return the ConnectorCommandResult returned by callable, or a failure result
     *         if no retries remain
     * @throws ConnectorException
     * @throws IOException
     */
    public ConnectorCommandResult execute(Callable<ConnectorCommandResult> callable)
            throws ConnectorException, IOException {
        // Each execute starts with the full retry budget.
        reset();
        // Starts as failure so the callable runs at least once, unless already interrupted, in
        // which case failure is returned without a call.
        ConnectorCommandResult result = ConnectorCommandResult.of(false);
        while (!result.isSuccess() && !isInterrupted()) {
            try {
                result = callable.call();
            } catch (ConnectorException | IOException | Error e) {
                // preserve checked exceptions
                if (!moreRetries()) throw e;
                logThrowable(e);
            } catch (Exception e) {
                // rethrow other exceptions wrapped in a ConnectorException
                if (!moreRetries()) throw new ConnectorException(e);
                logThrowable(e);
            }
            if (!result.isSuccess()) {
                // not success, consider another try
                if (moreRetries()) {
                    incrementAndDelay();
                } else {
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * Increment retries and delay according to the current retry count and
     * retry delay.
     */
    public void incrementAndDelay() {
        // Counted before the delay, so firstTry is false during the retry.
        ++currentRetries;
        String message;
        if (retryDelay > 0) {
            message = "Retrying in "+retryDelay+" seconds...";
        } else {
            message = "Retrying...";
        }
        logWarning(message);
        if (retryDelay > 0) {
            try {
                // An interrupted sleep ends the delay early and the retry goes ahead at once.
                TimeUnit.SECONDS.sleep(retryDelay);
            } catch (InterruptedException e) {
                // sleep interrupted, just retry now
            }
        }
    }
    
    /**
     * Returns true if this is the first try (and therefore not a retry).
     * @return true if we are trying for the first time, false for a retry
     */
    public boolean firstTry() {
        return currentRetries == 0;
    }

    /**
     * Returns true if there are more retries available.
     * @return true if more retries remain, false if we are done
     */
    public boolean moreRetries() {
        // With maxRetries 2 this holds at counts 0 and 1 and is false at 2.
        return currentRetries < maxRetries;
    }
    
    /**
     * Tells us to stop trying any more retries.
     */
    public void setNoMoreRetries() {
        // Stays in force until reset. With maxRetries 0 the count stays 0, so firstTry remains
        // true.
        currentRetries=maxRetries;
    }
    
    public int getCurrentRetries() {
        return currentRetries;
    }
    
    protected void setProperties() throws ConnectorPropertyException {
        // Disallowed retries force both values to zero whatever the account sets.
        maxRetries = allowRetries ? 
            processor.getPropertyValue(CommonProperties.of(CommonProperty.CommandRetries)) : 0;
        retryDelay = allowRetries ?
            processor.getPropertyValue(CommonProperties.of(CommonProperty.CommandRetryDelay)) :  0;
    }
    
    protected void logThrowable(Throwable t) {
        processor.getShell().getConnectorLogger().throwable().setThrowable(t).log();
    }
    
    protected void logWarning(String message) {
        processor.getShell().getConnectorLogger().warning().setMessage(message).log();
    }
    
    protected boolean isInterrupted() {
        return processor.getShell().getConnectorAction().isInterrupted();
    }
}
