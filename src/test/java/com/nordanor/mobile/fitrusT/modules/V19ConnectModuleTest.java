/*
 * Drives the V19Connect native module's V19 methods through the React bridge, with a simulated V19
 * band (empty records, battery 3, firmware "1.0.5") and a BD2 band registered side by side, a
 * local AppServer and granted location permissions. Tests add band records with record(), connect
 * with connect() and sync with sync(), then check JS events, the BandNotiDatabase flags and what
 * the server kept per token. Timing is driven with idle(), which advances the Robolectric clock,
 * while call() drains the main looper after each bridge call. sync() also reads a private module
 * field to know when the server's last upload times have arrived.
 */
package com.nordanor.mobile.fitrusT.modules;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.JsEvents;
import com.facebook.react.bridge.NativeCall;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nordanor.mobile.fitrusT.MainActivity;
import com.nordanor.mobile.fitrusT.MainApplication;
import com.nordanor.mobile.fitrusT.common.LocalServerBase;
import com.nordanor.mobile.fitrusT.common.Retrofit2.RetrofitAPI;
import com.nordanor.mobile.fitrusT.common.Retrofit2.RetrofitClient;
import com.nordanor.mobile.fitrusT.model.request.bp.RequestBp;
import com.nordanor.mobile.fitrusT.model.request.bp.RequestBpItem;
import com.nordanor.mobile.fitrusT.model.request.hr.RequestHr;
import com.nordanor.mobile.fitrusT.model.request.hr.RequestHrItem;
import com.nordanor.mobile.fitrusT.model.request.stress.RequestStress;
import com.nordanor.mobile.fitrusT.model.request.stress.RequestStressItem;
import com.nordanor.mobile.fitrusT.modules.Foreground.ForegroundService;
import com.nordanor.mobile.fitrusT.modules.Notification.BandNotiDatabase;
import com.veepoo.protocol.model.settings.CustomSettingData;
import com.veepoo.protocol.model.enums.EFunctionStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.AppServer;
import sim.SimBands;

