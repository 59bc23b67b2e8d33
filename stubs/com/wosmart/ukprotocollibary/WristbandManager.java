// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.inuker.bluetooth.library.BluetoothClient;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerAlarmPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerAlarmsPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerBeginPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerBpListItemPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerBpListPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerDeviceInfoPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerFunctionPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerNotifyPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerPrivateBpPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerRateItemPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerRateListPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerScreenStylePacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerSitPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerSleepPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerSpo2Packet;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerSportPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerStepPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerTodaySumSportPacket;
import com.wosmart.ukprotocollibary.model.db.GlobalGreenDAO;
import com.wosmart.ukprotocollibary.model.enums.DeviceFunctionStatus;
import com.wosmart.ukprotocollibary.model.enums.DeviceLanguage;
import com.wosmart.ukprotocollibary.model.enums.NotifyType;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import sim.SimBands;

/**
 * Entry point to one wristband: scan, connect and log in, request synced records, and read or
 * change band settings. Here the bands are the simulated "BD2" bands of {@link SimBands}: a scan
 * finds those in range, a connect links to one in range (a band out of range never answers), and
 * a band leaving range drops the link. What the app writes is kept in the band's {@code kept} map
 * under the names below and read back by the matching request; a sync sends the band's
 * {@code records}, shaped as the packets they fill (field names of the applicationlayer classes,
 * years counted from 2000): "steps", "sleep", "sport" (one packet each), "rates", "temperatures",
 * "bp" (items of one list packet each) and "spo2" (one packet each). Every reply reaches the
 * registered {@link WristbandManagerCallback}s and the current {@link WristbandScanCallback}
 * posted on the main looper, as a device answers later; commands whose result the callers check
 * return whether they could be sent (a link is up).
 */
public class WristbandManager {

    /** How long a scan runs before it stops by itself. */
    private static final long SCAN_MILLIS = 10_000;
    private static final Gson GSON = new Gson();
    private static WristbandManager instance;

    static {
        SimBands.addRangeListener(band -> {
            WristbandManager manager = instance;
            if (manager != null) {
                manager.rangeChanged(band);
            }
        });
    }

    private final Context context;
    private final List<WristbandManagerCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private WristbandScanCallback scanCallback;
    private Runnable scanEnd;
    /** The band the link is up with, or null. */
    private SimBands.Band linked;

    private WristbandManager(Context context) {
        this.context = context;
    }

