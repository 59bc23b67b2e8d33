package com.nordanor.mobile.fitrusT.model.request.activity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * /activity/write Request Body. "type" names the source of the steps ("V19" from the band module).
 */
public class RequestActivity {

    @SerializedName("list") private List<RequestActivityItem> list;
    @SerializedName("type") private String type;

    public RequestActivity(List<RequestActivityItem> list, String type) {
        this.list = list;
        this.type = type;
    }

    public List<RequestActivityItem> getList() {
        return list;
    }

    public void setList(List<RequestActivityItem> list) {
        this.list = list;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "{list=" + list + ", type=" + type + '}';
    }
}
