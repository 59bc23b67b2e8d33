/*
 * Upload body whose only content is a list of RequestBpItem, which RequestList serializes under
 * the key "list".
 */
package com.nordanor.mobile.fitrusT.model.request.bp;

import com.nordanor.mobile.fitrusT.model.request.RequestList;

import java.util.List;

/**
 * /v19blood/storeList Request Body
 */
public class RequestBp extends RequestList<RequestBpItem> {

    public RequestBp(List<RequestBpItem> list) {
        super(list);
    }
}
