/*
 * Robolectric tests of the FIRMessage module. The FCM token fetched at start is stored under
 * KEY_FCM and returned by getToken, while a token already stored is returned as it is. A tapped
 * notification's data reaches JS through getLastPushData whether the tap goes to a running
 * activity or starts it.
 */
package com.nordanor.mobile.fitrusT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The FCM token JS reads, and a tapped notification's data handed to JS. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The payload attached to the tapped notification; JS must get back exactly this string.
     */
    private static final String DATA = "{\"type\":\"activity\",\"goal\":100}";

    /** The app started again with a token stored by an earlier start. */
    public static class RestartedApp extends MainApplication {
        @Override
        public void onCreate() {
            // Written before super.onCreate runs, so the app starts as if an earlier run had saved
            // the token.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString(KEY_FCM, "stored-token").commit();
            super.onCreate();
        }
    }

    /**
     * The current React instance's context, on which the tests call FIRMessage methods.
     */
    private static ReactContext reactContext() {
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
    }

    @Test
    public void tokenFetchedAtStartIsGivenToJs() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Idling lets work posted during start-up, such as the token fetch, finish before the
        // token is read.
        shadowOf(Looper.getMainLooper()).idle();
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertFalse(token.isEmpty());
        // The fetched token has to be both stored in preferences and returned to JS.
        assertEquals(token, MainApplication.getInstance().getStringData(MainApplication.KEY_FCM));
        assertEquals(token, reactContext().callNativeMethod("FIRMessage", "getToken").getResult());
    }

    @Test
    @Config(application = RestartedApp.class)
    public void storedTokenIsNotFetchedAgain() {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The stored value comes back, so no fetched token replaced it.
        assertEquals("stored-token", reactContext().callNativeMethod("FIRMessage", "getToken").getResult());
    }

    private static Intent tapNotification() throws Exception {
        MainApplication app = MainApplication.getInstance();
        // An earlier notification, not tapped, is replaced together with its data.
        Notis.sendNotification(app, Notis.CHANNEL_ID_NOTICE, "Title", "Earlier", "{\"type\":\"earlier\"}");
        Notis.sendNotification(app, Notis.CHANNEL_ID_NOTICE, "Title", "Body", DATA);
        // Notification 0 holds the latest send; sending its content PendingIntent stands for the
        // user's tap.
        shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0).contentIntent.send();
        // The tap must open MainActivity; the intent is returned so each test can deliver it in
        // its own way.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void tappedNotificationDataReachesJsOnce() throws Exception {
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        // newIntent hands the tap to the activity already running, as Android does through
        // onNewIntent.
        running.newIntent(tapNotification());

        assertEquals(DATA, reactContext().callNativeMethod("FIRMessage", "getLastPushData").getResult());
        // A second read gives null, so the data is handed out once and then cleared.
        assertNull(reactContext().callNativeMethod("FIRMessage", "getLastPushData").getResult());
    }

    @Test
    public void notificationTappedWhileAppIsClosedStartsItWithTheData() throws Exception {
        // Here the tap's intent is the one the activity is created with, as when the app was
        // closed.
        Robolectric.buildActivity(MainActivity.class, tapNotification()).setup();
        assertEquals(DATA, reactContext().callNativeMethod("FIRMessage", "getLastPushData").getResult());
    }
}
