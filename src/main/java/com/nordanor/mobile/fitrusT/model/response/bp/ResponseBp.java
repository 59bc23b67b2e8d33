package com.nordanor.mobile.fitrusT.model.response.bp;

import com.nordanor.mobile.fitrusT.model.response.ResponseStore;

/**
 * /v19blood/storeList Response Body. code is a string ("200" when stored).
 */
public class ResponseBp extends ResponseStore {
}
