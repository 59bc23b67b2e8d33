/*
 * Upload body holding a list of RequestRunItem, which RequestList serializes under the key "list".
 */
package com.nordanor.mobile.fitrusT.model.request.run;

import com.nordanor.mobile.fitrusT.model.request.RequestList;

import java.util.List;

/**
 * /run/storeList Request Body
 */
public class RequestRun extends RequestList<RequestRunItem> {

    public RequestRun(List<RequestRunItem> list) {
        super(list);
    }
}
