package com.ixlavio.connector.api.event;

import com.google.common.base.Strings;

import java.util.Optional;

/**
 * The {@code ConnectorResultEvent} extends {@code ConnectorAttributeEvent} to
 * include an operation {@code Status} value,
 * so handlers can distinguish between successful and unsuccessful operations.
 * An optional status message may describe the details of the status.
 */
public class ConnectorResultEvent extends ConnectorAttributeEvent {
    /**
     * Warning counts as success because the switch falls through to Success; Error and Exception
     * do not.
     */
    public enum Status { Success, Warning, Error, Exception;
        public boolean isSuccess() {
            switch(this) {
                case Success:
                case Warning:
                    return true;
            }
            return false;
        }
    };

    private final Status status;
    /**
     * null means no message. getStatusMessage returns Optional.empty for it, and toString prints
     * it as an empty string.
     */
    private String statusMessage = null;
    /**
     * Once set by setReceiptPending, this flag can never be cleared.
     */
    private boolean receiptPending = false;

    /**
     * Construct a new {@code ConnectorResultEvent} with the specified
     * event name and status.
     * @param eventName the name for this {@code ConnectorEvent}
     * @param status the associated operation status
     */
    public ConnectorResultEvent(ConnectorEventName eventName, Status status) {
        super(eventName);
        this.status = status;
    }

    /**
     * Construct a new {@code ConnectorResultEvent} with the specified
     * event name, status, and status message.
     * @param eventName the name for this {@code ConnectorEvent}
     * @param status the associated operation status
     * @param statusMessage a message describing the details of the status
     */
    public ConnectorResultEvent(ConnectorEventName eventName, Status status, String statusMessage) {
        super(eventName);
        this.status = status;
        this.statusMessage = statusMessage;
    }

    /**
     * Convenience method that builds a {@code ConnectorResultEvent} with the status set to
     * {@code Success} or {@code Error} based on the boolean parameter.
     * @param eventName the name for this {@code ConnectorEvent}
     * @param success {@code true} for {@code Status.Success} or {@code false} for {@code Status.Error}
     */
    public static ConnectorResultEvent of(ConnectorEventName eventName, boolean success) {
        // Only Success or Error can come from here; Warning and Exception need a constructor.
        return new ConnectorResultEvent(eventName,
                success ? ConnectorResultEvent.Status.Success : ConnectorResultEvent.Status.Error);
    }

    /**
     * Mark the event as having a pending receipt, i.e. a second asynchronous
     * event will follow with the final resolution.
     */
    public void setReceiptPending() {
        this.receiptPending = true;
    }

    /**
     * Return the current operation status.
     * @return the current {@code Status}
     */
    public Status getStatus() {
        return status;
    }

    /**
     * Return whether the operation was considered successful (based on {@code Status}).
     * @return {@code true} if the operation status was {@code Success} or {@code Warning}
     */
    public boolean isSuccess() {
        // Throws NullPointerException if the event was built with a null status.
        return status.isSuccess();
    }

    /**
     * Return the related status message, if any.
     * @return a {@code String} providing details associated with the operation status
     */
    public Optional<String> getStatusMessage() {
        return Optional.ofNullable(statusMessage);
    }

    /**
     * Return whether a second asynchronous event is pending for this operation.
     * @return {@code true} if the event was marked with {@code setReceiptPending}
     */
    public boolean isReceiptPending() {
        return receiptPending;
    }

    /**
     * Return a formatted summary of the object.
     */
    @Override
    public String toString() {
        // A new success result prints as ConnectorEvent: Name=POST_PUT_RESULT, Attributes={},
        // Status=Success, StatusMessage=, ReceiptPending=false.
        return String.format("%s, Status=%s, StatusMessage=%s, ReceiptPending=%b",
                super.toString(),
                status,
                Strings.nullToEmpty(statusMessage),
                receiptPending);
    }
}
