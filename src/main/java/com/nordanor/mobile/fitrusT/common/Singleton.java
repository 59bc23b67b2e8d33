package com.nordanor.mobile.fitrusT.common;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nordanor.mobile.fitrusT.common.Retrofit2.RetrofitClient;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Holds the app's one AsyncHttpClient. Each getClient() sets its "Authorization" header to the
 * token that JS stored with Activity.setAuth, or removes the header while no token is stored.
 */
public class Singleton {

    private static AsyncHttpClient client;

    public static synchronized AsyncHttpClient getClient() {
        if (client == null) {
            client = new AsyncHttpClient();
        }
        String auth = RetrofitClient.currentAuth();
        if (auth != null) {
            client.addHeader("Authorization", auth);
        } else {
            client.removeHeader("Authorization");
        }
        return client;
    }

    /**
     * A JSON answer handler whose JSON callbacks do nothing, so subclasses may call super. Callbacks
     * run on the looper of the thread that created the handler.
     */
    public static class JsonResponseHandler extends JsonHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        }
    }
}
