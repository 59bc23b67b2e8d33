/*
 * Keeps step counting running by rescheduling itself with AlarmManager. Start launches
 * RestartService and sets an exact wake-up alarm that broadcasts ACTION_RESTART back to this
 * receiver. Each such broadcast replaces the step listener with a fresh one and schedules the next
 * alarm ten minutes later. During the 23:00 hour, each restart also triggers a step upload.
 */
package com.nordanor.mobile.fitrusT.tracker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.util.Calendar;

public class RestartReceiver extends BroadcastReceiver {

    public static final String ACTION_RESTART = "RestartReceiver.restart";

    /**
     * Ten minutes in milliseconds, which is 600000.
     */
    private static int INTERVAL = 10 * 60 * 1000;
    /**
     * Static so that the listener registered by one broadcast can be unregistered by the next one
     * while the process stays alive.
     */
    private static PedoListener pedoListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ACTION_RESTART)) {
            // Unregistering first keeps two listeners from counting the same sensor events, and
            // exceptions are swallowed so a stale listener cannot block re-registration.
            clear();
            register(context);
            Start(context, INTERVAL);

            // sync steps
            Calendar calendar = Calendar.getInstance();
            // Every restart whose local time falls between 23:00 and 23:59 uploads, so a
            // ten-minute interval can produce several uploads in that hour.
            if (calendar.get(Calendar.HOUR_OF_DAY) == 23) {
                Log.d(toString(), "syncSteps");
                Util.syncSteps(context, null);
            }
        }
    }

    public static void Start(Context context, long delayInMillis) {
        RestartService.startService(context);

        Intent intent = new Intent(context, RestartReceiver.class);
        intent.setAction(ACTION_RESTART);
        // The same intent and request code 0 yield the same PendingIntent, so each new alarm
        // replaces the pending one instead of adding another.
        PendingIntent pendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // ELAPSED_REALTIME_WAKEUP measures time from boot and wakes the device; from API 23
            // the allow-while-idle variant lets the alarm fire during Doze.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayInMillis, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayInMillis, pendingIntent);
        }
    }

    private void clear() {
        try {
            if (pedoListener != null) {
                pedoListener.unregisterListener();
                pedoListener = null;
            }

        } catch (Exception e) {

        }
    }

    private void register(Context context) {
        pedoListener = new PedoListener(context);
        pedoListener.registerListener();
    }

}
