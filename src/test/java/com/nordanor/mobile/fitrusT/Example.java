package com.nordanor.mobile.fitrusT;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.work.WorkManager;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.JsEvents;
import com.facebook.react.bridge.NativeCall;
import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import server.AppServer;
import sim.SimBands;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's "start": with -Dcalls=FILE it starts the app (MainApplication, then MainActivity created
 * and resumed), with the app server's stand-in started (unless -Dserver.base names one), and makes the native module calls in FILE the way JS would, printing every promise
 * reply, callback and event JS receives. Without -Dcalls it does nothing.
 *
 * <pre>mvn -B test -Dtest=Example -Dcalls=example/calls.txt -Dsurefire.failIfNoSpecifiedTests=false</pre>
 *
 * FILE has one line per step: {@code Module.method(JSON arguments)} (Promise and Callback parameters
 * are left out), or {@code wait MILLIS} to let that much posted main-looper work run, or
 * {@code band MAC out} / {@code band MAC in} to take a simulated band out of range and back. Blank lines
 * and lines starting with # are skipped. Calls run on the main thread; the main looper is idled after
 * each. The user has Bluetooth on and allows the permissions the app asks for. The phone has a step counter,
 * so the app starts the step tracker; the services the app starts are created and started as Android does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StepCounterApp.class)
public class Example {
    private static final Pattern CALL = Pattern.compile("(\\w+)\\.(\\w+)\\((.*)\\)\\s*;?");
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /** Android's part: each service the app has started since is created once, and each start reaches its onStartCommand. */
    private void startServices() throws Exception {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
            }
            services.get(name).withIntent(intent).startCommand(0, 1);
        }
    }

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls");
        if (calls == null || calls.isEmpty()) {
            return;
        }

        // Without -Dserver.base the app server's stand-in starts here, and the app is pointed at it.
        if (System.getProperty("server.base") == null) {
            AppServer server = AppServer.start(0);
            System.setProperty("server.base", server.baseUrl());
            System.out.println("== server stand-in at " + server.baseUrl());
        }
        BluetoothAdapter.getDefaultAdapter().enable();
        startServices();
        ServiceController<? extends Service> tracker = services.get("com.nordanor.mobile.fitrusT.tracker.RestartService");
        System.out.println("== step tracker: " + (tracker == null ? "not started" : "RestartService in the foreground with \""
                + shadowOf(tracker.get()).getLastForegroundNotification().extras.getCharSequence("android.text") + "\", restart alarm set for "
                + shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).peekNextScheduledAlarm().getTriggerAtMs()
                + " ms after boot, RestartWorker " + WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork("RestartWorker").get().get(0).getState()));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PermissionsRequest answered = null;
        ReactContext reactContext = ((ReactApplication) RuntimeEnvironment.getApplication())
                .getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        System.out.println("== started; native modules: " + reactContext.getNativeModules().keySet());
        JsEvents events = reactContext.getJsEvents();
        for (JsEvents.Entry event : events.getAll()) {
            System.out.println("  event " + event);
        }
        events.setListener(event -> System.out.println("  event " + event));

        List<NativeCall> made = new ArrayList<>();
        for (String raw : Files.readAllLines(Paths.get(calls))) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                if (line.startsWith("wait ")) {
                    // In 100 ms steps, each with a little real time for replies from other threads (the server's).
                    for (long left = Long.parseLong(line.substring(5).trim()); left > 0; left -= 100) {
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
                        Thread.sleep(10);
                    }
                    continue;
                }
                if (line.startsWith("band ")) {
                    String[] band = line.split("\\s+");
                    SimBands.find(band[1]).setInRange(band[2].equals("in"));
                    shadowOf(Looper.getMainLooper()).idle();
                    continue;
                }
                Matcher matcher = CALL.matcher(line);
                if (!matcher.matches()) {
                    System.out.println("  not a call: expected Module.method(args) or wait MILLIS");
                    continue;
                }
                NativeCall call = new NativeCall(reactContext, matcher.group(1), matcher.group(2),
                        NativeCall.parseJsonArgs(matcher.group(3)));
                call.setListener(reply -> System.out.println("  " + call + " -> " + reply));
                made.add(call);
                call.invoke();
                shadowOf(Looper.getMainLooper()).idle();
                startServices();
                PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
                if (asked != null && asked != answered) {
                    answered = asked;
                    System.out.println("  the user allows " + Arrays.toString(asked.requestedPermissions));
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                    int[] granted = new int[asked.requestedPermissions.length];
                    Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                    // as Android delivers it: the activity's dispatch also ends its pending request
                    ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                            ClassParameter.from(int.class, asked.requestCode), ClassParameter.from(Intent.class, new Intent()
                                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted)));
                    shadowOf(Looper.getMainLooper()).idle();
                }
            } catch (Throwable t) {
                System.out.println("  threw " + t);
            }
        }

        for (NativeCall call : made) {
            if (call.isPending()) {
                System.out.println("== promise never settled: " + call);
            }
        }
        System.out.println("== done; " + events.getAll().size() + " events sent to JS");
    }
}
