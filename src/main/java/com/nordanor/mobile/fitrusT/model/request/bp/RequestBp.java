package com.nordanor.mobile.fitrusT.model.request.bp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * /v19blood/storeList Request Body
 */
public class RequestBp {

    @SerializedName("list") private List<RequestBpItem> list;

    public RequestBp(List<RequestBpItem> list) {
        this.list = list;
    }

    public List<RequestBpItem> getList() {
        return list;
    }

    public void setList(List<RequestBpItem> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "{list=" + list + '}';
    }
}