    /** One manager per application (a new application, as each Robolectric test has, starts afresh). */
    public static synchronized WristbandManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new WristbandManager(application);
        }
        return instance;
    }

    // ---- callbacks ----

    public void registerCallback(WristbandManagerCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unRegisterCallback(WristbandManagerCallback callback) {
        callbacks.remove(callback);
    }

    public boolean isCallbackRegistered(WristbandManagerCallback callback) {
        return callbacks.contains(callback);
    }

    // ---- scan, connection, login ----

    /** Starts a scan reporting to {@code callback}; it stops after {@link #SCAN_MILLIS} ({@code longScan} is ignored). */
    public void startScan(boolean longScan, WristbandScanCallback callback) {
        main.removeCallbacks(scanEnd);
        scanCallback = callback;
        scanEnd = () -> {
            if (scanCallback == callback) {
                scanCallback = null;
                callback.onStopLeScan();
            }
        };
        toScan(callback, WristbandScanCallback::onStartLeScan);
        for (SimBands.Band band : SimBands.inRange("BD2")) {
            found(band);
        }
        main.postDelayed(scanEnd, SCAN_MILLIS);
    }

    public void stopScan() {
        WristbandScanCallback callback = scanCallback;
        if (callback != null) {
            main.removeCallbacks(scanEnd);
            scanCallback = null;
            main.post(callback::onStopLeScan);
        }
    }

    public void connect(String address) {
        SimBands.Band band = SimBands.find(address);
        if (band != null && band.isInRange() && band.kind.equals("BD2")) {
            link(band);
            toLinked(band, c -> c.onConnectionStateChange(true));
        }
    }

    public void startLoginProcess(String userId) {
        if (linked != null) {
            linked.kept.put("userId", userId);
            toLinked(linked, c -> c.onLoginStateChange(3));
        }
    }

    public boolean isConnect() {
        return linked != null;
    }

    /** Drops the link; nothing is reported, as the app closed it itself. */
    public void close() {
        link(null);
    }

    /** The band forgets the user it was bound to by the login. */
    public boolean sendRemoveBondCommand() {
        if (linked == null) {
            return false;
        }
        linked.kept.remove("userId");
        return true;
    }

    // ---- device info and data sync ----

    public void requestDeviceInfo() {
        answer(c -> c.onDeviceInfo(new ApplicationLayerDeviceInfoPacket()));
    }

    public void sendFunctionReq() {
        if (linked != null) {
            ApplicationLayerFunctionPacket function = new ApplicationLayerFunctionPacket();
            function.setAutoLock((DeviceFunctionStatus) linked.kept.getOrDefault("autoLock", DeviceFunctionStatus.SUPPORT_CLOSE));
            answer(c -> c.onDeviceFunction(function));
        }
    }

    public void readBatteryLevel() {
        if (linked != null) {
            int battery = linked.battery;
            answer(c -> c.onBatteryRead(battery));
        }
    }

    /** Asks the band to send its stored records (begin, record callbacks, end); the SDK's store keeps them too. */
    public void sendDataRequest() {
        SimBands.Band band = linked;
        if (band == null) {
            return;
        }
        GlobalGreenDAO store = GlobalGreenDAO.getInstance();
        answer(c -> c.onSyncDataBegin(new ApplicationLayerBeginPacket()));
        records(band, "steps", ApplicationLayerStepPacket.class, "sport", WristbandManagerCallback::onStepDataReceiveIndication);
        records(band, "sleep", ApplicationLayerSleepPacket.class, "sleep", WristbandManagerCallback::onSleepDataReceiveIndication);
        ApplicationLayerRateListPacket rates = rateList(band, "rates");
        ApplicationLayerRateListPacket temperatures = rateList(band, "temperatures");
        ApplicationLayerBpListPacket bp = new ApplicationLayerBpListPacket();
        for (JsonElement record : band.records("bp")) {
            bp.bpListItemPackets.add(GSON.fromJson(record, ApplicationLayerBpListItemPacket.class));
        }
        store.save("hrp", rates);
        store.save("hrp", temperatures);
        store.save("hrp", bp);
        answer(c -> c.onRateList(rates));
        answer(c -> c.onTemperatureList(temperatures));
        answer(c -> c.onBpList(bp));
        records(band, "sport", ApplicationLayerSportPacket.class, "sport", WristbandManagerCallback::onSportDataReceiveIndication);
        records(band, "spo2", ApplicationLayerSpo2Packet.class, "hrp", WristbandManagerCallback::onSpo2DataReceive);
        answer(c -> c.onSyncDataEnd(new ApplicationLayerTodaySumSportPacket()));
    }

    /** Each of the band's records under key, as type: kept in the SDK's store table and sent to the callbacks. */
    private <T> void records(SimBands.Band band, String key, Class<T> type, String table, BiConsumer<WristbandManagerCallback, T> callback) {
        for (JsonElement record : band.records(key)) {
            T packet = GSON.fromJson(record, type);
            GlobalGreenDAO.getInstance().save(table, packet);
            answer(c -> callback.accept(c, packet));
        }
    }

    /** Tells the band the sync is over; its records stay. */
    public void setDataSyncEnd() {
    }

    public void enableImmediateAlert(boolean enable) {
        if (linked != null && enable) {
            linked.show("alert");
        }
    }

    // ---- measurement settings ----

    public boolean setContinueHrp(boolean enable, int intervalMinutes) {
        return keep("continueHrp", enable) && keep("continueHrpInterval", intervalMinutes);
    }

    /** Sends the heart rate parameters kept by {@link #setContinueHrp}. */
    public boolean setHrpParams() {
        return linked != null;
    }

    public boolean sendContinueHrpParamRequest() {
        if (linked == null) {
            return false;
        }
        boolean enable = (Boolean) linked.kept.getOrDefault("continueHrp", false);
        int interval = (Integer) linked.kept.getOrDefault("continueHrpInterval", 0);
        answer(c -> c.onHrpContinueParamRsp(enable, interval));
        return true;
    }

    public boolean setTemperatureControl(ApplicationLayerTemperatureControlPacket packet) {
        return keep("temperatureControl", packet);
    }

    public boolean setBp2Control(ApplicationLayerBp2ControlPacket packet) {
        return keep("bp2Control", packet);
    }

    /** Asks for the blood pressure measuring switch kept by {@link #setBp2Control}. */
    public boolean setBpControlRequest() {
        if (linked == null) {
            return false;
        }
        Object packet = linked.kept.getOrDefault("bp2Control", new ApplicationLayerBp2ControlPacket());
        answer(c -> c.onBp2Control((ApplicationLayerBp2ControlPacket) packet));
        return true;
    }

    public boolean setPrivateBp(ApplicationLayerPrivateBpPacket packet) {
        return keep("privateBp", packet);
    }

    /** Reads the private blood-pressure setting synchronously; null when nothing was read. */
    public ApplicationLayerPrivateBpPacket readPrivateBp() {
        return linked != null ? (ApplicationLayerPrivateBpPacket) linked.kept.get("privateBp") : null;
    }

    // ---- reminders and display settings ----

    public boolean setLongSit(ApplicationLayerSitPacket packet) {
        return keep("longSit", packet);
    }

    public boolean sendLongSitRequest() {
        return request("longSit", new ApplicationLayerSitPacket(), (c, v) -> c.onLongSitSettingReceive((ApplicationLayerSitPacket) v));
    }

    public boolean setTurnOverWrist(boolean enable) {
        return keep("turnOverWrist", enable);
    }

    public boolean sendTurnOverWristRequest() {
        return request("turnOverWrist", false, (c, v) -> c.onTurnOverWristSettingReceive((Boolean) v));
    }

    @SuppressWarnings("unchecked")
    public boolean setNotifyMode(NotifyType type, boolean enable) {
        if (linked == null) {
            return false;
        }
        ((Map<NotifyType, Boolean>) linked.kept.computeIfAbsent("notifyMode", k -> new EnumMap<>(NotifyType.class))).put(type, enable);
        return true;
    }

    @SuppressWarnings("unchecked")
    public boolean sendNotifyModeRequest() {
        if (linked == null) {
            return false;
        }
        Map<NotifyType, Boolean> modes = (Map<NotifyType, Boolean>) linked.kept.getOrDefault("notifyMode", new EnumMap<>(NotifyType.class));
        ApplicationLayerNotifyPacket packet = new ApplicationLayerNotifyPacket();
        packet.call = status(modes, NotifyType.CALL);
        packet.sms = status(modes, NotifyType.SMS);
        packet.facebook = status(modes, NotifyType.FACEBOOK);
        packet.whatsApp = status(modes, NotifyType.WHATSAPP);
        packet.instagram = status(modes, NotifyType.INSTAGRAM);
        packet.gmail = status(modes, NotifyType.GMAIL);
        packet.messenger = status(modes, NotifyType.MESSENGER);
        packet.line = status(modes, NotifyType.LINE);
        packet.kakaoTalk = status(modes, NotifyType.KAKAOTALK);
        packet.other = status(modes, NotifyType.OTHER);
        answer(c -> c.onNotifyModeSettingReceive(packet));
        return true;
    }

    /** The band keeps its own copy of the alarms. */
    public boolean setClocks(ApplicationLayerAlarmsPacket alarms) {
        return keep("alarms", copy(alarms));
    }

    public void setClocksSyncRequest() {
        request("alarms", new ApplicationLayerAlarmsPacket(), (c, v) -> c.onAlarmsDataReceive(copy((ApplicationLayerAlarmsPacket) v)));
    }

    public void settingHomePager(int style) {
        keep("homePager", style);
    }

    public void requestHomePager() {
        request("homePager", 0, (c, v) -> {
            ApplicationLayerScreenStylePacket packet = new ApplicationLayerScreenStylePacket();
            packet.curIndex = (Integer) v;
            c.onHomePager(packet);
        });
    }

    public void settingScreenLight(int level) {
        keep("screenLight", level);
    }

    public void requestScreenLight() {
        request("screenLight", 0, (c, v) -> c.onScreenLight((Integer) v));
    }

    public void settingScreenLightDuration(int seconds) {
        keep("screenLightDuration", seconds);
    }

    public void sendScreenLightDurationReq() {
        request("screenLightDuration", 0, (c, v) -> c.onScreenLightDuration((Integer) v));
    }

    public void settingLanguage(DeviceLanguage language) {
        keep("language", language);
    }

    public void sendDeviceLanguageReq() {
        request("language", DeviceLanguage.LANGUAGE_ENGLISH, (c, v) -> c.onLanguage((DeviceLanguage) v));
    }

    // ---- phone notifications shown on the band ----

    public void sendCallNotifyInfo(String phoneNumber) {
        if (linked != null) {
            linked.show("call " + phoneNumber);
        }
    }

    public void sendCallRejectNotifyInfo() {
        if (linked != null) {
            linked.show("call ended");
        }
    }

    public void sendOtherNotifyInfo(NotifyType type, String text) {
        if (linked != null) {
            linked.show(type + " " + text);
        }
    }

    // ---- the simulated band and link ----

    /** The link is up with band (or none): the phone's Bluetooth, which BluetoothKit asks, knows it too. */
    private void link(SimBands.Band band) {
        BluetoothClient.relink(linked, band);
        linked = band;
    }

    private void rangeChanged(SimBands.Band band) {
        if (!band.isInRange() && linked != null && linked.mac.equalsIgnoreCase(band.mac)) {
            link(null);
            for (WristbandManagerCallback callback : callbacks) {
                main.post(() -> callback.onConnectionStateChange(false));
            }
        } else if (band.isInRange() && band.kind.equals("BD2") && scanCallback != null) {
            found(band);
        }
    }

    /** Reports a band to the current scan, as its advertisement: flags, a 16-bit service UUID list without FEE7, the name. */
    private void found(SimBands.Band band) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(new byte[]{2, 0x01, 0x06, 3, 0x03, 0x0D, 0x18}, 0, 7);
        byte[] name = band.name.getBytes(StandardCharsets.UTF_8);
        bytes.write(name.length + 1);
        bytes.write(0x09);
        bytes.write(name, 0, name.length);
        ScanRecord record = ScanRecord.parseFromBytes(bytes.toByteArray());
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(band.mac);
        try {
            // The Bluetooth stack remembers the advertised name; under Robolectric, in the device's shadow.
            Object shadow = Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class).invoke(null, device);
            shadow.getClass().getMethod("setName", String.class).invoke(shadow, band.name);
        } catch (ReflectiveOperationException e) {
            // not under Robolectric: the platform's stack has the name
        }
        toScan(scanCallback, c -> c.onWristbandDeviceFind(device, -60, record));
    }

    /** Posts to a scan callback, if its scan is still the current one then. */
    private void toScan(WristbandScanCallback callback, Consumer<WristbandScanCallback> event) {
        main.post(() -> {
            if (scanCallback == callback) {
                event.accept(callback);
            }
        });
    }

    /** Posts to the callbacks, if the link with the band is still up then. */
    private void toLinked(SimBands.Band band, Consumer<WristbandManagerCallback> event) {
        main.post(() -> {
            if (linked == band) {
                callbacks.forEach(event);
            }
        });
    }

    private void answer(Consumer<WristbandManagerCallback> event) {
        if (linked != null) {
            toLinked(linked, event);
        }
    }

    private boolean keep(String key, Object value) {
        if (linked == null) {
            return false;
        }
        linked.kept.put(key, value);
        return true;
    }

    private boolean request(String key, Object unset, BiConsumer<WristbandManagerCallback, Object> reply) {
        if (linked == null) {
            return false;
        }
        Object value = linked.kept.getOrDefault(key, unset);
        answer(c -> reply.accept(c, value));
        return true;
    }

    private static ApplicationLayerRateListPacket rateList(SimBands.Band band, String key) {
        ApplicationLayerRateListPacket packet = new ApplicationLayerRateListPacket();
        for (JsonElement record : band.records(key)) {
            packet.rateList.add(GSON.fromJson(record, ApplicationLayerRateItemPacket.class));
        }
        return packet;
    }

    private static DeviceFunctionStatus status(Map<NotifyType, Boolean> modes, NotifyType type) {
        return modes.getOrDefault(type, false) ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE;
    }

    private static ApplicationLayerAlarmsPacket copy(ApplicationLayerAlarmsPacket alarms) {
        ApplicationLayerAlarmsPacket copy = new ApplicationLayerAlarmsPacket();
        for (ApplicationLayerAlarmPacket alarm : alarms.getAlarms()) {
            ApplicationLayerAlarmPacket item = new ApplicationLayerAlarmPacket();
            item.setId(alarm.getId());
            item.setmYear(alarm.getYear());
            item.setmMonth(alarm.getMonth());
            item.setmDay(alarm.getDay());
            item.setmHour(alarm.getHour());
            item.setmMinute(alarm.getMinute());
            item.setmDayFlags(alarm.getDayFlags());
            copy.add(item);
        }
        return copy;
    }
}
