package com.nordanor.mobile.fitrusT.model.request.activity;

import com.google.gson.annotations.SerializedName;
import com.nordanor.mobile.fitrusT.model.request.RequestList;

import java.util.List;

/**
 * /activity/write Request Body. "type" names the source of the steps ("V19" from the band module).
 */
public class RequestActivity extends RequestList<RequestActivityItem> {

    @SerializedName("type") private String type;

    public RequestActivity(List<RequestActivityItem> list, String type) {
        super(list);
        this.type = type;
    }
}
