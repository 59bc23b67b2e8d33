package com.nordanor.mobile.fitrusT.tracker;

/**
 * One row of the steps table: the 15-minute slice start in millis, its step count and an optional id.
 */
public class Steps {
    private long date;
    private int steps;
    private String id;

    public Steps(long date, int steps, String id) {
        this.date = date;
        this.steps = steps;
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public int getSteps() {
        return steps;
    }

    public String getId() {
        return id;
    }
}
