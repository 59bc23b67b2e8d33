package com.nordanor.mobile.fitrusT.modules.Foreground;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nordanor.mobile.fitrusT.MainActivity;
import com.nordanor.mobile.fitrusT.Notis;
import com.nordanor.mobile.fitrusT.R;

/**
 * Keeps the app in the foreground while a band is connected and the app is in the background.
 * The V19 module stops it after the app resumes.
 */
public class ForegroundService extends Service {
    private static final int ID_BAND = 2;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notis.showForegroundNotification(MainActivity.class, this, Notis.CHANNEL_ID_NOTICE,
                getString(R.string.app_name), getString(R.string.band_connected), ID_BAND);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Notis.hideForegroundNotification(this, ID_BAND);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
