/*
 * Connects a simulated V19 or BD2 band through the V19Connect module and checks which
 * notifications and calls reach it. Notifications go through a NotificationListener built from the
 * start the module records, and calls go through CallReceiver. After each one the main looper is
 * idled and every recorded SendV19MsgService start is run by hand, since Robolectric only records
 * starts. Each band's shown list holds what it received: JSON for the V19, and a type followed by
 * text for the BD2.
 */
package com.nordanor.mobile.fitrusT.modules.Notification;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.util.Base64;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.NativeCall;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.nordanor.mobile.fitrusT.MainActivity;
import com.nordanor.mobile.fitrusT.R;
import com.wosmart.ukprotocollibary.model.enums.NotifyType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import sim.SimBands;

/** Notifications and calls reaching a connected simulated band, as the system and JS drive them. */
@RunWith(RobolectricTestRunner.class)
public class NotificationForwardingTest {
    /**
     * MACs of the two simulated bands, passed to the connect calls.
     */
    private static final String V19_MAC = "E0:00:00:00:00:01";
    private static final String BD2_MAC = "E0:00:00:00:00:02";
    /**
     * The app chosen for the "other" switch.
     */
    private static final String CHAT = "com.example.chat";
    private Application app;
    private ReactContext context;
    private SimBands.Band v19;
    private SimBands.Band bd2;

