package com.nordanor.mobile.fitrusT.model.request.sleep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * /v19sleep/storeList Request Body
 */
public class RequestSleep {

    @SerializedName("list") private List<RequestSleepItem> list;

    public RequestSleep(List<RequestSleepItem> list) {
        this.list = list;
    }

    public List<RequestSleepItem> getList() {
        return list;
    }

    public void setList(List<RequestSleepItem> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "{list=" + list + '}';
    }
}
