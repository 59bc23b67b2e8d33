package com.nordanor.mobile.fitrusT.model.response.hr;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * /v19heart/last Response Body: the newest heart rate record as a one-item list.
 */
public class ResponseLastHr {

    @SerializedName("list") private List<ResponseLastHrItem> list;

    public List<ResponseLastHrItem> getList() {
        return list;
    }

    public void setList(List<ResponseLastHrItem> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "{list=" + list + '}';
    }
}
