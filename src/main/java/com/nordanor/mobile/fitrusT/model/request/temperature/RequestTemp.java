package com.nordanor.mobile.fitrusT.model.request.temperature;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * /bandTemp/storeList Request Body, with the code of the device that measured it.
 */
public class RequestTemp {

    @SerializedName("devCode") private String devCode;
    @SerializedName("list") private List<RequestTempItem> list;

    public RequestTemp(String devCode, List<RequestTempItem> list) {
        this.devCode = devCode;
        this.list = list;
    }

    public String getDevCode() {
        return devCode;
    }

    public void setDevCode(String devCode) {
        this.devCode = devCode;
    }

    public List<RequestTempItem> getList() {
        return list;
    }

    public void setList(List<RequestTempItem> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "{devCode=" + devCode + ", list=" + list + '}';
    }
}
