package com.nordanor.mobile.fitrusT.model.request.temperature;

import com.google.gson.annotations.SerializedName;
import com.nordanor.mobile.fitrusT.model.request.RequestList;

import java.util.List;

/**
 * /bandTemp/storeList Request Body, with the code of the device that measured it.
 */
public class RequestTemp extends RequestList<RequestTempItem> {

    @SerializedName("devCode") private String devCode;

    public RequestTemp(String devCode, List<RequestTempItem> list) {
        super(list);
        this.devCode = devCode;
    }
}
