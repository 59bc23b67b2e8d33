/*
 * Calls the Activity module the way JS does to set the auth token, the step goal, the notification
 * switch and today's count. It then feeds a PedoListener step-counter events and checks the goal
 * notification it posts and the JSON that syncActivity returns. The Database singleton is reset
 * first, so the recorded steps come only from this test.
 */
package com.nordanor.mobile.fitrusT.modules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.nordanor.mobile.fitrusT.MainActivity;
import com.nordanor.mobile.fitrusT.MainApplication;
import com.nordanor.mobile.fitrusT.R;
import com.nordanor.mobile.fitrusT.tracker.Database;
import com.nordanor.mobile.fitrusT.tracker.PedoListener;
import com.nordanor.mobile.fitrusT.tracker.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

    @Test
    public void jsSetsGoalSwitchAndTodayAndGetsTheStepSlicesAsJson() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field instance = Database.class.getDeclaredField("instance"); // a fresh database in this test's app
        instance.setAccessible(true);
        // The old instance's connection is closed before the field is cleared.
        if (instance.get(null) != null) ((Database) instance.get(null)).getWritableDatabase().close();
        instance.set(null, null);
        // Setting up MainActivity creates the React context that the calls below go through.
        Robolectric.buildActivity(MainActivity.class).setup();
        ReactContext context = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();

        context.callNativeMethod("Activity", "setAuth", "user-token");
        context.callNativeMethod("Activity", "setActivityGoal", 8000);
        context.callNativeMethod("Activity", "setActivityNoti", true);
        context.callNativeMethod("Activity", "setActivityToday", 2395);
        assertEquals("user-token", MainApplication.getInstance().getAuth());

        PedoListener listener = new PedoListener(app);
        // Taken before the events, so it matches the slice the steps are reported under.
        long slice = Util.getSlicedTime(System.currentTimeMillis());
        listener.onSensorChanged(event(1)); // 1: only the base, whatever an earlier test left
        listener.onSensorChanged(event(11)); // 2395 + 10 steps: 30 % of 8000
        // 2395 + 10 = 2405 steps, which is 30.06 % of 8000, so the first notification posted
        // carries the 30 % text.
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.push_activity_30), posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Object json = context.callNativeMethod("Activity", "syncActivity").getResult();
        // syncActivity reports only the 10 sensor steps, in one slice and with type "AN"; the 2395
        // set from JS is not included.
        assertEquals("{\"list\":[{\"step\":10,\"date\":" + slice + "}],\"type\":\"AN\"}", json);
    }

    private static SensorEvent event(int counter) {
        // A step-counter event whose single value is the running counter; steps are the difference
        // between counters, so 1 then 11 gives 10.
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER))
                .setValues(new float[]{counter}).setTimestamp(1).build();
    }
}
