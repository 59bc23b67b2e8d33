/*
 * Holds one temperature sample for upload, together with its heart rate, raw reading and two
 * status flags. Gson writes each field under the key in its @SerializedName annotation. The
 * seven-argument constructor is the only constructor, so every field is set when the item is
 * built. The setters change single values afterwards.
 */
package com.nordanor.mobile.fitrusT.model.request.temperature;

import com.google.gson.annotations.SerializedName;

public class RequestTempItem {

    /**
     * Two floats and two booleans sit side by side in this signature. A caller can swap
     * temperature and tempOriginValue, or wearStatus and adjustStatus, without any compile error.
     */
    public RequestTempItem(long dte, long measureDte, float temperature, int heart, float tempOriginValue, boolean wearStatus, boolean adjustStatus) {
        this.dte = dte;
        this.measureDte = measureDte;
        this.temperature = temperature;
        this.heart = heart;
        this.tempOriginValue = tempOriginValue;
        this.wearStatus = wearStatus;
        this.adjustStatus = adjustStatus;
    }

    // 데이터 타임 밀리
    @SerializedName("dte") private long dte;
    // 백테이터 날자 밀리
    @SerializedName("measureDte") private long measureDte;
    // 온도
    @SerializedName("temperature") private float temperature;
    // 심박
    @SerializedName("heart") private int heart;
    // 온도 원 데이터라는데 무슨 의미인지 모름
    @SerializedName("tempOriginValue") private float tempOriginValue;
    // 착용여부
    @SerializedName("wearStatus") private boolean wearStatus;
    // 적용여부
    @SerializedName("adjustStatus") private boolean adjustStatus;

    public long getDte() {
        return dte;
    }

    public void setDte(long dte) {
        this.dte = dte;
    }

    public long getMeasureDte() {
        return measureDte;
    }

    public void setMeasureDte(long measureDte) {
        this.measureDte = measureDte;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public float getTempOriginValue() {
        return tempOriginValue;
    }

    public void setTempOriginValue(float tempOriginValue) {
        this.tempOriginValue = tempOriginValue;
    }

    /**
     * The boolean getters use the get prefix rather than is, and callers must use these exact
     * names.
     */
    public boolean getWearStatus() {
        return wearStatus;
    }

    public void setWearStatus(boolean wearStatus) {
        this.wearStatus = wearStatus;
    }

    public boolean getAdjustStatus() {
        return adjustStatus;
    }

    public void setAdjustStatus(boolean adjustStatus) {
        this.adjustStatus = adjustStatus;
    }

    @Override
    public String toString() {
        // adjustStatus is printed before wearStatus, the reverse of the field and constructor
        // order. Read log lines by label, not by position.
        return "{" +
                "dte=" + dte +
                ", measureDte=" + measureDte +
                ", temperature=" + temperature +
                ", heart=" + heart +
                ", tempOriginValue=" + tempOriginValue +
                ", adjustStatus=" + adjustStatus +
                ", wearStatus=" + wearStatus +
                '}';
    }
}
