// Stand-in for the VP band SDK (not served here; a device SDK): the operation manager for V19 bands.
package com.veepoo.protocol;

import android.content.Context;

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
import com.veepoo.protocol.model.datas.FunctionSocailMsgData;
import com.veepoo.protocol.model.datas.PersonInfoData;
import com.veepoo.protocol.model.settings.Alarm2Setting;
import com.veepoo.protocol.model.settings.AllSetSetting;
import com.veepoo.protocol.model.settings.BpSetting;
import com.veepoo.protocol.model.settings.ContentSetting;
import com.veepoo.protocol.model.settings.CustomSetting;
import com.veepoo.protocol.model.settings.HeartWaringSetting;
import com.veepoo.protocol.model.settings.LongSeatSetting;
import com.veepoo.protocol.model.settings.NightTurnWristSetting;
import com.veepoo.protocol.model.settings.OadSetting;
import com.veepoo.protocol.model.settings.ScreenSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * One manager per process, reached through getMangerInstance. Every operation takes the write
 * response and the listener(s) that a real band would answer. There is no band here: scan,
 * connect and reads answer nothing, settings keep nothing, getAlarm2List is empty.
 */
public class VPOperateManager {
    private static VPOperateManager instance;

    private final Context context;

    private VPOperateManager(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public static synchronized VPOperateManager getMangerInstance(Context context) {
        if (instance == null) {
            instance = new VPOperateManager(context);
        }
        return instance;
    }

    Context getContext() {
        return context;
    }

    // --- Bluetooth, scan and connection

    public void registerBluetoothStateListener(IABluetoothStateListener listener) {
    }

    public void registerConnectStatusListener(String mac, IABleConnectStatusListener listener) {
    }

    public void startScanDevice(SearchResponse response) {
    }

    public void stopScanDevice() {
    }

    public void connectDevice(String mac, String deviceName, IConnectResponse connectResponse, INotifyResponse notifyResponse) {
    }

    public void disconnectWatch(IBleWriteResponse response) {
    }

    // --- session setup

    public void confirmDevicePwd(IBleWriteResponse response, IPwdDataListener pwdListener,
                                 IDeviceFuctionDataListener functionListener, ISocialMsgDataListener socialMsgListener,
                                 ICustomSettingDataListener customSettingListener, String pwd, boolean is24Hour) {
    }

    public void syncPersonInfo(IBleWriteResponse response, IPersonInfoDataListener listener, PersonInfoData personInfo) {
    }

    // --- recorded data

    public void readOriginData(IBleWriteResponse response, IOriginData3Listener listener, int days) {
    }

    public void readOriginDataSingleDay(IBleWriteResponse response, IOriginData3Listener listener, int day, int position, int watchDataDay) {
    }

    public void readSleepData(IBleWriteResponse response, ISleepDataListener listener, int watchDataDay) {
    }

    public void readSportModelOrigin(IBleWriteResponse response, ISportModelOriginListener listener) {
    }

    public void readBattery(IBleWriteResponse response, IBatteryDataListener listener) {
    }

    public void clearDeviceData(IBleWriteResponse response) {
    }

    // --- settings kept on the band

    public void settingLongSeat(IBleWriteResponse response, LongSeatSetting setting, ILongSeatDataListener listener) {
    }

    public void readLongSeat(IBleWriteResponse response, ILongSeatDataListener listener) {
    }

    public void settingSpo2hAutoDetect(IBleWriteResponse response, IAllSetDataListener listener, AllSetSetting setting) {
    }

    public void readSpo2hAutoDetect(IBleWriteResponse response, IAllSetDataListener listener) {
    }

    public void readCustomSetting(IBleWriteResponse response, ICustomSettingDataListener listener) {
    }

    public void changeCustomSetting(IBleWriteResponse response, ICustomSettingDataListener listener, CustomSetting setting) {
    }

    public void settingFindPhoneListener(IFindPhonelistener listener) {
    }

    public void settingLowpower(IBleWriteResponse response, ILowPowerListener listener, boolean open) {
    }

    public void readLowPower(IBleWriteResponse response, ILowPowerListener listener) {
    }

    public void settingHeartWarning(IBleWriteResponse response, IHeartWaringDataListener listener, HeartWaringSetting setting) {
    }

    public void readHeartWarning(IBleWriteResponse response, IHeartWaringDataListener listener) {
    }

    public void readSocialMsg(IBleWriteResponse response, ISocialMsgDataListener listener) {
    }

    public void settingSocialMsg(IBleWriteResponse response, ISocialMsgDataListener listener, FunctionSocailMsgData data) {
    }

    public void readScreenStyle(IBleWriteResponse response, IScreenStyleListener listener) {
    }

    public void settingScreenStyle(IBleWriteResponse response, IScreenStyleListener listener, int style) {
    }

    public void settingScreenLight(IBleWriteResponse response, IScreenLightListener listener, ScreenSetting setting) {
    }

    public void setScreenLightTime(IBleWriteResponse response, IScreenLightTimeListener listener, int duration) {
    }

    public void readScreenLightTime(IBleWriteResponse response, IScreenLightTimeListener listener) {
    }

    public void settingNightTurnWriste(IBleWriteResponse response, INightTurnWristeDataListener listener, NightTurnWristSetting setting) {
    }

    public void readNightTurnWriste(IBleWriteResponse response, INightTurnWristeDataListener listener) {
    }

    public void settingDetectBP(IBleWriteResponse response, IBPSettingDataListener listener, BpSetting setting) {
    }

    public void readDetectBP(IBleWriteResponse response, IBPSettingDataListener listener) {
    }

    // --- alarms

    public List<Alarm2Setting> getAlarm2List() {
        return new ArrayList<>();
    }

    public void addAlarm2(IBleWriteResponse response, IAlarm2DataListListener listener, Alarm2Setting alarm) {
    }

    public void modifyAlarm2(IBleWriteResponse response, IAlarm2DataListListener listener, Alarm2Setting alarm) {
    }

    public void deleteAlarm2(IBleWriteResponse response, IAlarm2DataListListener listener, Alarm2Setting alarm) {
    }

    // --- phone and app notifications pushed to the band

    public void sendSocialMsgContent(IBleWriteResponse response, ContentSetting content) {
    }

    public void offhookOrIdlePhone(IBleWriteResponse response) {
    }

    // --- firmware

    public void checkVersionAndFile(OadSetting setting, OnUpdateCheckListener listener) {
    }
}
