package com.nordanor.mobile.fitrusT.model.request.stress;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * /v19Stress/storeList Request Body
 */
public class RequestStress {

    @SerializedName("list") private List<RequestStressItem> list;

    public RequestStress(List<RequestStressItem> list) {
        this.list = list;
    }

    public List<RequestStressItem> getList() {
        return list;
    }

    public void setList(List<RequestStressItem> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "{list=" + list + '}';
    }
}
