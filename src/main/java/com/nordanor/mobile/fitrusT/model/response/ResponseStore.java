package com.nordanor.mobile.fitrusT.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * The body every store call answers with: code is a string ("200" when stored) and a message.
 */
public class ResponseStore {

    @SerializedName("code") private String code;
    @SerializedName("message") private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "{code=" + code + ", message=" + message + '}';
    }
}
