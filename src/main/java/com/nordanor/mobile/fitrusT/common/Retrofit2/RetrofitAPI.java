/*
 * Describes, as a Retrofit interface, the server endpoints the app reads the latest measurements
 * from and uploads lists of measurements to. Each method only builds a Call, and nothing is sent
 * until the caller runs execute() or enqueue() on it. A Call runs once, so resending needs
 * clone(). The GET methods take no arguments and each reads the latest record of one measurement.
 * The POST methods send their request object as the body, written by whatever converter the
 * Retrofit instance was built with.
 */
package com.nordanor.mobile.fitrusT.common.Retrofit2;

import com.nordanor.mobile.fitrusT.model.request.activity.RequestActivity;
import com.nordanor.mobile.fitrusT.model.request.bp.RequestBp;
import com.nordanor.mobile.fitrusT.model.request.hr.RequestHr;
import com.nordanor.mobile.fitrusT.model.request.run.RequestRun;
import com.nordanor.mobile.fitrusT.model.request.sleep.RequestSleep;
import com.nordanor.mobile.fitrusT.model.request.sleep.RequestSleepBand2;
import com.nordanor.mobile.fitrusT.model.request.stress.RequestStress;
import com.nordanor.mobile.fitrusT.model.request.temperature.RequestTemp;
import com.nordanor.mobile.fitrusT.model.response.activity.ResponseActivity;
import com.nordanor.mobile.fitrusT.model.response.bp.ResponseBp;
import com.nordanor.mobile.fitrusT.model.response.bp.ResponseLastBp;
import com.nordanor.mobile.fitrusT.model.response.hr.ResponseHr;
import com.nordanor.mobile.fitrusT.model.response.hr.ResponseLastHr;
import com.nordanor.mobile.fitrusT.model.response.run.ResponseRun;
import com.nordanor.mobile.fitrusT.model.response.sleep.ResponseSleep;
import com.nordanor.mobile.fitrusT.model.response.stress.ResponseLastStress;
import com.nordanor.mobile.fitrusT.model.response.stress.ResponseStress;
import com.nordanor.mobile.fitrusT.model.response.temperature.ResponseLastTemp;
import com.nordanor.mobile.fitrusT.model.response.temperature.ResponseTemp;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface RetrofitAPI {
    /**
     * Every path starts with a slash, so Retrofit resolves it from the host root and drops any
     * path segment that the base URL carries.
     */
    @GET("/v19blood/last")
    public Call<ResponseLastBp> getBpLast();

    @GET("/bandTemp/last")
    public Call<ResponseLastTemp> getTempLast();

    @GET("/v19Stress/last")
    public Call<ResponseLastStress> getStressLast();

    @GET("/v19heart/last")
    public Call<ResponseLastHr> getHrLast();

    @POST("/v19sleep/storeList")
    public Call<ResponseSleep> postSleepList(@Body RequestSleep requestBody);

    @POST("/v19sleep/storeBandList")
    public Call<ResponseSleep> postSleepBandList(@Body RequestSleepBand2 requestBody);

    @POST("/bandTemp/storeList")
    public Call<ResponseTemp> postTempList(@Body RequestTemp requestBody);

    @POST("/v19Stress/storeList")
    public Call<ResponseStress> postStressList(@Body RequestStress requestBody);

    @POST("/v19heart/storeList")
    public Call<ResponseHr> postHrList(@Body RequestHr requestBody);

    /**
     * The path and body type are the same as in postHrList; the fixed devCode=BD2 query parameter
     * is the only difference in the request sent.
     */
    @POST("/v19heart/storeList?devCode=BD2")
    public Call<ResponseHr> postHrListBand(@Body RequestHr requestBody);

    @POST("/v19blood/storeList")
    public Call<ResponseBp> postBpList(@Body RequestBp requestBody);

    @POST("/activity/write")
    public Call<ResponseActivity> postActivity(@Body RequestActivity requestBody);

    @POST("/run/storeList")
    public Call<ResponseRun> postRunList(@Body RequestRun requestBody);
}
