/*
 * Holds one sleep summary for the sleep list upload body: a long date, six int fields, a String
 * sleep, and the long values sleepTime and wakeTime. Gson writes each field under its
 * SerializedName key, and every key matches its field name. With Gson's default settings, a null
 * sleep is left out of the JSON instead of being written as null.
 */
package com.nordanor.mobile.fitrusT.model.request.sleep;

import com.google.gson.annotations.SerializedName;

/**
 * /v19sleep/storeList (슬립 데이터 서버 업로드 시 사용하는 Request Body Item)
 */
public class RequestSleepItem {

    @SerializedName("date") private long date;

    @SerializedName("deepDuration") private int deepDuration;

    @SerializedName("getUpTimes") private int getUpTimes;

    @SerializedName("insomniaDuration") private int insomniaDuration;

    @SerializedName("lightDuration") private int lightDuration;

    @SerializedName("next") private int next;

    @SerializedName("otherDuration") private int otherDuration;

    @SerializedName("sleep") private String sleep;

    @SerializedName("sleepTime") private long sleepTime;

    @SerializedName("wakeTime") private long wakeTime;

    /**
     * Takes ten values in a fixed order. The six int arguments sit side by side, from deepDuration
     * through otherDuration, so swapping any two of them still compiles but sends the values under
     * the wrong keys. The same holds for sleepTime and wakeTime, which are both long.
     */
    public RequestSleepItem(long date, int deepDuration, int getUpTimes, int insomniaDuration, int lightDuration, int next, int otherDuration, String sleep, long sleepTime, long wakeTime) {
        this.date = date;
        this.deepDuration = deepDuration;
        this.getUpTimes = getUpTimes;
        this.insomniaDuration = insomniaDuration;
        this.lightDuration = lightDuration;
        this.next = next;
        this.otherDuration = otherDuration;
        this.sleep = sleep;
        this.sleepTime = sleepTime;
        this.wakeTime = wakeTime;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getDeepDuration() {
        return deepDuration;
    }

    public void setDeepDuration(int deepDuration) {
        this.deepDuration = deepDuration;
    }

    /**
     * The prefix appears twice because the field itself is named getUpTimes. Bean tools that
     * derive property names from getters therefore see the property as getUpTimes.
     */
    public int getGetUpTimes() {
        return getUpTimes;
    }

    public void setGetUpTimes(int getUpTimes) {
        this.getUpTimes = getUpTimes;
    }

    public int getInsomniaDuration() {
        return insomniaDuration;
    }

    public void setInsomniaDuration(int insomniaDuration) {
        this.insomniaDuration = insomniaDuration;
    }

    public int getLightDuration() {
        return lightDuration;
    }

    public void setLightDuration(int lightDuration) {
        this.lightDuration = lightDuration;
    }

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public int getOtherDuration() {
        return otherDuration;
    }

    public void setOtherDuration(int otherDuration) {
        this.otherDuration = otherDuration;
    }

    public String getSleep() {
        return sleep;
    }

    public void setSleep(String sleep) {
        this.sleep = sleep;
    }

    public long getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
    }

    public long getWakeTime() {
        return wakeTime;
    }

    public void setWakeTime(long wakeTime) {
        this.wakeTime = wakeTime;
    }

    /**
     * Prints all ten fields in declaration order inside braces. An unset sleep shows as the text
     * null, because StringBuilder.append(String) writes a null reference that way, e.g.
     * "sleep=null".
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("date=").append(date);
        sb.append(", deepDuration=").append(deepDuration);
        sb.append(", getUpTimes=").append(getUpTimes);
        sb.append(", insomniaDuration=").append(insomniaDuration);
        sb.append(", lightDuration=").append(lightDuration);
        sb.append(", next=").append(next);
        sb.append(", otherDuration=").append(otherDuration);
        sb.append(", sleep=").append(sleep);
        sb.append(", sleepTime=").append(sleepTime);
        sb.append(", wakeTime=").append(wakeTime);
        sb.append('}');
        return sb.toString();
    }

}
