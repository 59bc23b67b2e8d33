package com.nordanor.mobile.fitrusT.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An upload body: its items under the key "list".
 */
public class RequestList<T> {

    @SerializedName("list") private List<T> list;

    public RequestList(List<T> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "{list=" + list + '}';
    }
}
