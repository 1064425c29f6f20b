package com.zalsavel.wrecorder.model;

/**
 * people.status values.
 */
public class Counter {
    /**
     * Marks a phone whose calls are not to be recorded.
     */
    public static final int count = 1;
}
