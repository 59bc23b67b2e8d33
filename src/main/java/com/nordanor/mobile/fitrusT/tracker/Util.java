/*
 * Supplies time helpers and the step upload for the tracker. All times are epoch milliseconds:
 * getSlicedTime rounds down to a 15-minute slice, which keys the steps table, and getToday gives
 * local midnight, which keys the day total. syncSteps reads every stored slice and posts the
 * slices as JSON. On a response whose code is "200", it deletes the uploaded slices and old day
 * totals through removeSteps.
 */
package com.nordanor.mobile.fitrusT.tracker;

import android.content.Context;

import com.nordanor.mobile.fitrusT.common.Singleton;
import com.nordanor.mobile.fitrusT.common.URL;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Util {

    /**
     * Fifteen minutes in milliseconds, which is 900000.
     */
    private static final long SLICE_TIME = 1000 * 60 * 15;

    public static long getSlicedTime(long time) {
        // Integer division already drops the remainder, so floor has no effect; for example,
        // 10:07:30 maps to 10:00:00.
        return (long) Math.floor(time / SLICE_TIME) * SLICE_TIME;
    }

    /**
     * Moves date back by step minutes, zeroes the seconds and milliseconds, then rounds down to
     * the slice; 10:20:45 with step 10 gives 10:10:00 and then the 10:00 slice.
     */
    public static long getFitrusStepDate(Long date, int step) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date);
        cal.add(Calendar.MINUTE, -step);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return getSlicedTime(cal.getTimeInMillis());
    }


    /**
     * Returns the current wall-clock time; the sensor's nanosecond timestamp is not used.
     */
    public static long getEventTime(long eventNanos) {
        return System.currentTimeMillis();
    }

    /**
     * Returns true when nothing was posted, either because the list was empty or because an
     * exception was caught, and false once a request has been sent; the result says nothing about
     * whether the upload succeeded.
     */
    public static boolean syncSteps(Context context, Singleton.JsonResponseHandler handler) {
        try {
            return callStepSyncService(context, handler);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Builds {"list":[{"step":n,"date":ms},...],"type":"AN"}, where accumulate on a new key stores
     * the array as it is. Returns null if building the JSON fails.
     */
    public static String createStepsList(ArrayList<Steps> data) {
        JSONObject rootJson = new JSONObject();
        String result = null;
        try {
            JSONArray jsonData = new JSONArray();
            for (int i = 0; i < data.size(); i++) {
                JSONObject json = new JSONObject();
                Steps temp = data.get(i);
                json.put("step", temp.getSteps());
                json.put("date", temp.getDate());
                jsonData.put(json);
            }
            rootJson.accumulate("list", jsonData);

            rootJson.put("type", "AN");
            result = rootJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static boolean callStepSyncService(final Context context, final Singleton.JsonResponseHandler handler) {

        Database database = Database.getInstance(context);
        // Captured before the rows are read so that, on success, the slice containing this moment
        // is kept and steps still accruing in it are not deleted.
        final long sentAt = System.currentTimeMillis();
        ArrayList<Steps> list = database.getStepsForListAll();
        if (list.size() == 0)
            return true;

        final String STEPS_URL = URL.POST_ACTIVITY_WR;

        String text = createStepsList(list);
        StringEntity entity = null;
        try {
            entity = new StringEntity(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Only this default handler deletes the uploaded rows; a supplied handler replaces it
        // entirely.
        Singleton.JsonResponseHandler responseHandler = handler != null ?
                handler :
                new Singleton.JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);

                        try {
                            String code = response.getString("code");
                            // The server's code field is compared as a string, and any other value
                            // leaves the rows for the next upload.
                            if ("200".equals(code)) {
                                removeSteps(context, sentAt);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Rows are left untouched on failure, so the next sync sends them again.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                    }
                };

        Singleton.getClient().post(context, STEPS_URL, entity, "application/json", responseHandler);
        return false;

    }

    /** Deletes the slices before the one that was current when the uploaded list was read. */
    public static void removeSteps(Context context, long sentAt) {
        // Day totals from before today's midnight are removed as well, regardless of sentAt.
        Database database = Database.getInstance(context);
        database.delStepsForListWithout(sentAt);
        database.delStepsDay();
    }

    /**
     * Local midnight of the current day in epoch milliseconds, in the device's time zone.
     */
    public static long getToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }


    /**
     * Reads one packed BCD byte, with the high nibble as tens and the low nibble as units; for
     * example, 0x42 gives 4 * 10 + 2 = 42.
     */
    public static int BCDtoInt(byte arg) {
        return ((arg & 0xf0) >> 4) * 10 + (arg & 0x0f);
    }
}
