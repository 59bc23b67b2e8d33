/*
 * Robolectric tests of app start-up: the application object and its two notification channels, the
 * intro dialog shown once MainActivity is set up, the native modules and picker view managers in
 * the React context, and JS closing the intro through the Intro module.
 */
package com.nordanor.mobile.fitrusT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.nordanor.mobile.fitrusT.intro.Intro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsWithIntroAndEveryModule() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // The static accessor has to return the very application Robolectric created.
        assertEquals(app, MainApplication.getInstance());
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel(Notis.CHANNEL_ID_NOTICE));
        assertNotNull(manager.getNotificationChannel(Notis.CHANNEL_ID_ACTIVITY));

        // setup() takes the activity through create, start and resume, after which the intro
        // dialog is expected to be showing.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());

        ReactContext context = ((ReactApplication) app).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        // The React context must be tied to the activity just built.
        assertEquals(activity, context.getCurrentActivity());
        // The name is also the assertion message, so a failure says which module is missing.
        for (String name : Arrays.asList("BleEvents", "BleScaleEvents", "BleFitrusScaleEvents", "Device",
                "Activity", "FIRMessage", "V19Connect", "Intro")) {
            assertNotNull(name, context.getNativeModule(name));
        }
        UIManagerModule uiManager = context.getNativeModule(UIManagerModule.class);
        // View managers are resolved by the names JS renders them under.
        assertNotNull(uiManager.resolveViewManager("AndroidNumberPicker"));
        assertNotNull(uiManager.resolveViewManager("AndroidDatePicker"));
    }

    @Test
    public void introHidesWhenJsCallsHide() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog first = ShadowDialog.getLatestDialog();
        // Showing Intro again while it is up must close the earlier dialog, not stack a second
        // one.
        Intro.show(activity); // shown again before it was hidden
        Dialog intro = ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());
        assertTrue(intro.isShowing());

        ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().callNativeMethod("Intro", "hide");
        // Idling lets any work that hide posted to the main thread run before the dialog is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(intro.isShowing());
    }
}
