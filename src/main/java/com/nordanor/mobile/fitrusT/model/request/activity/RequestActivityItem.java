/*
 * Holds one item of the activity upload. Gson writes its two fields under the keys "date" and
 * "step", and RequestList puts a list of these under "list".
 */
package com.nordanor.mobile.fitrusT.model.request.activity;

import com.google.gson.annotations.SerializedName;

/**
 * /activity/write Request Body Item: steps counted in one 15-minute slot.
 */
public class RequestActivityItem {

    /**
     * Gson uses the annotated key, not the field name, so a field can be renamed without changing
     * the JSON.
     */
    @SerializedName("date") private long date;
    @SerializedName("step") private int step;

    public RequestActivityItem(long date, int step) {
        this.date = date;
        this.step = step;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    @Override
    public String toString() {
        return "{date=" + date + ", step=" + step + '}';
    }
}
