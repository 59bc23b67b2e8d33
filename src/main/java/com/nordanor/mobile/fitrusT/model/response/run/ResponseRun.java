package com.nordanor.mobile.fitrusT.model.response.run;

import com.nordanor.mobile.fitrusT.model.response.ResponseStore;

/**
 * /run/storeList Response Body. code is a string ("200" when stored).
 */
public class ResponseRun extends ResponseStore {
}
