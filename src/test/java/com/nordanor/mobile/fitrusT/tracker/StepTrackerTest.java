/*
 * Drives the step tracker through Robolectric. An app start or a package update starts
 * RestartService and a restart alarm. Each firing of the alarm registers a step counter listener
 * again and schedules the next firing. Step counter events become per-15-minute rows in the
 * Database, and at 23 o'clock the alarm sends the rows to the server and clears them. Database's
 * singleton and PedoListener's static step base outlive a test within one sandbox, so
 * resetTracker() clears them before and after each test. setUp also adds a step counter sensor
 * when there is none, so sensor events can be built.
 */
package com.nordanor.mobile.fitrusT.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.nordanor.mobile.fitrusT.MainApplication;
import com.nordanor.mobile.fitrusT.Notis;
import com.nordanor.mobile.fitrusT.R;
import com.nordanor.mobile.fitrusT.StepCounterApp;
import com.nordanor.mobile.fitrusT.common.LocalServerBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class StepTrackerTest {
    /**
     * One slice in milliseconds: 900,000.
     */
    private static final long QUARTER = 15 * 60 * 1000L;

    private Application app;
    private SensorManager sensors;
    private AlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        sensors = app.getSystemService(SensorManager.class);
        alarms = app.getSystemService(AlarmManager.class);
        resetTracker();
        if (!PedoListener.checkStepCounterSupport(app)) addStepCounter(app); // after the app has started
    }

    @After
    public void tearDown() throws Exception {
        resetTracker();
    }

    /** Static state kept between the tests of one sandbox, so cleared before and after: a fresh database in each test's app, no step base. */
    static void resetTracker() throws Exception {
        // The singleton's open database is closed before the field is nulled, so the next
        // getInstance opens a new one in the current test's app.
        java.lang.reflect.Field instance = Database.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) ((Database) instance.get(null)).getWritableDatabase().close();
        instance.set(null, null);
        // oldSteps is zeroed so that no step base carries over from an earlier test.
        java.lang.reflect.Field oldSteps = PedoListener.class.getDeclaredField("oldSteps");
        oldSteps.setAccessible(true);
        oldSteps.set(null, 0);
        PedoListener.clearSteps(RuntimeEnvironment.getApplication());
    }

    @Test
    @Config(application = StepCounterApp.class)
    public void appStartCountsTheStepSensorIntoTheDatabase() throws Exception {
        assertEquals(RestartService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Building the service and running onStartCommand shows that it goes to the foreground
        // with a notification on the activity channel.
        RestartService service = Robolectric.buildService(RestartService.class).create().startCommand(0, 1).get();
        assertEquals(Notis.CHANNEL_ID_ACTIVITY, shadowOf(service).getLastForegroundNotification().getChannelId());
        // the periodic work's first run, on WorkManager's threads, starts the service again; then it waits for its next period
        WorkManager workManager = WorkManager.getInstance(app);
        // The loop idles the main looper every 10 ms, for up to 5 seconds, until the worker has
        // started the service again and the unique work is back to ENQUEUED for its next period.
        for (long end = System.currentTimeMillis() + 5000; shadowOf(app).peekNextStartedService() == null || workManager
                .getWorkInfosForUniqueWork("RestartWorker").get().get(0).getState() != WorkInfo.State.ENQUEUED; Thread.sleep(10)) {
            assertTrue("the work ran", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(RestartService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        fireRestartAlarm();
        // The three events below fall in this slice: 5000 only sets the base, then 5012 and 5030
        // add 12 and 18, so there is one row of 30 steps.
        long slice = Util.getSlicedTime(System.currentTimeMillis());
        step(5000); // only the base: the counter counts since boot
        step(5012);
        step(5030);

        List<Steps> rows = Database.getInstance(app).getStepsForListAll();
        assertEquals(1, rows.size());
        assertEquals(slice, rows.get(0).getDate());
        assertEquals(30, rows.get(0).getSteps());
    }

    @Test
    public void goalNotificationsArePostedOnceWhenCrossing30_60_90_100Percent() {
        PedoListener listener = new PedoListener(app);
        MainApplication.getInstance().setFloatData(MainApplication.KEY_GOAL_ACTIVITY, 100f);
        // The first event sets the base, and the next adds steps while notifications are still
        // off, so nothing may be posted.
        listener.onSensorChanged(event(1000));
        listener.onSensorChanged(event(1040));
        assertNull("notifications are off", posted());

        MainApplication.getInstance().setBooleanData(MainApplication.KEY_NOTY_ACTIVITY, true);
        // Each today value is paired with the message expected on reaching it, 0 meaning none: 35
        // crosses 30%, 65 crosses 60%, 95 crosses 90% and 100 reaches 100%, each posted once, and
        // 200 posts nothing more.
        int[] today = {20, 35, 45, 65, 89, 95, 99, 100, 200};
        int[] message = {0, R.string.push_activity_30, 0, R.string.push_activity_60, 0, R.string.push_activity_90, 0,
                R.string.push_activity_100, 0};
        for (int i = 0; i < today.length; i++) {
            listener.onSensorChanged(event(1040 + today[i])); // steps counted while the switch was off are not today's
            assertEquals(today[i] + " steps", message[i] == 0 ? null : app.getString(message[i]), posted());
        }
        // The last counter, 1240, minus the 1040 reached before the switch gives 200.
        assertEquals(200, Database.getInstance(app).getStepsForToday());
    }

    @Test
    public void stepsAreAddedUpPer15MinuteSlice() {
        // The slice start is the time rounded down to a multiple of QUARTER, so the last
        // millisecond of a slice maps to its start and the next millisecond maps to the following
        // slice.
        long slice = 1_700_000_100_000L - 1_700_000_100_000L % QUARTER;
        assertEquals(slice, Util.getSlicedTime(slice + QUARTER - 1));
        assertEquals(slice + QUARTER, Util.getSlicedTime(slice + QUARTER));
        // a band's step record of minute m before date belongs to that minute's slice
        assertEquals(slice, Util.getFitrusStepDate(slice + QUARTER + 59_999, 1));
        // One minute back, slice + QUARTER + 59,999 lands at slice + QUARTER - 1, still in the
        // first slice, while 60,000 lands exactly on the second slice.
        assertEquals(slice + QUARTER, Util.getFitrusStepDate(slice + QUARTER + 60_000, 1));

        Database database = Database.getInstance(app);
        // 5 and 7 fall in one slice and add up to 12, and 11 starts the next slice, so there are
        // two rows in date order.
        database.addSteps(slice + 1000, 5);
        database.addSteps(slice + QUARTER - 1, 7);
        database.addSteps(slice + QUARTER, 11);
        List<Steps> rows = database.getStepsForListAll();
        assertEquals(2, rows.size());
        assertEquals(slice, rows.get(0).getDate());
        assertEquals(12, rows.get(0).getSteps());
        assertEquals(slice + QUARTER, rows.get(1).getDate());
        assertEquals(11, rows.get(1).getSteps());
    }

    @Test
    public void anUpdateStartsTheRestartAlarmWhichRegistersTheListenerAgainEvery10Minutes() {
        assertNull("the app started without a step counter: nothing started", shadowOf(alarms).peekNextScheduledAlarm());
        // The package-replaced broadcast is limited to this app's package, and idling the main
        // looper delivers it.
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(RestartService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // The first alarm is due at once, at the current elapsed time.
        assertEquals(SystemClock.elapsedRealtime(), alarm.getTriggerAtMs());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(RestartReceiver.ACTION_RESTART, intent.getAction());
        assertEquals(RestartReceiver.class.getName(), intent.getComponent().getClassName());

        // Two firings show that the listener is replaced rather than added, and that each firing
        // schedules the next one 600,000 ms ahead.
        for (int i = 0; i < 2; i++) {
            fireRestartAlarm();
            assertEquals(1, shadowOf(sensors).getListeners().size()); // the one before is unregistered
            assertEquals(SystemClock.elapsedRealtime() + 10 * 60 * 1000, shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());
        }
    }

    @Test
    public void theRestartAlarmAt23OClockSendsTheStepsAndClearsThem() throws Exception {
        // The steps are four slices (one hour) back, so they lie outside the current slice.
        long date = Util.getSlicedTime(System.currentTimeMillis()) - 4 * QUARTER;
        Database.getInstance(app).addSteps(date, 42);
        MainApplication.getInstance().setAuth("alarm-token");
        TimeZone zone = TimeZone.getDefault();
        // offset is how far the local time must move so that now reads 23:30; for example, at
        // 10:00 UTC the offset is 13.5 h, which the next line folds to -10.5 h, giving 23:30 on
        // the day before.
        long offset = (23 * 60 + 30) * 60_000L - System.currentTimeMillis() % (24 * 60 * 60_000L); // now is 23:30 there
        TimeZone.setDefault(new SimpleTimeZone((int) Math.floorMod(offset + 12 * 3_600_000L, 24 * 3_600_000L) - 12 * 3_600_000, "23:30"));
        // The local AppServer keeps the bodies posted per token and path, which kept() reads back.
        AppServer server = AppServer.start(LocalServerBase.port());
        try {
            // Start schedules the restart alarm that fireRestartAlarm then fires.
            RestartReceiver.Start(app, 0);
            fireRestartAlarm();
            // The loop idles the main looper every 20 ms, for up to 3 seconds, until the rows are
            // gone.
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end
                    && !Database.getInstance(app).getStepsForListAll().isEmpty(); Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(Database.getInstance(app).getStepsForListAll().isEmpty());
            // The row goes out as step, date and type "AN", under the token set above.
            assertEquals(List.of(Map.of("step", 42L, "date", date, "type", "AN")), server.kept("alarm-token", "/activity/write"));
        } finally {
            server.stop();
            // The default time zone is shared by the whole JVM, so it is put back even when an
            // assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    private static void addStepCounter(Application app) {
        // With this sensor, getDefaultSensor returns a step counter, which event() needs.
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
    }

    private void fireRestartAlarm() {
        // This needs a scheduled alarm, since peekNextScheduledAlarm is not checked for null;
        // idling then runs the receiver work queued on the main looper.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void step(int counter) {
        // Only listeners registered with the sensor manager get the event, such as the one the
        // restart alarm registers.
        shadowOf(sensors).sendSensorEventToListeners(event(counter));
    }

    private android.hardware.SensorEvent event(int counter) {
        // The counter is passed as the event's single value.
        return SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER))
                .setValues(new float[]{counter}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build();
    }

    /** The text of the notification posted on the "activity" channel since the last call, or null. */
    private String posted() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // cancelAll clears what was posted, so the next call sees only new notifications; only the
        // first notification is checked.
        manager.cancelAll();
        if (all.isEmpty()) return null;
        assertEquals(Notis.CHANNEL_ID_ACTIVITY, all.get(0).getChannelId());
        return all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
