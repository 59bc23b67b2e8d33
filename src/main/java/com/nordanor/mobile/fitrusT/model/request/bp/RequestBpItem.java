/*
 * One reading of the upload built by RequestBp: a date with a low and a high value, which Gson
 * writes under the keys "date", "low" and "high".
 */
package com.nordanor.mobile.fitrusT.model.request.bp;

import com.google.gson.annotations.SerializedName;

/**
 * /v19blood/storeList Request Body Item. The constructor takes low before high.
 */
public class RequestBpItem {

    @SerializedName("date") private long date;
    @SerializedName("low") private int low;
    @SerializedName("high") private int high;

    /**
     * The order is date, low, high. Both values are int, so passing high first swaps them in the
     * JSON without any error.
     */
    public RequestBpItem(long date, int low, int high) {
        this.date = date;
        this.low = low;
        this.high = high;
    }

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

    @Override
    public String toString() {
        return "{date=" + date + ", low=" + low + ", high=" + high + '}';
    }
}
