/*
 * Restarts step tracking when this broadcast arrives, by calling RestartReceiver.Start with zero
 * delay so the restart alarm fires at once.
 */
package com.nordanor.mobile.fitrusT.tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppUpdatedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        RestartReceiver.Start(context, 0);
    }
}
