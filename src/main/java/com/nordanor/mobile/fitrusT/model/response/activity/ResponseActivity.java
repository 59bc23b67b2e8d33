package com.nordanor.mobile.fitrusT.model.response.activity;

import com.nordanor.mobile.fitrusT.model.response.ResponseStore;

/**
 * /activity/write Response Body. code is a string ("200" when stored).
 */
public class ResponseActivity extends ResponseStore {
}
