package com.snappydb;

/**
 * Stand-in for SnappyDB's exception: thrown when a key is missing or the store cannot be read or
 * written.
 */
public class SnappydbException extends Exception {
    public SnappydbException(String message) {
        super(message);
    }

    public SnappydbException(String message, Throwable cause) {
        super(message, cause);
    }
}
