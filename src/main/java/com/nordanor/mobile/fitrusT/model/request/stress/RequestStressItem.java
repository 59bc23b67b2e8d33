/*
 * Holds one heart-rate and HRV sample for a stress upload. Gson writes each field under the JSON
 * key named in its annotation, and the constructor fills every field at once.
 */
package com.nordanor.mobile.fitrusT.model.request.stress;

import com.google.gson.annotations.SerializedName;

public class RequestStressItem {

    /**
     * Arguments go in the order dte, mDte, heart, hrv. Swapping the two long timestamps still
     * compiles, but each is then sent under the other's key.
     */
    public RequestStressItem(long dte, long mDte, int heart, int hrv) {
        this.dte = dte;
        this.mDte = mDte;
        this.heart = heart;
        this.hrv = hrv;
    }

    // 데이터 타임 밀리
    @SerializedName("dte") private long dte;
    // 백테이터 날자 밀리
    @SerializedName("measureDte") private long mDte;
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

    /**
     * The getter name follows the field mDte, but the JSON key is measureDte, so code that matches
     * payload keys to getters must map these by hand.
     */
    public long getmDte() {
        return mDte;
    }

    public void setmDte(long mDte) {
        this.mDte = mDte;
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
                ", mDte=" + mDte +
                ", heart=" + heart +
                ", hrv=" + hrv +
                '}';
    }
}
