/*
 * Receives the most recent stress sample from the server. Gson fills the four fields from the JSON
 * keys in their annotations, and the getters expose them.
 */
package com.nordanor.mobile.fitrusT.model.response.stress;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson and callers use the implicit no-argument one. A key missing
 * from the JSON leaves its field at 0.
 */
public class ResponseLastStress {

    // 데이터 타임 밀리
    @SerializedName("dte") private long dte;
    // 백테이터 날자 밀리
    @SerializedName("measureDte") private long measureDte;
    // 심박
    @SerializedName("heart") private int heart;
    // HRV
    @SerializedName("hrv") private int hrv;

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

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public int getHrv() {
        return hrv;
    }

    public void setHrv(int hrv) {
        this.hrv = hrv;
    }

    @Override
    public String toString() {
        return "{" +
                "dte=" + dte +
                ", measureDte=" + measureDte +
                ", heart=" + heart +
                ", hrv=" + hrv +
                '}';
    }
}
