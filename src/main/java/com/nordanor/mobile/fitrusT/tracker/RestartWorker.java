/*
 * Backs up the alarm chain with a WorkManager job that runs about every 15 minutes and calls
 * RestartReceiver.Start with no delay, which restarts the service and re-arms the alarm.
 */
package com.nordanor.mobile.fitrusT.tracker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

public class RestartWorker extends Worker {

    private static final String WORKER_NAME = "RestartWorker";

    public RestartWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        RestartReceiver.Start(getApplicationContext(), 0);
        return Result.success();
    }

    public static void Start() {
        // Fifteen minutes is WorkManager's minimum period, and the flex window equals it, so a run
        // may fall anywhere in the period. Finished work is pruned, earlier requests with this tag
        // are cancelled, and REPLACE keeps a single job under this unique name.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(RestartWorker.class, 15, TimeUnit.MINUTES, 15, TimeUnit.MINUTES).addTag(WORKER_NAME).build();
        WorkManager.getInstance().pruneWork();
        WorkManager.getInstance().cancelAllWorkByTag(WORKER_NAME);
        WorkManager.getInstance().enqueueUniquePeriodicWork(WORKER_NAME, ExistingPeriodicWorkPolicy.REPLACE, request);
    }

}
