package com.nordanor.mobile.fitrusT.model.request.run;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * /run/storeList Request Body
 */
public class RequestRun {

    @SerializedName("list") private List<RequestRunItem> list;

    public RequestRun(List<RequestRunItem> list) {
        this.list = list;
    }

    public List<RequestRunItem> getList() {
        return list;
    }

    public void setList(List<RequestRunItem> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "{list=" + list + '}';
    }
}
