package com.nordanor.mobile.fitrusT.model.request.sleep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * /v19sleep/storeBandList Request Body, with the code of the device that measured it.
 */
public class RequestSleepBand2 {

    @SerializedName("devCode") private String devCode;
    @SerializedName("list") private List<RequestSleepBand2Item> list;

    public RequestSleepBand2(String devCode, List<RequestSleepBand2Item> list) {
        this.devCode = devCode;
        this.list = list;
    }

    public String getDevCode() {
        return devCode;
    }

    public void setDevCode(String devCode) {
        this.devCode = devCode;
    }

    public List<RequestSleepBand2Item> getList() {
        return list;
    }

    public void setList(List<RequestSleepBand2Item> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "{devCode=" + devCode + ", list=" + list + '}';
    }
}