/** The V19 band through the V19Connect module as JS calls it, with a simulated band and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class V19ConnectModuleTest {
    /**
     * The V19 band's address; BD2_MAC belongs to the second band so scan and connect tests can
     * tell the two apart.
     */
    private static final String MAC = "E0:00:00:00:00:01";
    private static final String BD2_MAC = "E0:00:00:00:00:02";
    private AppServer server;
    private ActivityController<MainActivity> controller;
    private ReactContext context;
    private SimBands.Band band;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(LocalServerBase.port());
        // The empty records object lets record() add kinds per test; the BD2 band is given no
        // records.
        band = new SimBands.Band("V19 Test", MAC, "V19", 3, "1.0.5", new JsonObject());
        SimBands.set(Arrays.asList(band, new SimBands.Band("BD2 Test", BD2_MAC, "BD2", 80, "2.0", null)));
        app = RuntimeEnvironment.getApplication();
        BluetoothAdapter.getDefaultAdapter().enable();
        // Granted up front; the permission test denies them again itself.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // Token "a" is the key the server keeps this test's uploads under; one sync test switches
        // to "b" and "c" to read separate sets.
        MainApplication.getInstance().setAuth("a");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        context = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private NativeCall call(String method, Object... args) {
        NativeCall call = context.callNativeMethod("V19Connect", method, args);
        shadowOf(getMainLooper()).idle();
        return call;
    }

    private static String list(Object array) {
        // Turns a ReadableArray result into Java list text, e.g. "[9, 30, 18, 0, 45, 1]", with ",
        // " between items.
        return String.valueOf(((ReadableArray) array).toArrayList());
    }

    /** The data of each event with that name, as JSON. */
    private List<String> events(String name) {
        List<String> result = new ArrayList<>();
        for (JsEvents.Entry event : context.getJsEvents().named(name)) {
            // Cuts off the start of the entry's text, the length of the emitter name plus the
            // event name plus two characters, leaving the data part such as "-5" or a JSON array.
            result.add(event.toString().substring(event.emitter.length() + name.length() + 2));
        }
        return result;
    }

    private void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void connect() {
        call("connectV19", MAC);
        idle(1000);
        assertFalse(events("didConnectV19").isEmpty());
    }

    private static String at(int daysBack, int hour, int minute) {
        // The date daysBack before today in ISO form plus " HH:mm", the text form the band records
        // are written in; Locale.ROOT keeps the digits ASCII.
        return LocalDate.now().minusDays(daysBack) + String.format(Locale.ROOT, " %02d:%02d", hour, minute);
    }

    private static long millis(int daysBack, int hour, int minute) {
        // The same local time as epoch milliseconds in the system time zone, for comparing with
        // uploaded dates.
        return LocalDate.now().minusDays(daysBack).atTime(hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private void record(String kind, String json) {
        // Creates the kind's array on first use, then appends the parsed item, so repeated calls
        // for one kind build one list in call order.
        if (!band.records.has(kind)) {
            band.records.add(kind, new JsonArray());
        }
        band.records.getAsJsonArray(kind).add(JsonParser.parseString(json));
    }

    /** One field of each item the server kept from storePath for the token. */
    private List<Object> kept(String token, String storePath, String field) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> item : server.kept(token, storePath)) {
            result.add(item.get(field));
        }
        return result;
    }

    /** getAllData, once the server's last times are in (posted to the main looper), to didLoadDataV19. */
    private void sync() throws Exception {
        int loaded = events("didLoadDataV19").size();
        call("getAllData");
        // mLastOriginProgress is private to V19ConnectModule; reflection lets the test wait until
        // it holds three entries, which are filled from the server's last-time replies posted to
        // the main looper.
        Field progress = V19ConnectModule.class.getDeclaredField("mLastOriginProgress");
        progress.setAccessible(true);
        Object module = context.getNativeModule("V19Connect");
        // Up to 500 rounds of 10 ms real time, draining the looper each round without advancing
        // the clock.
        for (int i = 0; i < 500 && ((Map<?, ?>) progress.get(module)).size() < 3; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Then the clock moves 100 ms per round, at most 500 rounds, until a new didLoadDataV19
        // arrives, since the load ends only after timed steps such as the run data read 2 s after
        // the origin data.
        for (int i = 0; i < 500 && events("didLoadDataV19").size() == loaded; i++) {
            idle(100);
            Thread.sleep(10);
        }
        // Exactly one new load event per sync; a missing or doubled one fails the test.
        assertEquals(loaded + 1, events("didLoadDataV19").size());
    }

    @Test
    public void bluetoothPermissionIsAskedThroughTheActivity() {
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        MainActivity activity = controller.get();
        NativeCall allowed = call("checkBluetoothPermission");
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The module asks through the activity with request code 85 and leaves the promise pending
        // until the activity receives the result.
        assertEquals(85, asked.requestCode);
        assertTrue(allowed.isPending());
        int granted = PackageManager.PERMISSION_GRANTED;
        // Both permissions granted resolves true; both denied on the next request resolves false,
        // reusing the same permission names since only the result codes differ.
        activity.onRequestPermissionsResult(85, asked.requestedPermissions, new int[]{granted, granted});
        assertEquals(true, allowed.getResult());

        NativeCall refused = call("checkBluetoothPermission");
        int denied = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(85, asked.requestedPermissions, new int[]{denied, denied});
        assertEquals(false, refused.getResult());
    }

    @Test
    public void scanFindsTheBandsAndConnectMarksTheBandConnected() {
        // scanV19 resolves true when a scan starts; only the V19 band is found and the BD2 band is
        // left out.
        assertEquals(true, call("scanV19").getResult());
        assertEquals(Collections.singletonList("[\"" + MAC + "\",\"V19 Test\",\"V19\"]"), events("didFindDeviceV19"));
        // The scan ends at exactly 6000 ms: nothing at 5999, one didScanV19 one millisecond later.
        idle(5999);
        assertTrue(events("didScanV19").isEmpty());
        idle(1);
        assertEquals(1, events("didScanV19").size());
        // scanFitrusBand reports both kinds, told apart by the scan record.
        call("scanFitrusBand");
        // Index 2 is the third find event overall; the BD2 band comes with type "BD2".
        assertEquals("[\"" + BD2_MAC + "\",\"BD2 Test\",\"BD2\"]", events("didFindDeviceV19").get(2));
        call("stopScanV19");

        call("connectV19", MAC);
        // Like the scan end, the connect report is timed: none at 999 ms, one at 1000 ms, carrying
        // the MAC and type "V19".
        idle(999);
        assertTrue(events("didConnectV19").isEmpty());
        idle(1);
        assertEquals(Collections.singletonList("[\"" + MAC + "\",\"V19\"]"), events("didConnectV19"));
        BandNotiDatabase db = new BandNotiDatabase(app);
        assertTrue(db.getBandConnected());
        // Connecting stores the connected flag and type "V19" in BandNotiDatabase; disconnectV19
        // clears the flag without any clock time passing.
        assertEquals("V19", db.getBandConnType());
        assertEquals(true, call("getDeviceConnected", MAC).getResult());

        call("disconnectV19");
        assertEquals(1, events("didDisconnectV19").size());
        assertFalse(db.getBandConnected());
        assertEquals(false, call("getDeviceConnected", MAC).getResult());
    }

    @Test
    public void scanNeedsBluetoothAndNoBandAndRestartsWhileScanning() {
        // With the adapter off, scanV19 emits didFailV19 with code -5 and finds nothing.
        BluetoothAdapter.getDefaultAdapter().disable();
        call("scanV19");
        assertEquals(Collections.singletonList("-5"), events("didFailV19"));
        assertTrue(events("didFindDeviceV19").isEmpty());

        BluetoothAdapter.getDefaultAdapter().enable();
        call("scanV19");
        // A second scanV19 during a scan cancels the first (one didScanCancelV19) and starts
        // again, so the band is found twice.
        call("scanV19");
        assertEquals(1, events("didScanCancelV19").size());
        assertEquals(2, events("didFindDeviceV19").size());
        call("stopScanV19");
        // Two stops give one more cancel, not two, and a stopped scan never sends didScanV19, even
        // after its six seconds.
        call("stopScanV19");
        idle(6000);
        assertEquals(2, events("didScanCancelV19").size());
        assertTrue(events("didScanV19").isEmpty());

        connect();
        // Once a band is connected, scanV19 resolves false and finds nothing new.
        assertEquals(false, call("scanV19").getResult());
        assertEquals(2, events("didFindDeviceV19").size());
    }

    @Test
    public void connectAndDisconnectFollowTheConnectionState() {
        // An empty address brings no didFailV19; the out-of-range MAC below gives the only
        // failure, code -1.
        call("connectV19", "");
        band.setInRange(false);
        call("connectV19", MAC);
        assertEquals(Collections.singletonList("-1"), events("didFailV19"));

        band.setInRange(true);
        connect();
        // Connecting to the BD2 address while the V19 is connected adds no failure event.
        call("connectV19", BD2_MAC);
        assertEquals(1, events("didFailV19").size());
        call("getAllData");
        // Disconnecting during a load ends it with one didLoadDataV19; a second disconnect with
        // nothing connected sends no event.
        call("disconnectV19");
        assertEquals(1, events("didLoadDataV19").size());
        assertEquals(1, events("didDisconnectV19").size());
        call("disconnectV19");
        assertEquals(1, events("didDisconnectV19").size());
    }

    @Test
    public void aBandThatDropsOutIsFoundAgainAndReconnected() {
        // With no token, the band's return is announced as a fresh didConnectV19 (two in total)
        // and not as a reconnect.
        MainApplication.getInstance().setAuth(null);
        connect();
        BandNotiDatabase db = new BandNotiDatabase(app);
        band.setInRange(false);
        // Going out of range is seen as soon as the looper drains, with no clock time: one
        // didDisconnectV19 and the stored flag cleared.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, events("didDisconnectV19").size());
        assertFalse(db.getBandConnected());
        // A minute out of range, then one second in range, is enough to connect again.
        idle(60000);
        band.setInRange(true);
        idle(1000);
        // Without a token it is told as a new connection.
        assertEquals(2, events("didConnectV19").size());
        assertTrue(db.getBandConnected());

        // With token "a" set again, the same drop and return is reported as didReconnectV19 with
        // the MAC.
        MainApplication.getInstance().setAuth("a");
        band.setInRange(false);
        shadowOf(getMainLooper()).idle();
        band.setInRange(true);
        idle(1000);
        assertEquals(Collections.singletonList("\"" + MAC + "\""), events("didReconnectV19"));
        assertEquals(true, call("getDeviceConnected", MAC).getResult());
    }

    @Test
    public void syncUploadsTheBandsRecordsToTheServer() throws Exception {
        // One record per kind: steps at 10:05 yesterday, blood pressure and heart rate at 10:30,
        // stress values at 03:00, a night from 23:00 to 06:00, and a half-hour run with items of
        // 1000 m and 1500 m.
        record("fiveMinute", "{'mTime':'" + at(1, 10, 5) + "','stepValue':100}");
        record("halfHour", "{'time':'" + at(1, 10, 30) + "','highValue':120,'lowValue':80,'rateValue':70}");
        record("spo2", "{'mTime':'" + at(1, 3, 0) + "','heartValue':60,'hRVariation':40,'respirationRate':14}");
        record("sleep", "{'date':'" + LocalDate.now() + "','sleepDown':'" + at(1, 23, 0) + "','sleepUp':'" + at(0, 6, 0)
                + "','deepSleepTime':150,'lowSleepTime':200,'wakeCount':1,'sleepLine':'012'}");
        record("sport", "{'date':'" + LocalDate.now().minusDays(1) + "','startTime':'" + at(1, 18, 0) + "','stopTime':'"
                + at(1, 18, 30) + "','averRate':130,'sportTime':1800,'pauseTime':0,"
                + "'items':[{'distance':1000,'kcal':50000},{'distance':1500,'kcal':60000}]}");
        connect();
        sync();
        // The 10:05 steps are stored at the start of their quarter hour, 10:00.
        assertEquals(Collections.singletonList(millis(1, 10, 0)), kept("a", "/activity/write", "date"));
        assertEquals(Collections.singletonList(100L), kept("a", "/activity/write", "step"));
        assertEquals(Arrays.asList(80L, 120L), Arrays.asList(kept("a", "/v19blood/storeList", "low").get(0),
                kept("a", "/v19blood/storeList", "high").get(0)));
        assertEquals(Collections.singletonList(70L), kept("a", "/v19heart/storeList", "bpm"));
        assertEquals(Collections.singletonList(40L), kept("a", "/v19Stress/storeList", "hrv"));
        assertEquals(Collections.singletonList(millis(1, 23, 0)), kept("a", "/v19sleep/storeList", "sleepTime"));
        // The run distance is the items' sum in kilometres: 1000 + 1500 m gives 2.5.
        assertEquals(Collections.singletonList(2.5), kept("a", "/run/storeList", "totalDis"));

        // A cleared band has nothing more to send.
        call("clearDeviceData");
        // A sync after clearDeviceData still leaves one item on each path, so nothing was sent
        // again.
        sync();
        assertEquals(1, server.kept("a", "/activity/write").size());
        assertEquals(1, server.kept("a", "/run/storeList").size());
    }

    @Test
    public void syncReadsTheBandFromTheOldestOfTheServersLastTimes() throws Exception {
        // Five step records: three, two and one days back at 10:00, and today at 00:20 and 00:50.
        record("fiveMinute", "{'mTime':'" + at(3, 10, 0) + "','stepValue':50}");
        record("fiveMinute", "{'mTime':'" + at(2, 10, 0) + "','stepValue':40}");
        record("fiveMinute", "{'mTime':'" + at(1, 10, 0) + "','stepValue':30}");
        record("fiveMinute", "{'mTime':'" + at(0, 0, 20) + "','stepValue':20}");
        record("fiveMinute", "{'mTime':'" + at(0, 0, 50) + "','stepValue':10}");
        connect();
        // Nothing on the server: today and the two days before.
        sync();
        // With no last times, the three-day-old record is dropped; today's 00:20 and 00:50 land in
        // the 00:15 and 00:45 quarters.
        assertEquals(Arrays.asList(millis(2, 10, 0), millis(1, 10, 0), millis(0, 0, 15), millis(0, 0, 45)),
                kept("a", "/activity/write", "date"));

        // The oldest last time is yesterday: yesterday and today.
        MainApplication.getInstance().setAuth("b");
        RetrofitAPI api = RetrofitClient.getApiService();
        // Under token "b" the server gets last times of yesterday 09:00 for heart rate and today
        // 00:00 for blood pressure and stress; the oldest, yesterday, sets the start.
        api.postHrList(new RequestHr(Collections.singletonList(new RequestHrItem(millis(1, 9, 0), 60)))).execute();
        api.postBpList(new RequestBp(Collections.singletonList(new RequestBpItem(millis(0, 0, 0), 80, 120)))).execute();
        api.postStressList(new RequestStress(Collections.singletonList(
                new RequestStressItem(millis(0, 0, 0), millis(0, 0, 0), 60, 40)))).execute();
        sync();
        // The two-days-back record is no longer read.
        assertEquals(Arrays.asList(millis(1, 10, 0), millis(0, 0, 15), millis(0, 0, 45)), kept("b", "/activity/write", "date"));

        // All last times today at 00:40: today from its 5-minute slot on.
        MainApplication.getInstance().setAuth("c");
        // All three last times are today 00:40, so the 00:20 record is skipped and only the 00:50
        // steps are read, stored at 00:45.
        api.postHrList(new RequestHr(Collections.singletonList(new RequestHrItem(millis(0, 0, 40), 60)))).execute();
        api.postBpList(new RequestBp(Collections.singletonList(new RequestBpItem(millis(0, 0, 40), 80, 120)))).execute();
        api.postStressList(new RequestStress(Collections.singletonList(
                new RequestStressItem(millis(0, 0, 0), millis(0, 0, 40), 60, 40)))).execute();
        sync();
        assertEquals(Collections.singletonList(millis(0, 0, 45)), kept("c", "/activity/write", "date"));
    }

    @Test
    public void stepsAreSummedInQuarterHoursAndEmptyQuartersDropped() throws Exception {
        // 10:05 and 10:10 fall in the 10:00 quarter, 20 + 30 = 50; 10:15 opens its own quarter
        // with 5; 10:40 has 0 steps, so its quarter is dropped; 11:00 gives 7.
        record("fiveMinute", "{'mTime':'" + at(1, 10, 5) + "','stepValue':20}");
        record("fiveMinute", "{'mTime':'" + at(1, 10, 10) + "','stepValue':30}");
        record("fiveMinute", "{'mTime':'" + at(1, 10, 15) + "','stepValue':5}");
        record("fiveMinute", "{'mTime':'" + at(1, 10, 40) + "','stepValue':0}");
        record("fiveMinute", "{'mTime':'" + at(1, 11, 0) + "','stepValue':7}");
        connect();
        sync();
        assertEquals(Arrays.asList(millis(1, 10, 0), millis(1, 10, 15), millis(1, 11, 0)), kept("a", "/activity/write", "date"));
        assertEquals(Arrays.asList(50L, 5L, 7L), kept("a", "/activity/write", "step"));
    }

    @Test
    public void loadingEndsWhenAllSixKindsReportOrAfterThirtyMinutes() {
        connect();
        call("getAllData");
        idle(2000);
        // Five kinds have reported; the run data is read 2 s after the origin data.
        assertTrue(events("didLoadDataV19").isEmpty());
        // Two more seconds bring the sixth kind and one didLoadDataV19; no timeout is sent even 30
        // minutes later.
        idle(2000);
        assertEquals(1, events("didLoadDataV19").size());
        idle(1_800_000);
        assertTrue(events("timeoutLoadDataV19").isEmpty());

        // Without a band nothing reports: a second call while loading is ignored, then the load times out.
        call("disconnectV19");
        call("getAllData");
        call("getAllData");
        assertEquals(2, events("startLoadDataV19").size());
        // The timeout fires at exactly 1,800,000 ms, 30 minutes after the load started; a new
        // getAllData afterwards starts a load again.
        idle(1_799_999);
        assertTrue(events("timeoutLoadDataV19").isEmpty());
        idle(1);
        assertEquals(1, events("timeoutLoadDataV19").size());
        call("getAllData");
        assertEquals(3, events("startLoadDataV19").size());
    }

    @Test
    public void settingsAreKeptOnTheBandAndReadBack() {
        connect();
        // Connecting switches blood pressure and PPG detection on.
        assertEquals(true, call("readSettingState", 6).getResult());
        assertEquals(true, call("readSettingState", 17).getResult());
        // Tags 5, 9, 22 and 1000 start off and read true after settingSwitch.
        for (int tag : new int[]{5, 9, 22, 1000}) {
            assertEquals(false, call("readSettingState", tag).getResult());
            call("settingSwitch", true, tag);
            assertEquals(true, call("readSettingState", tag).getResult());
        }
        // Only two of the four switches emit switchCompleteV19, "findPhone" and "bloodOxygen".
        assertEquals(Arrays.asList("\"findPhone\"", "\"bloodOxygen\""), events("switchCompleteV19"));

        call("setLongSitting", true, 9, 30, 18, 0, 45);
        // Each getter echoes its setter's values in order with the switch appended as 1, e.g.
        // (true, 9, 30, 18, 0, 45) gives [9, 30, 18, 0, 45, 1].
        assertEquals("[9, 30, 18, 0, 45, 1]", list(call("getLongSitting").getResult()));
        call("setHeartRange", true, 50, 150);
        assertEquals("[1, 50, 150]", list(call("getHeartRange").getResult()));
        // Remind type 3 sets only the second of the ten flags.
        assertEquals(true, call("setMessageRemind", true, 3).getResult());
        assertEquals("[false, true, false, false, false, false, false, false, false, false]",
                list(call("getMessageRemind").getResult()));
        call("setDisplayStyle", 2);
        assertEquals(2, call("getDisplayStyle").getResult());
        call("brightControl", 4);
        assertEquals(4, call("getBrightValue").getResult());
        call("brightTimeControl", 8);
        assertEquals(8, call("getBrightTimeValue").getResult());
        call("setLiftWrist", true, 21, 0, 7, 30, 3);
        assertEquals("[21, 0, 7, 30, 3, 1]", list(call("getLiftWrist").getResult()));
        call("setPersonalBloodPressure", true, 125, 85);
        assertEquals("[125, 85, 1]", list(call("getPersonalBloodPressure").getResult()));
        call("setLowPowerMode", true);
        assertEquals(true, call("getLowPowerMode").getResult());
        // setLowPowerMode adds the third switch event.
        assertEquals("\"lowPowerMode\"", events("switchCompleteV19").get(2));
        // The band's battery value 3 from setUp comes back unchanged, not as bars.
        assertEquals(3, call("getDeviceBattery").getResult());
        // firmwareVersion lists the band's version twice.
        assertEquals("[1.0.5, 1.0.5]", list(call("firmwareVersion").getResult()));

        // A watch without the lock-screen setting, a tag with no setting, and a version check without the band.
        ((CustomSettingData) band.kept.get("customSetting")).setLongClickLockScreen(EFunctionStatus.UNSUPPORT);
        assertEquals(false, call("readSettingState", 22).getResult());
        assertTrue(call("readSettingState", 3).isRejected());
        call("disconnectV19");
        assertTrue(call("firmwareVersion").isRejected());
    }

    @Test
    public void alarmsAreAddedEditedAndDeleted() {
        connect();
        // Rows hold hour, minute, the on flag as 1 or 0, the date string, the day flags, the value
        // passed after the day flags, and a number; the two alarms get 1 and 2.
        call("addEventAlarm", true, 7, 30, "1111100", 1, "0000-00-00");
        call("addEventAlarm", false, 9, 0, "0000011", 2, "0000-00-00");
        assertEquals("[[7, 30, 1, 0000-00-00, 1111100, 1, 1], [9, 0, 0, 0000-00-00, 0000011, 2, 2]]",
                list(call("getEventAlarm").getResult()));
        // Edit names the alarm by the number in its last argument and resolves true when that
        // alarm exists.
        assertEquals(true, call("editEventAlarm", true, 9, 15, "0000011", 2, "0000-00-00", 2).getResult());
        // Deleting number 1 leaves the other alarm with its number 2, not renumbered from 0.
        call("deleteEventAlarm", 1);
        assertEquals("[[9, 15, 1, 0000-00-00, 0000011, 2, 2]]", list(call("getEventAlarm").getResult()));
        // There is no alarm 5 to edit.
        assertEquals(false, call("editEventAlarm", true, 6, 0, "1111111", 1, "0000-00-00", 5).getResult());
    }

    @Test
    public void foregroundServiceRunsWhilePausedWithABandConnected() {
        // Each getNextStartedService call takes one entry off the started-service queue, so this
        // empties it and later checks see only what pause and resume start.
        while (shadowOf(app).getNextStartedService() != null) {
            // services the app started on its own
        }
        // Pausing with no band connected starts no service.
        controller.pause();
        assertNull(shadowOf(app).getNextStartedService());
        controller.resume();

        connect();
        controller.pause();
        // With a band connected, pausing starts ForegroundService; after resuming, it is stopped
        // within a second of clock time.
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        controller.resume();
        idle(1000);
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
