/*
 * Holds one heart rate sample for the heart rate upload body: a long date and an int bpm. Gson's
 * SerializedName fixes their JSON keys as "date" and "bpm", so renaming the Java fields leaves the
 * JSON unchanged. toString prints both fields inside braces.
 */
package com.nordanor.mobile.fitrusT.model.request.hr;

import com.google.gson.annotations.SerializedName;

/**
 * /v19heart/storeList (Hr 데이터 서버 전송)
 * Request Body HR Item
 */
public class RequestHrItem {

    @SerializedName("date")
    private long date;

    @SerializedName("bpm")
    private int bpm;

    public RequestHrItem(long date, int bpm) {
        this.date = date;
        this.bpm = bpm;
    }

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
        final StringBuilder sb = new StringBuilder("{");
        sb.append("date=").append(date);
        sb.append(", bpm=").append(bpm);
        sb.append('}');
        return sb.toString();
    }
}
