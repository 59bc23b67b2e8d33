/*
 * Upload body holding a list of RequestHrItem, which RequestList serializes under the key "list".
 */
package com.nordanor.mobile.fitrusT.model.request.hr;

import com.nordanor.mobile.fitrusT.model.request.RequestList;

import java.util.List;

/**
 * /v19heart/storeList Request Body
 */
public class RequestHr extends RequestList<RequestHrItem> {

    public RequestHr(List<RequestHrItem> list) {
        super(list);
    }
}
