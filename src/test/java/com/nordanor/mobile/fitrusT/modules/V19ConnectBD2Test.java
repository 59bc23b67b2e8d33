/*
 * Drives the V19Connect native module's BD2 methods through the React bridge against a simulated
 * band from SimBands and a local AppServer. Each test checks JS events, the band's kept state,
 * local databases and what the server stored. setUp loads the second band's records from
 * stubs/bands.json, registers that band alone, starts the server, sets a per-test token and
 * launches MainActivity to get the React context. Calls go through call(), which drains the main
 * looper, while idle() advances the Robolectric clock so timed steps such as the scan end, the
 * connect report and reconnects are reached. Uploads are read back from the server by token and
 * path.
 */
package com.nordanor.mobile.fitrusT.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.JsEvents;
import com.facebook.react.bridge.NativeCall;
import com.facebook.react.bridge.ReactContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nordanor.mobile.fitrusT.MainActivity;
import com.nordanor.mobile.fitrusT.MainApplication;
import com.nordanor.mobile.fitrusT.common.LocalServerBase;
import com.nordanor.mobile.fitrusT.modules.Notification.BandNotiDatabase;
import com.wosmart.ukprotocollibary.model.db.GlobalGreenDAO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.AppServer;
import sim.SimBands;

/** The BD2 band (wristband SDK) through V19Connect, against a simulated band and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class V19ConnectBD2Test {
    private static final String MAC = "E0:00:00:00:00:02";
    /**
     * Upload paths a full BD2 sync is expected to fill, one per record kind;
     * getAllDataUploadsEveryKindOfRecord requires each to hold at least one item for the test's
     * token.
     */
    private static final String[] STORES = {"/activity/write", "/v19blood/storeList", "/v19heart/storeList",
            "/bandTemp/storeList", "/run/storeList", "/v19sleep/storeBandList"};

    private AppServer server;
    private String token;
    private SimBands.Band band;
    private ReactContext context;
    private JsEvents events;

    @Before
    public void setUp() throws Exception {
        // Index 1 picks the second entry of the bands array; its records object becomes the band's
        // data, and several tests add further kinds to band.records before syncing.
        JsonObject sample = JsonParser.parseReader(new FileReader("stubs/bands.json")).getAsJsonObject();
        JsonObject records = sample.getAsJsonArray("bands").get(1).getAsJsonObject().getAsJsonObject("records");
        band = new SimBands.Band("BD2 Test", MAC, "BD2", 55, "1", records);
        SimBands.set(Arrays.asList(band));
        server = AppServer.start(LocalServerBase.port());
        token = "bd2-" + System.nanoTime(); // uploads still under way from an earlier test go elsewhere
        MainApplication.getInstance().setAuth(token);
        // Bluetooth is switched on in the shadow adapter before the activity starts; scanV19
        // reports code -5 when it is off, as V19ConnectModuleTest checks.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        context = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        events = context.getJsEvents();
    }

    @After
    public void tearDown() {
        // Every setUp starts the server on the same LocalServerBase.port(), so each test stops it
        // here.
        server.stop();
    }

    @Test
    public void scanFindsTheBd2BandsInRangeAndEndsAfterSixSeconds() {
        // A second BD2 band out of range and a V19 band check that the BD2 scan reports only
        // in-range BD2 bands: the expected find list holds just MAC.
        SimBands.Band away = new SimBands.Band("BD2 Away", "E0:00:00:00:00:03", "BD2", 50, "1", null);
        away.setInRange(false);
        SimBands.set(Arrays.asList(band, away, new SimBands.Band("V19 Watch", "E0:00:00:00:00:01", "V19", 50, "1", null)));

        call("scanV19BD2");
        // Found devices are reported while the scan runs; didScanV19 arrives only after six
        // seconds of clock time and carries true.
        assertEquals("[[\"" + MAC + "\",\"BD2 Test\",\"BD2\"]]", data("didFindDeviceV19"));
        assertEquals(0, events.named("didScanV19").size());
        idle(6000);
        assertEquals("[true]", data("didScanV19"));
    }

    @Test
    public void connectLogsInSetsTheBandUpAndReportsOneSecondLater() {
        // Login happens at once: the simulated band holds the user id and the heart-rate setting
        // before any clock time passes, while didConnectV19 carries [MAC, "BD2"] only after 1000
        // ms.
        call("connectV19BD2", MAC);
        assertEquals("1234567890", band.kept.get("userId"));
        assertEquals(true, band.kept.get("continueHrp"));
        assertEquals("[]", data("didConnectV19"));
        idle(1000);
        assertEquals("[[\"" + MAC + "\",\"BD2\"]]", data("didConnectV19"));
        assertTrue(database().getBandConnected());
        // result() returns the String.valueOf form of whatever the call resolved with.
        assertEquals("true", result("getDeviceConnected", MAC));
    }

    @Test
    public void aBandDroppingOutIsReconnectedWhenItComesBack() {
        connect();
        band.setInRange(false);
        idle(30_000); // reconnect scans keep restarting
        assertEquals("[true]", data("didDisconnectV19"));
        assertFalse(database().getBandConnected());

        // Once the band is back in range, one more second is enough for the reconnect, reported as
        // didReconnectV19 with the MAC.
        band.setInRange(true);
        idle(1000);
        assertEquals("[\"" + MAC + "\"]", data("didReconnectV19"));
        assertTrue(database().getBandConnected());
    }

    @Test
    public void disconnectKeepsTheStoredBandAndReconnectFindsItAgain() {
        connect();
        // false keeps the bond: the stored band row stays (count 1), and 15 s without the band
        // bring no automatic reconnect; only the explicit reconnectV19BD2 call does.
        call("disconnectV19BD2", false);
        idle(15_000);
        assertEquals("[true]", data("didDisconnectV19"));
        assertEquals(1, database().getBandCount());
        assertEquals("[]", data("didReconnectV19"));

        call("reconnectV19BD2", MAC);
        idle(1000);
        assertEquals("[\"" + MAC + "\"]", data("didReconnectV19"));
    }

    @Test
    public void disconnectWithRemoveBondDeletesTheStoredBand() {
        connect();
        // true removes the bond: the stored band row is deleted, the band forgets the user id
        // written at login, and getDeviceConnected reports false.
        call("disconnectV19BD2", true);
        idle(15_000);
        assertEquals(0, database().getBandCount());
        assertFalse(band.kept.containsKey("userId"));
        assertEquals("[]", data("didReconnectV19"));
        assertEquals("false", result("getDeviceConnected", MAC));
    }

    @Test
    public void getAllDataUploadsEveryKindOfRecord() throws Exception {
        // sync() waits for didLoadDataV19, so by this point every upload the module started has
        // reported; the BD2 temperature rows carry devCode "BD2".
        sync();
        for (String store : STORES) {
            assertFalse(store, server.kept(token, store).isEmpty());
        }
        assertEquals("BD2", server.kept(token, "/bandTemp/storeList").get(0).get("devCode"));
    }

    @Test
    public void clearDeviceDataDeletesTheSyncedRecords() {
        connect();
        // Synced records land in GlobalGreenDAO tables; sleep must be non-empty first so the clear
        // below has something to remove.
        call("getAllDataBD2");
        idle(2000);
        assertTrue(GlobalGreenDAO.getInstance().count("sleep") > 0);
        // The counts are checked without advancing the clock, so clearDeviceDataBD2 has emptied
        // the hrp, sleep and sport tables by the time the call's looper work is drained.
        call("clearDeviceDataBD2");
        for (String table : new String[]{"hrp", "sleep", "sport"}) {
            assertEquals(table, 0, GlobalGreenDAO.getInstance().count(table));
        }
    }

    @Test
    public void settingsAreWrittenToTheBandAndReadBack() {
        connect();
        // Each getter echoes its setter's arguments in order with the switch appended as 1, e.g.
        // (true, 9, 0, 18, 0, 60) reads back as [9,0,18,0,60,1].
        call("setLongSittingBD2", true, 9, 0, 18, 0, 60);
        assertEquals("[9,0,18,0,60,1]", result("getLongSittingBD2"));
        // Remind type 16 turns on only the sixth of the ten flags; the setter answers "true" while
        // the band is connected and "false" once it is gone.
        assertEquals("true", result("setMessageRemindBD2", true, 16));
        assertEquals("[false,false,false,false,false,true,false,false,false,false]", result("getMessageRemindBD2"));
        call("setDisplayStyleBD2", 2);
        assertEquals("2", result("getDisplayStyleBD2"));
        call("brightControlBD2", 4);
        assertEquals("4", result("getBrightValueBD2"));
        call("brightTimeControlBD2", 8);
        assertEquals("8", result("getBrightTimeValueBD2"));
        // setLiftWristBD2 takes only the switch; the window [0,0,11,59,3,1] that is read back is
        // not passed in by this call.
        call("setLiftWristBD2", true);
        assertEquals("[0,0,11,59,3,1]", result("getLiftWristBD2"));
        call("setPersonalBloodPressureBD2", true, 125, 82);
        assertEquals("[125,82,1]", result("getPersonalBloodPressureBD2"));
        call("setDeviceLanguage", 5);
        assertEquals("5", result("getDeviceLanguage"));
        // findBand makes the simulated band show a single "alert".
        call("findBand");
        assertEquals(Arrays.asList("alert"), band.shown);

        // With the band gone, each request is answered as failed.
        call("disconnectV19BD2", false);
        assertEquals("false", result("setMessageRemindBD2", true, 16));
        for (String getter : new String[]{"getLongSittingBD2", "getMessageRemindBD2", "getLiftWristBD2",
                "getPersonalBloodPressureBD2"}) {
            // Getters reject their promise instead of resolving with empty values.
            assertTrue(getter, call(getter).isRejected());
        }
    }

    @Test
    public void batteryPercentBecomesZeroToFourBars() {
        connect();
        // Each pair is a percent and its expected bars; the count steps up at 20, 40, 70 and 90,
        // so 19 gives 0, 39 gives 1 and 100 gives 4.
        int[][] cases = {{19, 0}, {20, 1}, {39, 1}, {40, 2}, {69, 2}, {70, 3}, {89, 3}, {90, 4}, {100, 4}};
        for (int[] c : cases) {
            band.battery = c[0];
            assertEquals(c[0] + "%", String.valueOf(c[1]), result("getDeviceBatteryBD2"));
        }
    }

    @Test
    public void alarmsAreAddedListedEditedAndDeleted() {
        connect();
        // Alarm rows come back as strings in the same order as the add arguments: position, then
        // the six values passed.
        call("addEventAlarmBD2", 0, 2025, 3, 4, 7, 30, "1111100");
        // edited before any list was read, with the year and days as add takes them
        assertEquals("true", result("editEventAlarmBD2", 0, 2025, 3, 5, 8, 0, "1111100"));
        assertEquals("[[\"0\",\"2025\",\"3\",\"5\",\"8\",\"0\",\"1111100\"]]", result("getEventAlarmBD2"));
        call("deleteEventAlarmBD2", 0);
        assertEquals("[]", result("getEventAlarmBD2"));
    }

    @Test
    public void alarmDayFlagsAndDeleteRenumbering() {
        connect();
        call("addEventAlarmBD2", 0, 2025, 1, 1, 6, 0, "0000101");
        call("addEventAlarmBD2", 1, 2025, 1, 1, 7, 0, "1100101");
        // The malformed day string "bad" comes back as "0000000"; the year column stays 2025 for
        // all three alarms.
        call("addEventAlarmBD2", 2, 2025, 1, 1, 8, 0, "bad");
        String added = result("getEventAlarmBD2");
        assertEquals("[2025, 2025, 2025]", column(added, 1));
        assertEquals("[0000101, 1100101, 0000000]", column(added, 6));
        result("editEventAlarmBD2", 1, 2025, 1, 1, 7, 0, "0011000");
        assertEquals("[0000101, 0011000, 0000000]", column(result("getEventAlarmBD2"), 6));
        // delete takes a position and renumbers the rest from 0
        call("deleteEventAlarmBD2", 0);
        String alarms = result("getEventAlarmBD2");
        // After deleting position 0, the former alarms 1 and 2 (hours 7 and 8) become positions 0
        // and 1.
        assertEquals("[0, 1]", column(alarms, 0));
        assertEquals("[7, 8]", column(alarms, 4));
    }

    @Test
    public void sleepAfterMinute1200CountsForTheNextDayWithModesRemapped() throws Exception {
        // Day 13 has items at minutes 1200 (twice), 1290 and 1320, that is 20:00, 21:30 and 22:00;
        // day 14 has minute 90, 01:30. Items past minute 1200 are dated to the next day: 21:30 and
        // 22:00 get date 01-14, while 20:00 in mode 1 keeps 01-13.
        band.records.add("sleep", JsonParser.parseString("[{year:25,month:1,day:13,sleepItems:["
                + "{minutes:1200,mode:3},{minutes:1200,mode:1},{minutes:1290,mode:3},{minutes:1320,mode:2}]},"
                + "{year:25,month:1,day:14,sleepItems:[{minutes:90,mode:3}]}]"));
        sync();
        List<String> sleep = new ArrayList<>();
        for (Map<String, Object> item : server.kept(token, "/v19sleep/storeBandList")) {
            sleep.add(time(item.get("date")) + " " + time(item.get("sleepItem")) + " " + item.get("mode"));
        }
        // 20:00 in mode 3 is skipped; device mode 3 becomes 2 and 2 becomes 0
        assertEquals(Arrays.asList("01-13 00:00 01-13 20:00 1", "01-14 00:00 01-13 21:30 2",
                "01-14 00:00 01-13 22:00 0", "01-14 00:00 01-14 01:30 2"), sleep);
    }

    @Test
    public void stepOffsetsAreQuarterHoursFromMidnight() throws Exception {
        // Offsets count quarter hours from midnight: 37 × 15 = 555 minutes is 09:15, and 95 × 15 =
        // 1425 minutes is 23:45.
        band.records.add("steps", JsonParser.parseString("[{year:25,month:1,day:14,stepsItems:["
                + "{offset:0,stepCount:5},{offset:37,stepCount:120},{offset:95,stepCount:40}]}]"));
        sync();
        List<String> steps = new ArrayList<>();
        for (Map<String, Object> item : server.kept(token, "/activity/write")) {
            steps.add(time(item.get("date")) + " " + item.get("step"));
        }
        assertEquals(Arrays.asList("01-14 00:00 5", "01-14 09:15 120", "01-14 23:45 40"), steps);
    }

    @Test
    public void onlySportModel5IsARunAndItsEndRollsOverMidnight() throws Exception {
        // Model 5 starts at minute 1410 plus 10 s, so 23:30:10; adding 40:50 of sport and 4:30 of
        // pause gives 45:20, so it ends at 00:15:20 on the next day. The model-2 item is not
        // uploaded as a run.
        band.records.add("sport", JsonParser.parseString("[{year:25,month:1,day:14,sportItems:["
                + "{sportModel:5,minutes:1410,seconds:10,sportMinute:40,sportSecond:50,pauseMinute:4,pauseSecond:30,distance:6200,calories:410000},"
                + "{sportModel:2,minutes:480,sportMinute:20,distance:1000}]}]"));
        sync();
        List<Map<String, Object>> runs = server.kept(token, "/run/storeList");
        assertEquals(1, runs.size());
        Map<String, Object> run = runs.get(0);
        assertEquals("01-14 00:00", time(run.get("dte")));
        assertEquals("01-14 23:30:10", new SimpleDateFormat("MM-dd HH:mm:ss").format(run.get("startTime")));
        assertEquals("01-15 00:15:20", new SimpleDateFormat("MM-dd HH:mm:ss").format(run.get("endTime")));
        // totalTime counts sport plus pause, 2720 s; the pace below is 2450 s over 6.2 km, about
        // 395.2 s per km, kept as whole seconds.
        assertEquals(45 * 60 + 20L, run.get("totalTime"));
        assertEquals(395L, run.get("averPace")); // (40:50 of sport) / 6200 m, per km
    }

    private void connect() {
        call("connectV19BD2", MAC);
        // The module reports the connection 1000 ms after connecting, so one second of clock time
        // leaves the band connected for the calls that follow.
        idle(1000);
    }

    /** Connects, syncs and waits (at most 5 s) until all six uploads have reported. */
    private void sync() throws InterruptedException {
        connect();
        call("getAllDataBD2");
        idle(2000);
        // The loop waits in real time, draining the looper every 20 ms, so results that need
        // wall-clock time to arrive can post their events; after 5 s it gives up and the assertion
        // fails.
        for (long end = System.currentTimeMillis() + 5000; events.named("didLoadDataV19").isEmpty()
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(events.named("didLoadDataV19").isEmpty());
    }

    private NativeCall call(String method, Object... args) {
        // Calls into the native module by name through the React context, then drains the looper
        // so work the call posted runs before the test reads the result or events.
        NativeCall call = context.callNativeMethod("V19Connect", method, args);
        shadowOf(Looper.getMainLooper()).idle();
        return call;
    }

    private String result(String method, Object... args) {
        return String.valueOf(call(method, args).getResult());
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The data of every event with this name, as JSON. */
    private String data(String name) {
        List<String> data = new ArrayList<>();
        for (JsEvents.Entry entry : events.named(name)) {
            // Strings are wrapped in quotes and other data uses String.valueOf; removing ", "
            // makes the list match compact JSON such as [["MAC","BD2 Test","BD2"]].
            data.add(entry.data instanceof String ? "\"" + entry.data + "\"" : String.valueOf(entry.data));
        }
        return data.toString().replace(", ", ",");
    }

    private BandNotiDatabase database() {
        // A new BandNotiDatabase over the application on each use, so assertions read what the
        // module stored.
        return new BandNotiDatabase(RuntimeEnvironment.getApplication());
    }

    private static String time(Object millis) {
        // SimpleDateFormat accepts epoch milliseconds or a Date here and formats in the default
        // time zone.
        return new SimpleDateFormat("MM-dd HH:mm").format(millis);
    }

    /** One column of the alarm rows JS gets. */
    private static String column(String rows, int index) {
        List<String> column = new ArrayList<>();
        for (com.google.gson.JsonElement row : JsonParser.parseString(rows).getAsJsonArray()) {
            // Each cell is read as a string, so numeric and text cells compare alike in the joined
            // column.
            column.add(row.getAsJsonArray().get(index).getAsString());
        }
        return column.toString();
    }
}
