/*
 * Receives the latest temperature sample from the server, with its device code, heart rate, raw
 * reading and wear and adjust flags. Gson fills each field from the JSON key named in its
 * annotation, using the implicit no-argument constructor. The getters and setters read and change
 * single values.
 */
package com.nordanor.mobile.fitrusT.model.response.temperature;

import com.google.gson.annotations.SerializedName;

public class ResponseLastTemp {

        // 데이터 타임 밀리
        @SerializedName("dte") private long dte;
        // 디바이스 코드
        @SerializedName("devCode") private String devCode;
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

        /**
         * Can return null when the response carried no devCode, so callers that compare or parse
         * it must check first.
         */
        public String getDevCode() {
            return devCode;
        }

        public void setDevCode(String devCode) {
            this.devCode = devCode;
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
            // devCode is joined in directly, so a null code prints as the text null. adjustStatus
            // is printed before wearStatus, the reverse of declaration order.
            return "{" +
                    "dte=" + dte +
                    ", devCode=" + devCode +
                    ", measureDte=" + measureDte +
                    ", temperature=" + temperature +
                    ", heart=" + heart +
                    ", tempOriginValue=" + tempOriginValue +
                    ", adjustStatus=" + adjustStatus +
                    ", wearStatus=" + wearStatus +
                    '}';
        }
}