    @Before
    public void setUp() {
        // Both bands use the same settings apart from name, MAC and model.
        v19 = new SimBands.Band("V19 Test", V19_MAC, "V19", 80, "1", null);
        bd2 = new SimBands.Band("BD2 Test", BD2_MAC, "BD2", 80, "1", null);
        // The simulated bands are set before MainActivity and the module start.
        SimBands.set(Arrays.asList(v19, bd2));
        app = RuntimeEnvironment.getApplication();
        // The adapter is turned on before any connect call runs.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        context = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    @Test
    public void notificationsReachTheV19BandByItsSwitchesAndTheAppsChosenForOther() {
        connect("connectV19", V19_MAC);
        call("setMessageRemind", true, 7); // facebook
        call("setMessageRemind", true, 19); // other
        // CHAT is chosen for "other", and the listener is started with that choice.
        NotificationListener listener = listener(Collections.singletonMap(CHAT, true));
        post(listener, "com.facebook.katana", "Ann", "Hi");
        // Twitter's switch was never turned on, so its post is dropped.
        post(listener, "com.twitter.android", "Bob", "Yo"); // switch off
        // CHAT goes out as OTHER, because it was chosen and "other" is on.
        post(listener, CHAT, "Cy", "Hey");
        post(listener, "com.example.game", "Dee", "Go"); // not chosen
        // Only Ann and Cy arrive, in the order they were posted.
        assertEquals(Arrays.asList("{\"title\":\"Ann\",\"content\":\"Hi\",\"msgType\":\"FACEBOOK\"}",
                "{\"title\":\"Cy\",\"content\":\"Hey\",\"msgType\":\"OTHER\"}"), v19.shown);
    }

    @Test
    public void callsReachTheV19BandWhenItsPhoneSwitchIsOn() {
        connect("connectV19", V19_MAC);
        // With the phone switch off, a ringing call sends nothing.
        phone("RINGING");
        assertEquals(0, v19.shown.size());
        call("setMessageRemind", true, 2); // phone
        phone("RINGING");
        phone("IDLE");
        // With switch 2 on, ringing sends the string resource in place of a number, and going idle
        // sends the off-hook or idle message.
        assertEquals(Arrays.asList("{\"phoneNumber\":\"" + app.getString(R.string.send_call_message_v19)
                + "\",\"msgType\":\"PHONE\"}", "phone off-hook or idle"), v19.shown);
    }

    @Test
    public void notificationsReachTheBd2BandByTheStoredSwitches() {
        connect("connectV19BD2", BD2_MAC);
        // The BD2 uses its own switch numbering: 6 for facebook here, against 7 on the V19.
        call("setMessageRemindBD2", true, 6); // facebook
        NotificationListener listener = listener(Collections.singletonMap(CHAT, true));
        post(listener, "com.facebook.katana", "Ann", "Hi");
        post(listener, "com.google.android.gm", "Bob", "Yo"); // switch off
        post(listener, CHAT, "Cy", "Hey"); // "other" off
        post(listener, "com.facebook.katana", "Dee", null); // no text
        // The facebook posts arrive as type, title, newline and text; missing text leaves the part
        // after the newline empty.
        assertEquals(Arrays.asList("FACEBOOK Ann\nHi", "FACEBOOK Dee\n"), bd2.shown);
    }

    @Test
    public void callsReachTheBd2BandByTheStoredCallSwitch() {
        connect("connectV19BD2", BD2_MAC);
        phone("RINGING");
        assertEquals(0, bd2.shown.size());
        call("setMessageRemindBD2", true, 0); // call
        phone("RINGING");
        // Ringing sends "call" with the string resource, and idle sends "call ended".
        phone("IDLE");
        // A call state sent without a number.
        Robolectric.buildService(SendV19MsgService.class, new Intent().putExtra("notifyType", NotifyType.CALL))
                .create().startCommand(0, 1);
        // The start with no number also ends as "call ended".
        assertEquals(Arrays.asList("call " + app.getString(R.string.send_call_message_v19), "call ended", "call ended"),
                bd2.shown);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void installedAppListHasTheLauncherAppsThatAreNeitherSystemNorFilteredWithTheirSwitch() {
        // Of the three launcher apps, the system one and Facebook are left out, and the list also
        // holds this app itself.
        launcherApp(CHAT, "Chat", 0);
        launcherApp("com.example.sys", "Sys", ApplicationInfo.FLAG_SYSTEM);
        launcherApp("com.facebook.katana", "Facebook", 0);
        // The chosen map sets CHAT's boolSwitch.
        call("checkOthersMsgReceived", Collections.singletonMap(CHAT, true));

        // A TreeMap sorts the package names, so the key order is fixed.
        Map<String, Map<String, Object>> apps = new TreeMap<>();
        for (Object entry : ((ReadableArray) call("getInstalledAppList").getResult()).toArrayList()) {
            apps.put((String) ((Map<?, ?>) entry).get("packageName"), (Map<String, Object>) entry);
        }
        assertEquals("[" + CHAT + ", " + app.getPackageName() + "]", apps.keySet().toString());
        assertEquals("Chat", apps.get(CHAT).get("appName"));
        assertEquals(true, apps.get(CHAT).get("boolSwitch"));
        // This app was not chosen, so its switch is false.
        assertEquals(false, apps.get(app.getPackageName()).get("boolSwitch"));
        byte[] png = Base64.decode((String) apps.get(CHAT).get("icon"), Base64.DEFAULT);
        // The icon is Base64 PNG data, whose first four bytes are 0x89 followed by "PNG".
        assertEquals("\u0089PNG", new String(png, 0, 4, StandardCharsets.ISO_8859_1));
    }

    @Test
    public void checkSpecialAccessOpensTheListenerSettingsOnlyWithoutAccess() {
        call("checkSpecialAccess");
        // Without access, the listener settings screen is opened.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        // Listing this app's listener component in the secure setting grants access.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotificationListener.class.getName());
        call("checkSpecialAccess");
        // With access, nothing is started; getNextStartedActivity consumes each start, so null
        // means none.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Installs a package with the given flags and registers an activity for the MAIN and LAUNCHER
     * intent, whose label becomes the app name in the list.
     */
    private void launcherApp(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = pkg;
        resolve.activityInfo.name = pkg + ".Main";
        resolve.activityInfo.applicationInfo = info.applicationInfo;
        resolve.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolve);
    }

    private void connect(String method, String mac) {
        call(method, mac);
        // Advances the main looper by one second, so delayed work from the connect call runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** JS chooses the apps for "other"; the listener the module starts is started as the system would. */
    private NotificationListener listener(Map<String, Boolean> others) {
        call("checkOthersMsgReceived", others);
        // The first recorded NotificationListener start carries the choice, and the service is
        // built and started with it here.
        Intent intent = started(NotificationListener.class).get(0);
        return Robolectric.buildService(NotificationListener.class, intent).create().startCommand(0, 1).get();
    }

    private void post(NotificationListener listener, String pkg, String title, String text) {
        // Building the notification needs a channel id; "c" is used for that.
        Notification notification = new Notification.Builder(app, "c").setContentTitle(title).setContentText(text).build();
        // The package serves as both package and op package, with id 1, no tag and post time 0.
        listener.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, notification,
                Process.myUserHandle(), null, 0));
        runSendService();
    }

    private void phone(String state) {
        // The receiver is called directly with the phone-state action and its "state" extra.
        new CallReceiver().onReceive(app, new Intent("android.intent.action.PHONE_STATE").putExtra("state", state));
        runSendService();
    }

    /** Lets the band answer, then runs each SendV19MsgService start as the system would. */
    private void runSendService() {
        // Idling comes before draining the starts, so starts queued on the looper are recorded
        // first.
        shadowOf(getMainLooper()).idle();
        for (Intent intent : started(SendV19MsgService.class)) {
            Robolectric.buildService(SendV19MsgService.class, intent).create().startCommand(0, 1);
        }
    }

    /** The started services of that class, taken from Robolectric's record (others are dropped). */
    private List<Intent> started(Class<?> service) {
        List<Intent> result = new ArrayList<>();
        // Reads until null, so each call empties the whole record and a later call sees only newer
        // starts.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                result.add(intent);
            }
        }
        return result;
    }

    private NativeCall call(String method, Object... args) {
        // Every call targets V19Connect.
        NativeCall call = context.callNativeMethod("V19Connect", method, args);
        // Idling runs what the call posted before the test checks anything; the NativeCall is
        // returned so its result can be read.
        shadowOf(getMainLooper()).idle();
        return call;
    }
}
