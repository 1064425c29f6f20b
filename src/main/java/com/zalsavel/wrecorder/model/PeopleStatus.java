package com.zalsavel.wrecorder.model;

/**
 * people.status values.
 */
public class PeopleStatus {
    /**
     * Marks a phone whose calls are not to be recorded.
     */
    public static final int DO_NOT_RECORD = 1;
}
