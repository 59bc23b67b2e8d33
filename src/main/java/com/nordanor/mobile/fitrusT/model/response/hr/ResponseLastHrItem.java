/*
 * Gson fills this item of ResponseLastHr from the keys "date" and "bpm". It has only the implicit
 * constructor, so a key absent from the answer leaves its field at 0.
 */
package com.nordanor.mobile.fitrusT.model.response.hr;

import com.google.gson.annotations.SerializedName;

/**
 * Item of ResponseLastHr. date is the measuring time in milliseconds.
 */
public class ResponseLastHrItem {

    @SerializedName("date") private long date;
    @SerializedName("bpm") private int bpm;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getBpm() {
        return bpm;
    }

    public void setBpm(int bpm) {
        this.bpm = bpm;
    }

    @Override
    public String toString() {
        return "{date=" + date + ", bpm=" + bpm + '}';
    }
}
