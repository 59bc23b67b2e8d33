/*
 * Turns readings of the hardware step counter into step deltas and records them in Database. The
 * sensor reports a running total, so each event is compared with the last total seen, which is
 * kept in a static field and mirrored to SharedPreferences so it carries over to a new listener.
 * Positive deltas are added to the current 15-minute slice. When activity notifications are
 * enabled, they are also added to today's total, which is checked against the goal and can send
 * one progress notification per event. registerListener starts sensor delivery, and
 * unregisterListener stops it and releases the database reference.
 */
package com.nordanor.mobile.fitrusT.tracker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.nordanor.mobile.fitrusT.MainApplication;
import com.nordanor.mobile.fitrusT.Notis;
import com.nordanor.mobile.fitrusT.R;

public class PedoListener implements SensorEventListener {
    private final static String STORE_NAME = "PedoSteps";
    /**
     * Last cumulative counter value seen, shared by all instances; 0 means there is no baseline
     * yet, so the first reading only sets it.
     */
    private static int oldSteps = 0;
    private Context context;
    private Database database;

    /**
     * Acquires the shared database on first use; each acquisition is balanced by the close in
     * unregisterListener.
     */
    private Database getDatabase() {
        if (database == null) {
            database = Database.getInstance(context);
        }
        return database;
    }

    public PedoListener(Context context) {
        this.context = context;
        restoreSteps();
    }

    private void saveSteps() {
        SharedPreferences.Editor editor = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("step", oldSteps);
        editor.apply();
    }

    private void restoreSteps() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
        // Keeps the larger of the stored and in-memory values, so a fresh instance cannot lower a
        // baseline that was already advanced in this process.
        int nowSteps = sharedPreferences.getInt("step", oldSteps);
        if (nowSteps > oldSteps) {
            oldSteps = nowSteps;
        }
    }

    /**
     * Resets only the stored baseline to 0; the static in-memory value stays as it is, and
     * restoreSteps will not lower it.
     */
    public static void clearSteps(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("step", 0);
        editor.apply();
    }

    public void unregisterListener() {
        SensorManager sm = (SensorManager) context.getSystemService(Activity.SENSOR_SERVICE);
        sm.unregisterListener(this);

        if (database != null)
            database.close();
        database = null;
    }

    public void registerListener() {
        SensorManager sm = (SensorManager) context.getSystemService(Activity.SENSOR_SERVICE);
        // SENSOR_DELAY_FASTEST requests each counter update as soon as possible.
        sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), SensorManager.SENSOR_DELAY_FASTEST);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            // The counter value is a float total since the sensor started; the event's own
            // timestamp is ignored in favour of the wall clock.
            int currentSteps = (int) event.values[0];
            long eventTime = Util.getEventTime(event.timestamp);

            // For example, a baseline of 1000 and a reading of 1012 give 12 new steps. A reading
            // below the baseline, as after a counter reset, gives a negative delta that is
            // skipped, and the baseline then moves down to the new reading.
            final int addSteps = currentSteps - oldSteps;
            if (oldSteps > 0 && addSteps > 0) {

                // The inner try lets the slice write below run even if reading settings, updating
                // the day total or notifying fails.
                try {
                    if (MainApplication.getInstance().getBooleanData("key_noti_activity")) {

                        // Today's total is only updated here, so it is written only while activity
                        // notifications are switched on.
                        int noti_step = getDatabase().getStepsForToday() + addSteps;
                        float setting_step = MainApplication.getInstance().getFloatData("key_goal_activity");

                        double noti_step_ratio = ((float) noti_step / setting_step);
                        getDatabase().writeStepsDay(noti_step);

                        // Ratios before and after this delta are compared, so a threshold fires
                        // only on the event that crosses it, and the else-if chain sends just the
                        // highest threshold crossed. With a goal of 10000, adding 100 steps to
                        // 8950 moves the ratio from 0.895 to 0.905 and sends the 90% message.
                        double b_noti_step_ratio = ((float) (noti_step - addSteps) / setting_step);

                        if (b_noti_step_ratio < 1f && noti_step_ratio >= 1f) {
                            noti(R.string.push_activity_100);
                        } else if (b_noti_step_ratio < 0.9 && noti_step_ratio >= 0.9) {
                            noti(R.string.push_activity_90);
                        } else if (b_noti_step_ratio < 0.6 && noti_step_ratio >= 0.6) {
                            noti(R.string.push_activity_60);
                        } else if (b_noti_step_ratio < 0.3 && noti_step_ratio >= 0.3) {
                            noti(R.string.push_activity_30);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // add steps db
                getDatabase().addSteps(eventTime, addSteps);
            }


            // The baseline is advanced and saved on every event, including the first one and after
            // a reset, so the next delta is measured from this reading.
            oldSteps = currentSteps;
            saveSteps();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    protected void noti(int message) {
        Notis.sendNotification(
                MainApplication.getInstance(),
                "activity",
                context.getString(R.string.push_activity_title),
                context.getString(message),
                null);
    }

    public static boolean checkStepCounterSupport(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Activity.SENSOR_SERVICE);
        if (sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) == null) {
            return false;
        } else {
            return true;
        }
    }
}
