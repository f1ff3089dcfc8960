/*
 * Pairs a notification message with its timestamp; both are fixed at construction, so an instance
 * never changes.
 */
package com.gardavel.model;

/** One entry of /notifications. */
public class NotificationBean {

    private final String message, timestamp;

    public NotificationBean(String message, String timestamp) {
        this.message = message;
        this.timestamp = timestamp;
    }

    public String getMessage() { return message; }
    public String getTimestamp() { return timestamp; }
}
