// Stand-in for the VP band SDK (not served here; a device SDK): the operation manager for V19 bands.
// The bands are simulated (sim.SimBands): scan, connect, reads and writes answer from their state.
package com.veepoo.protocol;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.Code;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.veepoo.protocol.listener.base.IABleConnectStatusListener;
import com.veepoo.protocol.listener.base.IABluetoothStateListener;
import com.veepoo.protocol.listener.base.IBleWriteResponse;
import com.veepoo.protocol.listener.base.IConnectResponse;
import com.veepoo.protocol.listener.base.INotifyResponse;
import com.veepoo.protocol.listener.data.IAlarm2DataListListener;
import com.veepoo.protocol.listener.data.IAllSetDataListener;
import com.veepoo.protocol.listener.data.IBPSettingDataListener;
import com.veepoo.protocol.listener.data.IBatteryDataListener;
import com.veepoo.protocol.listener.data.ICustomSettingDataListener;
import com.veepoo.protocol.listener.data.IDeviceFuctionDataListener;
import com.veepoo.protocol.listener.data.IFindPhonelistener;
import com.veepoo.protocol.listener.data.IHeartWaringDataListener;
import com.veepoo.protocol.listener.data.ILongSeatDataListener;
import com.veepoo.protocol.listener.data.ILowPowerListener;
import com.veepoo.protocol.listener.data.INightTurnWristeDataListener;
import com.veepoo.protocol.listener.data.IOriginData3Listener;
import com.veepoo.protocol.listener.data.IPersonInfoDataListener;
import com.veepoo.protocol.listener.data.IPwdDataListener;
import com.veepoo.protocol.listener.data.IScreenLightListener;
import com.veepoo.protocol.listener.data.IScreenLightTimeListener;
import com.veepoo.protocol.listener.data.IScreenStyleListener;
import com.veepoo.protocol.listener.data.ISleepDataListener;
import com.veepoo.protocol.listener.data.ISocialMsgDataListener;
import com.veepoo.protocol.listener.data.ISportModelOriginListener;
import com.veepoo.protocol.listener.oad.OnUpdateCheckListener;
import com.veepoo.protocol.model.datas.AlarmData2;
import com.veepoo.protocol.model.datas.AllSetData;
import com.veepoo.protocol.model.datas.BatteryData;
import com.veepoo.protocol.model.datas.BpSettingData;
import com.veepoo.protocol.model.datas.FunctionDeviceSupportData;
import com.veepoo.protocol.model.datas.FunctionSocailMsgData;
import com.veepoo.protocol.model.datas.HalfHourBpData;
import com.veepoo.protocol.model.datas.HalfHourRateData;
import com.veepoo.protocol.model.datas.HeartWaringData;
import com.veepoo.protocol.model.datas.LongSeatData;
import com.veepoo.protocol.model.datas.LowPowerData;
import com.veepoo.protocol.model.datas.NightTurnWristeData;
import com.veepoo.protocol.model.datas.OriginData3;
import com.veepoo.protocol.model.datas.OriginHalfHourData;
import com.veepoo.protocol.model.datas.PersonInfoData;
import com.veepoo.protocol.model.datas.PwdData;
import com.veepoo.protocol.model.datas.ScreenLightData;
import com.veepoo.protocol.model.datas.ScreenLightTimeData;
import com.veepoo.protocol.model.datas.ScreenStyleData;
import com.veepoo.protocol.model.datas.SleepPrecisionData;
import com.veepoo.protocol.model.datas.Spo2hOriginData;
import com.veepoo.protocol.model.datas.SportModelOriginHeadData;
import com.veepoo.protocol.model.datas.SportModelOriginItemData;
import com.veepoo.protocol.model.datas.TimeData;
import com.veepoo.protocol.model.enums.EBPDetectModel;
import com.veepoo.protocol.model.enums.EFunctionStatus;
import com.veepoo.protocol.model.enums.EOprateStauts;
import com.veepoo.protocol.model.settings.Alarm2Setting;
import com.veepoo.protocol.model.settings.AllSetSetting;
import com.veepoo.protocol.model.settings.BpSetting;
import com.veepoo.protocol.model.settings.ContentSetting;
import com.veepoo.protocol.model.settings.CustomSetting;
import com.veepoo.protocol.model.settings.CustomSettingData;
import com.veepoo.protocol.model.settings.HeartWaringSetting;
import com.veepoo.protocol.model.settings.LongSeatSetting;
import com.veepoo.protocol.model.settings.NightTurnWristSetting;
import com.veepoo.protocol.model.settings.OadSetting;
import com.veepoo.protocol.model.settings.ScreenSetting;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import sim.SimBands;

