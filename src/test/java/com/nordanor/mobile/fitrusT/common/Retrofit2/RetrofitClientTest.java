/*
 * Runs the Retrofit API against a local AppServer on the port that URL.BASE points to. It uploads
 * heart rates under one auth token and reads back the newest. A new server is started before each
 * test and stopped after it.
 */
package com.nordanor.mobile.fitrusT.common.Retrofit2;

import static org.junit.Assert.assertEquals;

import com.nordanor.mobile.fitrusT.MainApplication;
import com.nordanor.mobile.fitrusT.common.LocalServerBase;
import com.nordanor.mobile.fitrusT.model.request.hr.RequestHr;
import com.nordanor.mobile.fitrusT.model.request.hr.RequestHrItem;
import com.nordanor.mobile.fitrusT.model.response.hr.ResponseHr;
import com.nordanor.mobile.fitrusT.model.response.hr.ResponseLastHr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import retrofit2.Response;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        // LocalServerBase.port() fixes the port before the server binds to it, so the client and
        // the server agree.
        server = AppServer.start(LocalServerBase.port());
    }

    @After
    public void stopServer() {
        // Stopping frees the port for the next test, which reuses it.
        server.stop();
    }

    @Test
    public void uploadedHeartRatesComeBackAsTheNewestForTheSameToken() throws Exception {
        MainApplication.getInstance().setAuth("token-a");
        // Two readings listed newest first: 70 bpm at 2000 and 60 bpm at 1000.
        RequestHr body = new RequestHr(Arrays.asList(new RequestHrItem(2_000L, 70), new RequestHrItem(1_000L, 60)));

        Response<ResponseHr> stored = RetrofitClient.getApiService().postHrList(body).execute();
        assertEquals("200", stored.body().getCode());
        // The server keeps both items under the token the client sent.
        assertEquals(2, server.kept("token-a", "/v19heart/storeList").size());

        ResponseLastHr last = RetrofitClient.getApiService().getHrLast().execute().body();
        assertEquals(1, last.getList().size());
        // Only the reading with the larger date comes back: 2000, at 70 bpm.
        assertEquals(2_000L, last.getList().get(0).getDate());
        assertEquals(70, last.getList().get(0).getBpm());

        // Without a token the request goes out without the header and finds nothing of token-a.
        MainApplication.getInstance().setAuth(null);
        assertEquals(0, RetrofitClient.getApiService().getHrLast().execute().body().getList().size());
    }
}
