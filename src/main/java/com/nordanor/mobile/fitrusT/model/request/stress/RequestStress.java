/*
 * Upload body holding a list of RequestStressItem, which RequestList serializes under the single
 * key "list".
 */
package com.nordanor.mobile.fitrusT.model.request.stress;

import com.nordanor.mobile.fitrusT.model.request.RequestList;

import java.util.List;

/**
 * /v19Stress/storeList Request Body
 */
public class RequestStress extends RequestList<RequestStressItem> {

    public RequestStress(List<RequestStressItem> list) {
        super(list);
    }
}
