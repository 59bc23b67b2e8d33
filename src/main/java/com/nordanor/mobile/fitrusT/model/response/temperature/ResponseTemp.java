package com.nordanor.mobile.fitrusT.model.response.temperature;

import com.nordanor.mobile.fitrusT.model.response.ResponseStore;

/**
 * /bandTemp/storeList Response Body. code is a string ("200" when stored).
 */
public class ResponseTemp extends ResponseStore {
}
