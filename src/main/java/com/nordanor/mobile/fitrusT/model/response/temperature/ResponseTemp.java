package com.nordanor.mobile.fitrusT.model.response.temperature;

import com.google.gson.annotations.SerializedName;

/**
 * /bandTemp/storeList Response Body. code is a string ("200" when stored).
 */
public class ResponseTemp {

    @SerializedName("code") private String code;
    @SerializedName("message") private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "{code=" + code + ", message=" + message + '}';
    }
}
