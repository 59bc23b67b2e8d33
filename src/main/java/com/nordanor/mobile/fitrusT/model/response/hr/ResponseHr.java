package com.nordanor.mobile.fitrusT.model.response.hr;

import com.nordanor.mobile.fitrusT.model.response.ResponseStore;

/**
 * /v19heart/storeList Response Body. code is a string ("200" when stored).
 */
public class ResponseHr extends ResponseStore {
}
