package com.nordanor.mobile.fitrusT.model.response.sleep;

import com.nordanor.mobile.fitrusT.model.response.ResponseStore;

/**
 * /v19sleep/storeList and /v19sleep/storeBandList Response Body. code is a string ("200" when stored).
 */
public class ResponseSleep extends ResponseStore {
}
