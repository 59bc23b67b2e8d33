package com.nordanor.mobile.fitrusT.model.request.sleep;

import com.google.gson.annotations.SerializedName;
import com.nordanor.mobile.fitrusT.model.request.RequestList;

import java.util.List;

/**
 * /v19sleep/storeBandList Request Body, with the code of the device that measured it.
 */
public class RequestSleepBand2 extends RequestList<RequestSleepBand2Item> {

    @SerializedName("devCode") private String devCode;

    public RequestSleepBand2(String devCode, List<RequestSleepBand2Item> list) {
        super(list);
        this.devCode = devCode;
    }
}
