/*
 * A started service whose job is to hold the activity-channel notification while the step tracker
 * runs. startService chooses startForegroundService from Android 8 on, onStartCommand posts the
 * notification through Notis and asks to be restarted if killed, and onDestroy removes the
 * notification with the same id.
 */
package com.nordanor.mobile.fitrusT.tracker;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.nordanor.mobile.fitrusT.MainActivity;
import com.nordanor.mobile.fitrusT.Notis;
import com.nordanor.mobile.fitrusT.R;

/**
 * Keeps the step tracker's process in the foreground with the "activity" channel notification.
 */
public class RestartService extends Service {

    public static void startService(Context context) {
        Intent intent = new Intent(context, RestartService.class);
        // From API 26 an app in the background must start it as a foreground service, which then
        // has to show its notification promptly; onStartCommand posts it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notis.showForegroundNotification(MainActivity.class, this, Notis.CHANNEL_ID_ACTIVITY,
                getString(R.string.push_activity_title), getString(R.string.tracker_running), Notis.ID_ACTIVITY);
        // START_STICKY makes the system recreate the service after killing the process and call
        // this again, with a null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Notis.ID_ACTIVITY is the id onStartCommand posted under, so that notification is the one
        // removed.
        Notis.hideForegroundNotification(this, Notis.ID_ACTIVITY);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means the service cannot be bound, only started.
        return null;
    }
}