/**
 * One manager per process, reached through getMangerInstance. It speaks to the simulated V19 bands
 * (sim.SimBands): every answer is posted on the main looper, as a band answers later. A scan
 * reports the bands in range (a V19 band's scan record starts with byte 3) and stops after
 * SCAN_MILLIS. Reads and writes need the connected band: without one the write response gets
 * Code.REQUEST_FAILED and no listener hears anything. What the app writes is kept in the band's
 * kept map under the keys below and comes back through the matching read. Records come from the
 * band's records: "fiveMinute" (OriginData3), "halfHour" (HalfHourBpData and/or HalfHourRateData
 * fields in one object), "spo2" (Spo2hOriginData), "sleep" (SleepPrecisionData) and "sport"
 * (SportModelOriginHeadData fields plus "items", a list of SportModelOriginItemData), each by
 * the data class's field names, times as "yyyy-MM-dd HH:mm[:ss]".
 */
public class VPOperateManager {
    static final long SCAN_MILLIS = 6000;
    /** What the simulated V19 model reports of itself: its number and how many days it keeps. */
    static final int DEVICE_NUMBER = 19;
    static final int WATCH_DAYS = 3;
    private static final String[] RECORD_KEYS = {"fiveMinute", "halfHour", "spo2", "sleep", "sport"};
    /** A fresh band's settings, where a read finds nothing kept (others read as empty objects). */
    private static final JsonObject DEFAULTS = JsonParser.parseString("{"
            + "\"customSetting\":{\"autoHeartDetect\":\"SUPPORT_CLOSE\",\"autoBpDetect\":\"SUPPORT_CLOSE\","
            + "\"findPhoneUi\":\"SUPPORT_CLOSE\",\"ppg\":\"SUPPORT_CLOSE\",\"longClickLockScreen\":\"SUPPORT_CLOSE\","
            + "\"lowSpo2hRemain\":\"SUPPORT_CLOSE\"},"
            + "\"screenLight\":{\"screenSetting\":{\"startHour\":22,\"endHour\":8,\"level\":3,\"otherLeverl\":3}},"
            + "\"nightTurnWrist\":{\"startTime\":\"0000-00-00 22:00\",\"endTime\":\"0000-00-00 08:00\",\"level\":2}}")
            .getAsJsonObject();
    private static final Type ALARMS = new TypeToken<List<Alarm2Setting>>() { }.getType();
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(TimeData.class, new TypeAdapter<TimeData>() {
        @Override
        public void write(JsonWriter out, TimeData t) throws IOException {
            if (t == null) {
                out.nullValue();
            } else {
                out.value(String.format(Locale.ROOT, "%04d-%02d-%02d %02d:%02d:%02d", t.year, t.month, t.day, t.hour, t.minute, t.second));
            }
        }

        @Override
        public TimeData read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            String[] p = in.nextString().trim().split("[- :]+");
            int[] v = new int[6];
            for (int i = 0; i < p.length && i < 6; i++) {
                v[i] = Integer.parseInt(p[i]);
            }
            return new TimeData(v[0], v[1], v[2], v[3], v[4], v[5]);
        }
    }).create();

    private static VPOperateManager instance;

    /** The band of the open link, the scan in progress (scanId tells a stale end), the status listener. */
    private SimBands.Band linked;
    private SearchResponse scan;
    private int scanId;
    private String statusMac;
    private IABleConnectStatusListener statusListener;

    private VPOperateManager() {
        SimBands.addRangeListener(band -> {
            if (!band.isInRange() && band == linked) {
                drop();
            } else if (band.isInRange() && scan != null) {
                SearchResponse response = scan;
                post(() -> {
                    if (scan == response) {
                        response.onDeviceFounded(found(band));
                    }
                });
            }
        });
    }

    public static synchronized VPOperateManager getMangerInstance(Context context) {
        if (instance == null) {
            instance = new VPOperateManager();
        }
        return instance;
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** The connected band, if it is still one of the simulated bands and in range. */
    private SimBands.Band linked() {
        SimBands.Band band = linked;
        return band != null && band.isInRange() && SimBands.all().contains(band) ? band : null;
    }

    private void link(SimBands.Band band) {
        BluetoothClient.relink(linked, band);
        linked = band;
    }

    /** The link is gone: the status listener registered for the band hears 32 (disconnected). */
    private void drop() {
        SimBands.Band band = linked;
        link(null);
        IABleConnectStatusListener listener = statusListener;
        if (band != null && listener != null && band.mac.equalsIgnoreCase(statusMac)) {
            post(() -> listener.onConnectStatusChanged(band.mac, 32));
        }
    }

    /** The write goes to the connected band, which then answers; without one the write fails. */
    private void onBand(IBleWriteResponse response, Consumer<SimBands.Band> answer) {
        SimBands.Band band = linked();
        post(() -> {
            response.onResponse(band != null ? Code.REQUEST_SUCCESS : Code.REQUEST_FAILED);
            if (band != null) {
                answer.accept(band);
            }
        });
    }

    /** A copy of the band's value under key (a fresh band's if none is kept) as cls. */
    private static <T> T read(SimBands.Band band, String key, Type cls) {
        Object value = band.kept.get(key);
        JsonElement json = value != null ? GSON.toJsonTree(value)
                : DEFAULTS.has(key) ? DEFAULTS.get(key) : new JsonObject();
        return GSON.fromJson(json, cls);
    }

    /** Keeps value (converted to cls by field names) under key and returns a copy of it. */
    private static <T> T keep(SimBands.Band band, String key, Object value, Type cls) {
        band.kept.put(key, GSON.fromJson(GSON.toJsonTree(value), cls));
        return read(band, key, cls);
    }

    // --- Bluetooth, scan and connection

    /** The phone's adapter is not watched here: the listener hears nothing. */
    public void registerBluetoothStateListener(IABluetoothStateListener listener) {
    }

    public void registerConnectStatusListener(String mac, IABleConnectStatusListener listener) {
        statusMac = mac;
        statusListener = listener;
    }

    private static SearchResult found(SimBands.Band band) {
        byte[] name = band.name.getBytes(StandardCharsets.UTF_8);
        // A V19 band leads with a 16-bit service UUID list (length 3), others with the flags (length 2).
        byte[] first = "V19".equals(band.kind) ? new byte[]{3, 0x03, (byte) 0xE7, (byte) 0xFE} : new byte[]{2, 0x01, 0x06};
        byte[] record = new byte[first.length + 2 + name.length];
        System.arraycopy(first, 0, record, 0, first.length);
        record[first.length] = (byte) (name.length + 1);
        record[first.length + 1] = 0x09;
        System.arraycopy(name, 0, record, first.length + 2, name.length);
        return new SearchResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(band.mac.toUpperCase(Locale.ROOT)),
                band.name, -60, record);
    }

    /** Reports every band in range but the connected one, then stops after SCAN_MILLIS. */
    public void startScanDevice(SearchResponse response) {
        if (scan != null) {
            stopScanDevice();
        }
        scan = response;
        int id = ++scanId;
        post(() -> {
            if (id != scanId) {
                return;
            }
            response.onSearchStarted();
            for (SimBands.Band band : SimBands.inRange(null)) {
                if (id == scanId && band != linked()) {
                    response.onDeviceFounded(found(band));
                }
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (id == scanId) {
                scan = null;
                response.onSearchStopped();
            }
        }, SCAN_MILLIS);
    }

    public void stopScanDevice() {
        SearchResponse response = scan;
        scan = null;
        scanId++;
        if (response != null) {
            post(response::onSearchCanceled);
        }
    }

    /** A V19 band in range connects and opens its notifications; anything else fails. */
    public void connectDevice(String mac, String deviceName, IConnectResponse connectResponse, INotifyResponse notifyResponse) {
        post(() -> {
            SimBands.Band band = SimBands.find(mac);
            if (band == null || !band.isInRange() || !"V19".equals(band.kind)) {
                connectResponse.connectState(Code.REQUEST_FAILED, null, false);
                return;
            }
            link(band);
            connectResponse.connectState(Code.REQUEST_SUCCESS, new BleGattProfile(), false);
            notifyResponse.notifyState(Code.REQUEST_SUCCESS);
        });
    }

    public void disconnectWatch(IBleWriteResponse response) {
        post(() -> response.onResponse(Code.REQUEST_SUCCESS));
        drop();
    }

    // --- session setup

    /** Answers the band's number and firmware, the model's functions, and its message and custom settings. */
    public void confirmDevicePwd(IBleWriteResponse response, IPwdDataListener pwdListener,
                                 IDeviceFuctionDataListener functionListener, ISocialMsgDataListener socialMsgListener,
                                 ICustomSettingDataListener customSettingListener, String pwd, boolean is24Hour) {
        // The pwd and is24Hour arguments are ignored: any password is accepted and the 24-hour
        // choice is not kept, unlike the VP band SDK, which sends the password to the band for it
        // to check.
        onBand(response, band -> {
            PwdData pwdData = new PwdData();
            pwdData.setDeviceNumber(DEVICE_NUMBER);
            pwdData.setDeviceVersion(band.firmware);
            pwdData.setDeviceTestVersion("");
            pwdListener.onPwdDataChange(pwdData);
            FunctionDeviceSupportData functions = new FunctionDeviceSupportData();
            functions.setNewCalcSport(EFunctionStatus.SUPPORT);
            functions.setPrecisionSleep(EFunctionStatus.SUPPORT);
            functions.setWathcDay(WATCH_DAYS);
            functions.setContactMsgLength(20);
            functions.setAllMsgLength(4);
            functionListener.onFunctionSupportDataChange(functions);
            socialMsgListener.onSocialMsgSupportDataChange(read(band, "socialMsg", FunctionSocailMsgData.class));
            customSettingListener.OnSettingDataChange(read(band, "customSetting", CustomSettingData.class));
        });
    }

    public void syncPersonInfo(IBleWriteResponse response, IPersonInfoDataListener listener, PersonInfoData personInfo) {
        onBand(response, band -> {
            keep(band, "personInfo", personInfo, PersonInfoData.class);
            listener.OnPersoninfoDataChange(EOprateStauts.SUCCESS);
        });
    }

    // --- recorded data

    /** The band's records of kind key on the day daysBack days before today, from 5-minute slot `from` on. */
    private static <T> List<T> records(SimBands.Band band, String key, int daysBack, int from, Class<T> cls) {
        List<T> result = new ArrayList<>();
        LocalDate day = LocalDate.now().minusDays(daysBack);
        for (JsonElement element : band.records(key)) {
            JsonObject record = element.getAsJsonObject();
            TimeData t = GSON.fromJson(record.get(record.has("mTime") ? "mTime" : record.has("time") ? "time" : "date"), TimeData.class);
            if (LocalDate.of(t.year, t.month, t.day).equals(day) && t.hour * 12 + t.minute / 5 + 1 >= from) {
                result.add(GSON.fromJson(record, cls));
            }
        }
        return result;
    }

    /** The origin data of each day from daysBack down to today (from slot `from` on the first), then complete. */
    private void readOrigin(IBleWriteResponse response, IOriginData3Listener listener, int firstDaysBack, int lastDaysBack, int from) {
        onBand(response, band -> {
            for (int d = firstDaysBack; d >= lastDaysBack; d--) {
                int slot = d == firstDaysBack ? from : 1;
                listener.onOriginFiveMinuteListDataChange(records(band, "fiveMinute", d, slot, OriginData3.class));
                OriginHalfHourData halfHour = new OriginHalfHourData();
                for (JsonObject r : records(band, "halfHour", d, slot, JsonObject.class)) {
                    if (r.has("highValue")) {
                        halfHour.getHalfHourBps().add(GSON.fromJson(r, HalfHourBpData.class));
                    }
                    if (r.has("rateValue")) {
                        halfHour.getHalfHourRateDatas().add(GSON.fromJson(r, HalfHourRateData.class));
                    }
                }
                listener.onOriginHalfHourDataChange(halfHour);
                listener.onOriginSpo2OriginListDataChange(records(band, "spo2", d, slot, Spo2hOriginData.class));
                listener.onOriginHRVOriginListDataChange(new ArrayList<>());
            }
            listener.onReadOriginComplete();
        });
    }

    /** The last `days` days, today included. */
    public void readOriginData(IBleWriteResponse response, IOriginData3Listener listener, int days) {
        readOrigin(response, listener, days - 1, 0, 1);
    }

    /** One day (`day` days before today) from 5-minute slot `position` (1 = 00:00) on. */
    public void readOriginDataSingleDay(IBleWriteResponse response, IOriginData3Listener listener, int day, int position, int watchDataDay) {
        readOrigin(response, listener, day, day, position);
    }

    /** The sleep nights of the last watchDataDay days. */
    public void readSleepData(IBleWriteResponse response, ISleepDataListener listener, int watchDataDay) {
        onBand(response, band -> {
            for (int d = watchDataDay - 1; d >= 0; d--) {
                for (SleepPrecisionData night : records(band, "sleep", d, 1, SleepPrecisionData.class)) {
                    listener.onSleepDataChange(night);
                }
            }
            listener.onReadSleepComplete();
        });
    }

    /** The sport runs of the days the band keeps: each head, then its items. */
    public void readSportModelOrigin(IBleWriteResponse response, ISportModelOriginListener listener) {
        onBand(response, band -> {
            for (int d = WATCH_DAYS - 1; d >= 0; d--) {
                for (JsonObject run : records(band, "sport", d, 1, JsonObject.class)) {
                    listener.onHeadChangeListListener(GSON.fromJson(run, SportModelOriginHeadData.class));
                    listener.onItemChangeListListener(GSON.fromJson(run.get("items"),
                            new TypeToken<List<SportModelOriginItemData>>() { }.getType()));
                }
            }
            listener.onReadOriginComplete();
        });
    }

    public void readBattery(IBleWriteResponse response, IBatteryDataListener listener) {
        onBand(response, band -> {
            BatteryData data = new BatteryData();
            data.setBatteryLevel(band.battery);
            listener.onDataChange(data);
        });
    }

    /** The band forgets its records. */
    public void clearDeviceData(IBleWriteResponse response) {
        onBand(response, band -> {
            for (String key : RECORD_KEYS) {
                band.records.remove(key);
            }
        });
    }

    // --- settings kept on the band

    public void settingLongSeat(IBleWriteResponse response, LongSeatSetting setting, ILongSeatDataListener listener) {
        onBand(response, band -> listener.onLongSeatDataChange(keep(band, "longSeat", setting, LongSeatData.class)));
    }

    public void readLongSeat(IBleWriteResponse response, ILongSeatDataListener listener) {
        onBand(response, band -> listener.onLongSeatDataChange(read(band, "longSeat", LongSeatData.class)));
    }

    public void settingSpo2hAutoDetect(IBleWriteResponse response, IAllSetDataListener listener, AllSetSetting setting) {
        onBand(response, band -> listener.onAllSetDataChangeListener(keep(band, "spo2hAutoDetect", setting, AllSetData.class)));
    }

    public void readSpo2hAutoDetect(IBleWriteResponse response, IAllSetDataListener listener) {
        onBand(response, band -> listener.onAllSetDataChangeListener(read(band, "spo2hAutoDetect", AllSetData.class)));
    }

    public void readCustomSetting(IBleWriteResponse response, ICustomSettingDataListener listener) {
        onBand(response, band -> listener.OnSettingDataChange(read(band, "customSetting", CustomSettingData.class)));
    }

    /** Switches take the written value; a status slot written as UNSUPPORT (or not at all) stays as it was. */
    public void changeCustomSetting(IBleWriteResponse response, ICustomSettingDataListener listener, CustomSetting setting) {
        onBand(response, band -> {
            CustomSettingData data = read(band, "customSetting", CustomSettingData.class);
            data.setAutoBpDetect(setting.isAutoBpDetect() ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
            data.setAutoHeartDetect(setting.isAutoHeartDetect() ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
            data.setFindPhoneUi(written(setting.getFindPhoneUi(), data.getFindPhoneUi()));
            data.setLowSpo2hRemain(written(setting.getLowSpo2hRemain(), data.getLowSpo2hRemain()));
            data.setPpg(written(setting.getPpg(), data.getPpg()));
            data.setLongClickLockScreen(written(setting.getIsOpenLongClickLockScreen(), data.getLongClickLockScreen()));
            listener.OnSettingDataChange(keep(band, "customSetting", data, CustomSettingData.class));
        });
    }

    private static EFunctionStatus written(EFunctionStatus value, EFunctionStatus was) {
        return value == null || value == EFunctionStatus.UNSUPPORT ? was : value;
    }

    /** The simulated band has no find-phone button: the listener is never called. */
    public void settingFindPhoneListener(IFindPhonelistener listener) {
    }

    public void settingLowpower(IBleWriteResponse response, ILowPowerListener listener, boolean open) {
        LowPowerData data = new LowPowerData();
        data.setOpenState(open ? 1 : 0);
        onBand(response, band -> listener.onLowpowerDataDataChange(keep(band, "lowPower", data, LowPowerData.class)));
    }

    public void readLowPower(IBleWriteResponse response, ILowPowerListener listener) {
        onBand(response, band -> listener.onLowpowerDataDataChange(read(band, "lowPower", LowPowerData.class)));
    }

    public void settingHeartWarning(IBleWriteResponse response, IHeartWaringDataListener listener, HeartWaringSetting setting) {
        onBand(response, band -> listener.onHeartWaringDataChange(keep(band, "heartWarning", setting, HeartWaringData.class)));
    }

    public void readHeartWarning(IBleWriteResponse response, IHeartWaringDataListener listener) {
        onBand(response, band -> listener.onHeartWaringDataChange(read(band, "heartWarning", HeartWaringData.class)));
    }

    public void readSocialMsg(IBleWriteResponse response, ISocialMsgDataListener listener) {
        onBand(response, band -> listener.onSocialMsgSupportDataChange(read(band, "socialMsg", FunctionSocailMsgData.class)));
    }

    public void settingSocialMsg(IBleWriteResponse response, ISocialMsgDataListener listener, FunctionSocailMsgData data) {
        onBand(response, band -> listener.onSocialMsgSupportDataChange(keep(band, "socialMsg", data, FunctionSocailMsgData.class)));
    }

    public void readScreenStyle(IBleWriteResponse response, IScreenStyleListener listener) {
        onBand(response, band -> listener.onScreenStyleDataChange(read(band, "screenStyle", ScreenStyleData.class)));
    }

    public void settingScreenStyle(IBleWriteResponse response, IScreenStyleListener listener, int style) {
        ScreenStyleData data = new ScreenStyleData();
        data.setScreenStyle(style);
        onBand(response, band -> listener.onScreenStyleDataChange(keep(band, "screenStyle", data, ScreenStyleData.class)));
    }

    /** A level below 0 writes nothing: the band answers its current setting. */
    public void settingScreenLight(IBleWriteResponse response, IScreenLightListener listener, ScreenSetting setting) {
        ScreenLightData data = new ScreenLightData();
        data.setScreenSetting(setting);
        onBand(response, band -> listener.onScreenLightDataChange(setting.getLevel() < 0
                ? read(band, "screenLight", ScreenLightData.class) : keep(band, "screenLight", data, ScreenLightData.class)));
    }

    public void setScreenLightTime(IBleWriteResponse response, IScreenLightTimeListener listener, int duration) {
        ScreenLightTimeData data = new ScreenLightTimeData();
        data.setCurrentDuration(duration);
        onBand(response, band -> listener.onScreenLightTimeDataChange(keep(band, "screenLightTime", data, ScreenLightTimeData.class)));
    }

    public void readScreenLightTime(IBleWriteResponse response, IScreenLightTimeListener listener) {
        onBand(response, band -> listener.onScreenLightTimeDataChange(read(band, "screenLightTime", ScreenLightTimeData.class)));
    }

    public void settingNightTurnWriste(IBleWriteResponse response, INightTurnWristeDataListener listener, NightTurnWristSetting setting) {
        NightTurnWristeData data = GSON.fromJson(GSON.toJsonTree(setting), NightTurnWristeData.class);
        data.setNightTureWirsteStatusOpen(setting.isOpen());
        onBand(response, band -> listener.onNightTurnWristeDataChange(keep(band, "nightTurnWrist", data, NightTurnWristeData.class)));
    }

    public void readNightTurnWriste(IBleWriteResponse response, INightTurnWristeDataListener listener) {
        onBand(response, band -> listener.onNightTurnWristeDataChange(read(band, "nightTurnWrist", NightTurnWristeData.class)));
    }

    public void settingDetectBP(IBleWriteResponse response, IBPSettingDataListener listener, BpSetting setting) {
        BpSettingData data = GSON.fromJson(GSON.toJsonTree(setting), BpSettingData.class);
        data.setModel(setting.isOpen() ? EBPDetectModel.DETECT_MODEL_PRIVATE : EBPDetectModel.DETECT_MODEL_PUBLIC);
        onBand(response, band -> listener.onDataChange(keep(band, "detectBp", data, BpSettingData.class)));
    }

    public void readDetectBP(IBleWriteResponse response, IBPSettingDataListener listener) {
        onBand(response, band -> listener.onDataChange(read(band, "detectBp", BpSettingData.class)));
    }

    // --- alarms (kept under "alarm2"; ids count from 1)

    /** The connected band's alarms (none without a band). */
    public List<Alarm2Setting> getAlarm2List() {
        SimBands.Band band = linked();
        return band == null || !band.kept.containsKey("alarm2") ? new ArrayList<>() : read(band, "alarm2", ALARMS);
    }

    /** Applies change to the band's alarms, keeps them and answers the new list. */
    private void alarms(IBleWriteResponse response, IAlarm2DataListListener listener, Consumer<List<Alarm2Setting>> change) {
        onBand(response, band -> {
            List<Alarm2Setting> alarms = band.kept.containsKey("alarm2") ? read(band, "alarm2", ALARMS) : new ArrayList<>();
            change.accept(alarms);
            AlarmData2 data = new AlarmData2();
            data.setAlarm2SettingList(keep(band, "alarm2", alarms, ALARMS));
            listener.onAlarmDataChangeListListener(data);
        });
    }

    public void addAlarm2(IBleWriteResponse response, IAlarm2DataListListener listener, Alarm2Setting alarm) {
        alarms(response, listener, list -> {
            Alarm2Setting added = GSON.fromJson(GSON.toJsonTree(alarm), Alarm2Setting.class);
            added.setAlarmId(list.stream().mapToInt(Alarm2Setting::getAlarmId).max().orElse(0) + 1);
            list.add(added);
        });
    }

    public void modifyAlarm2(IBleWriteResponse response, IAlarm2DataListListener listener, Alarm2Setting alarm) {
        alarms(response, listener, list -> list.replaceAll(a -> a.getAlarmId() == alarm.getAlarmId() ? alarm : a));
    }

    public void deleteAlarm2(IBleWriteResponse response, IAlarm2DataListListener listener, Alarm2Setting alarm) {
        alarms(response, listener, list -> list.removeIf(a -> a.getAlarmId() == alarm.getAlarmId()));
    }

    // --- phone and app notifications pushed to the band

    public void sendSocialMsgContent(IBleWriteResponse response, ContentSetting content) {
        onBand(response, band -> band.show(GSON.toJson(content)));
    }

    public void offhookOrIdlePhone(IBleWriteResponse response) {
        onBand(response, band -> band.show("phone off-hook or idle"));
    }

    // --- firmware

    /** There is no newer firmware than the connected band's; without a band the check fails. */
    public void checkVersionAndFile(OadSetting setting, OnUpdateCheckListener listener) {
        SimBands.Band band = linked();
        post(() -> {
            if (band == null) {
                listener.onCheckFail(Code.REQUEST_FAILED);
            } else {
                listener.onNetVersionInfo(setting.getDeviceNumber(), band.firmware, "");
            }
        });
    }
}
