package com.nordanor.mobile.fitrusT.model.request.hr;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * /v19heart/storeList Request Body
 */
public class RequestHr {

    @SerializedName("list") private List<RequestHrItem> list;

    public RequestHr(List<RequestHrItem> list) {
        this.list = list;
    }

    public List<RequestHrItem> getList() {
        return list;
    }

    public void setList(List<RequestHrItem> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "{list=" + list + '}';
    }
}
