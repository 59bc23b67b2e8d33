package com.nordanor.mobile.fitrusT.model.response.bp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * /v19blood/last Response Body: the newest blood pressure record as a one-item list.
 */
public class ResponseLastBp {

    @SerializedName("list") private List<ResponseLastBpItem> list;

    public List<ResponseLastBpItem> getList() {
        return list;
    }

    public void setList(List<ResponseLastBpItem> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "{list=" + list + '}';
    }
}
