package com.nordanor.mobile.fitrusT.model.response.stress;

import com.nordanor.mobile.fitrusT.model.response.ResponseStore;

/**
 * /v19Stress/storeList Response Body. code is a string ("200" when stored).
 */
public class ResponseStress extends ResponseStore {
}
