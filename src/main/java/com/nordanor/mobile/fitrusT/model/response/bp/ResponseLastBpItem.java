/*
 * Gson fills this item of ResponseLastBp from the keys "date", "low" and "high". It has only the
 * implicit constructor, so a key missing from the answer leaves its field at 0.
 */
package com.nordanor.mobile.fitrusT.model.response.bp;

import com.google.gson.annotations.SerializedName;

/**
 * Item of ResponseLastBp. date is the measuring time in milliseconds.
 */
public class ResponseLastBpItem {

    @SerializedName("date") private long date;
    @SerializedName("low") private int low;
    @SerializedName("high") private int high;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getLow() {
        return low;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    /**
     * ResponseLastBp.toString prints each item of its list through this method.
     */
    @Override
    public String toString() {
        return "{date=" + date + ", low=" + low + ", high=" + high + '}';
    }
}
