/*
 * Upload body holding a list of RequestSleepItem, which RequestList serializes under the key
 * "list".
 */
package com.nordanor.mobile.fitrusT.model.request.sleep;

import com.nordanor.mobile.fitrusT.model.request.RequestList;

import java.util.List;

/**
 * /v19sleep/storeList Request Body
 */
public class RequestSleep extends RequestList<RequestSleepItem> {

    public RequestSleep(List<RequestSleepItem> list) {
        super(list);
    }
}
