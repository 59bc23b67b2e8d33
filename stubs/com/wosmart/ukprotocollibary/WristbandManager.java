// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary;

import android.content.Context;

import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerAlarmsPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerPrivateBpPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerSitPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;
import com.wosmart.ukprotocollibary.model.enums.DeviceLanguage;
import com.wosmart.ukprotocollibary.model.enums.NotifyType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point to one wristband: scan, connect and log in, request synced records, and read or
 * change band settings. Replies are meant to reach the registered {@link WristbandManagerCallback}s
 * and the current {@link WristbandScanCallback}; here no band is present, so every command is a
 * no-op and nothing is reported.
 *
 * <p>Boolean results: commands whose result the callers check for "request sent" return true
 * (nothing can fail without a link); {@link #isConnect()} returns false (never connected) and
 * {@link #readPrivateBp()} returns null (nothing read).
 */
public class WristbandManager {

    private static WristbandManager instance;

    private final Context context;
    private final List<WristbandManagerCallback> callbacks = new CopyOnWriteArrayList<>();
    private WristbandScanCallback scanCallback;

    private WristbandManager(Context context) {
        this.context = context;
    }

    public static synchronized WristbandManager getInstance(Context context) {
        if (instance == null) {
            instance = new WristbandManager(context);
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

    /** Starts a BLE scan reporting to {@code callback}; {@code longScan} is ignored here. */
    public void startScan(boolean longScan, WristbandScanCallback callback) {
        scanCallback = callback;
    }

    public void stopScan() {
        scanCallback = null;
    }

    public void connect(String address) {
    }

    public void startLoginProcess(String userId) {
    }

    public boolean isConnect() {
        return false;
    }

    public void close() {
    }

    public boolean sendRemoveBondCommand() {
        return true;
    }

    // ---- device info and data sync ----

    public void requestDeviceInfo() {
    }

    public void sendFunctionReq() {
    }

    public void readBatteryLevel() {
    }

    /** Asks the band to send its stored records (begin, record callbacks, end). */
    public void sendDataRequest() {
    }

    public void setDataSyncEnd() {
    }

    public void enableImmediateAlert(boolean enable) {
    }

    // ---- measurement settings ----

    public boolean setContinueHrp(boolean enable, int intervalMinutes) {
        return true;
    }

    public boolean setHrpParams() {
        return true;
    }

    public boolean sendContinueHrpParamRequest() {
        return true;
    }

    public boolean setTemperatureControl(ApplicationLayerTemperatureControlPacket packet) {
        return true;
    }

    public boolean setBp2Control(ApplicationLayerBp2ControlPacket packet) {
        return true;
    }

    public boolean setBpControlRequest() {
        return true;
    }

    public boolean setPrivateBp(ApplicationLayerPrivateBpPacket packet) {
        return true;
    }

    /** Reads the private blood-pressure setting synchronously; null when nothing was read. */
    public ApplicationLayerPrivateBpPacket readPrivateBp() {
        return null;
    }

    // ---- reminders and display settings ----

    public boolean setLongSit(ApplicationLayerSitPacket packet) {
        return true;
    }

    public boolean sendLongSitRequest() {
        return true;
    }

    public boolean setTurnOverWrist(boolean enable) {
        return true;
    }

    public boolean sendTurnOverWristRequest() {
        return true;
    }

    public boolean setNotifyMode(NotifyType type, boolean enable) {
        return true;
    }

    public boolean sendNotifyModeRequest() {
        return true;
    }

    public boolean setClocks(ApplicationLayerAlarmsPacket alarms) {
        return true;
    }

    public void setClocksSyncRequest() {
    }

    public void settingHomePager(int style) {
    }

    public void requestHomePager() {
    }

    public void settingScreenLight(int level) {
    }

    public void requestScreenLight() {
    }

    public void settingScreenLightDuration(int seconds) {
    }

    public void sendScreenLightDurationReq() {
    }

    public void settingLanguage(DeviceLanguage language) {
    }

    public void sendDeviceLanguageReq() {
    }

    // ---- phone notifications shown on the band ----

    public void sendCallNotifyInfo(String phoneNumber) {
    }

    public void sendCallRejectNotifyInfo() {
    }

    public void sendOtherNotifyInfo(NotifyType type, String text) {
    }
}
