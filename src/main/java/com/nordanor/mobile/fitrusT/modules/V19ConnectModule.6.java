package com.nordanor.mobile.fitrusT.modules;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.nordanor.mobile.fitrusT.modules.Notification.BandNotiDatabase;
import com.veepoo.protocol.VPOperateManager;
import com.veepoo.protocol.listener.base.IBleWriteResponse;
import com.veepoo.protocol.listener.data.IBPSettingDataListener;
import com.veepoo.protocol.listener.data.IBatteryDataListener;
import com.veepoo.protocol.listener.data.INightTurnWristeDataListener;
import com.veepoo.protocol.listener.data.IScreenLightListener;
import com.veepoo.protocol.listener.data.IScreenLightTimeListener;
import com.veepoo.protocol.listener.data.IScreenStyleListener;
import com.veepoo.protocol.listener.data.ISocialMsgDataListener;
import com.veepoo.protocol.listener.oad.OnUpdateCheckListener;
import com.veepoo.protocol.model.datas.BatteryData;
import com.veepoo.protocol.model.datas.BpSettingData;
import com.veepoo.protocol.model.datas.FunctionSocailMsgData;
import com.veepoo.protocol.model.datas.NightTurnWristeData;
import com.veepoo.protocol.model.datas.ScreenLightData;
import com.veepoo.protocol.model.datas.ScreenLightTimeData;
import com.veepoo.protocol.model.datas.ScreenStyleData;
import com.veepoo.protocol.model.datas.TimeData;
import com.veepoo.protocol.model.enums.EBPDetectModel;
import com.veepoo.protocol.model.enums.EFunctionStatus;
import com.veepoo.protocol.model.settings.BpSetting;
import com.veepoo.protocol.model.settings.NightTurnWristSetting;
import com.veepoo.protocol.model.settings.OadSetting;
import com.veepoo.protocol.model.settings.ScreenSetting;
import com.wosmart.ukprotocollibary.WristbandManager;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerPrivateBpPacket;
import com.wosmart.ukprotocollibary.model.db.GlobalGreenDAO;
import com.wosmart.ukprotocollibary.model.enums.NotifyType;

/**
 * React Native bridge methods for the V19 band: social message reminders, screen style
 * and brightness, night wrist-turn settings, blood pressure settings, battery and device
 * data, and firmware version lookup.
 */
public class V19ConnectModule extends ReactContextBaseJavaModule implements ActivityEventListener, LifecycleEventListener {

    private static final String TAG;
    private VPOperateManager mVpOperateManager;
    private WristbandManager mWristbandManager;
    private final IBleWriteResponse writeResponse;

    private boolean mIsOadModel;
    /**
     * deviceNumber, deviceVersion, deviceTestVersion and mIsOadModel are passed unchanged into the
     * OadSetting built by firmwareVersion.
     */
    private int deviceNumber;
    private String deviceVersion;
    private String deviceTestVersion;
    /**
     * Each field holds the promise for one outstanding BD2 request, answered later when the band
     * replies. A new request of the same kind overwrites the previous promise.
     */
    Promise mTurnWristPromise;
    Promise mDurationPromise;
    Promise mLightLevelPromise;
    Promise mScreenUIPromise;
    Promise mNofityPromise;
    Promise mBatteryPromise;
    BandNotiDatabase sqlDB;
    /**
     * Address used as the key for notification switches saved in sqlDB.
     */
    private String mLastAddress;

    enum Events {
        batteryV19,
        didScanV19,
        didScanCancelV19,
        scanErrorV19,
        didConnectV19,
        didFindDeviceV19,
        didReconnectV19,
        didDisconnectV19,
        errorDisconnectV19,
        didFailV19,
        startLoadDataV19,
        didLoadDataV19,
        timeoutLoadDataV19,
        switchCompleteV19,
    }

    @ReactMethod
    public void setMessageRemind(final boolean v, final int tag, final Promise promise) {
        // Read, modify, write: the current reminder set is read first and written back whole, so
        // every channel except the one named by tag keeps its value on the band.
        mVpOperateManager.readSocialMsg(writeResponse, new ISocialMsgDataListener() {
            @Override
            public void onSocialMsgSupportDataChange(FunctionSocailMsgData functionSocailMsgData) {
                // A tag with no case leaves the data unchanged, but the unchanged set is still
                // written back and the promise still resolves true.
                switch (tag) {
                    case 2:
                        functionSocailMsgData.setPhone(v ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
                        break;
                    case 3:
                        functionSocailMsgData.setMsg(v ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
                        break;
                    case 7:
                        functionSocailMsgData.setFacebook(v ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
                        break;
                    case 8:
                        functionSocailMsgData.setTwitter(v ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
                        break;
                    case 12:
                        functionSocailMsgData.setLine(v ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
                        break;
                    case 13:
                        functionSocailMsgData.setInstagram(v ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
                        break;
                    case 14:
                        functionSocailMsgData.setSnapchat(v ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
                        break;
                    case 15:
                        functionSocailMsgData.setSkype(v ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
                        break;
                    case 16:
                        functionSocailMsgData.setGmail(v ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
                        break;
                    case 19:
                        functionSocailMsgData.setOther(v ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
                        break;
                }
                // The promise resolves only once the band acknowledges the write, and there is no
                // failure path that rejects it.
                mVpOperateManager.settingSocialMsg(writeResponse, new ISocialMsgDataListener() {
                    @Override
                    public void onSocialMsgSupportDataChange(FunctionSocailMsgData functionSocailMsgData) {
                        promise.resolve(true);
                    }
                }, functionSocailMsgData);
            }
        });
    }

    /**
     * Band 2 variant: stores the switch locally, keyed by mLastAddress, then sends it to the band
     * through WristbandManager. Tag numbers differ from setMessageRemind; for example, 7 here
     * means messenger, while there it means Twitter.
     */
    @ReactMethod
    public void setMessageRemindBD2(final boolean v, final int tag, final Promise promise) {
        NotifyType nType;
        String notiType;
        // Tags not listed here fall through to NotifyType.OTHER and "other", so they overwrite the
        // "other" switch instead of being refused.
        switch (tag) {
            case 0:
                nType = NotifyType.CALL;
                // These strings are the keys passed to updateBandNoti together with mLastAddress,
                // so changing a spelling here changes which stored entry is updated.
                notiType = "call";
                break;
            case 1:
                nType = NotifyType.SMS;
                notiType = "message";
                break;
            case 5:
                nType = NotifyType.LINE;
                notiType = "line";
                break;
            case 6:
                nType = NotifyType.FACEBOOK;
                notiType = "facebook";
                break;
            case 7:
                nType = NotifyType.MESSENGER;
                notiType = "messenger";
                break;
            case 8:
                nType = NotifyType.WHATSAPP;
                notiType = "whatapp";
                break;
            case 10:
                nType = NotifyType.INSTAGRAM;
                notiType = "instagram";
                break;
            case 13:
                nType = NotifyType.KAKAOTALK;
                notiType = "kakaotalk";
                break;
            case 16:
                nType = NotifyType.GMAIL;
                notiType = "gmail";
                break;
            case 19:
                nType = NotifyType.OTHER;
                notiType = "other";
                break;
            default:
                Log.w(TAG, "[Fitrus Band] setMessageRemindS Default... Die");
                nType = NotifyType.OTHER;
                notiType = "other";
                break;
        }
        // The local entry is updated whether or not the band accepts the change below.
        if(sqlDB.updateBandNoti(mLastAddress,notiType,v)){
            Log.w(TAG,"[Fitrus Band] Save Noti DB = " + notiType + ", v = " + v);
        }
        // Resolved only when setNotifyMode returns true. On false, this method neither resolves
        // nor rejects the promise.
        if (setNotifySwitch(nType, v)) {
            promise.resolve(true);
        }
    }

    private boolean setNotifySwitch(NotifyType checkedMode, boolean isOpen) {
        return mWristbandManager.setNotifyMode(checkedMode, isOpen);
    }

    @ReactMethod
    public void getMessageRemindBD2(final Promise promise) {
        // The reply arrives asynchronously and is picked up from mNofityPromise. A second call
        // before the reply replaces the stored promise.
        mWristbandManager.sendNotifyModeRequest();
        mNofityPromise = promise;
    }

    @ReactMethod
    public void getMessageRemind(final Promise promise) {
        mVpOperateManager.readSocialMsg(writeResponse, new ISocialMsgDataListener() {
                    @Override
                    public void onSocialMsgSupportDataChange(FunctionSocailMsgData functionSocailMsgData) {
                        // Index order is phone, msg, facebook, twitter, instagram, skype,
                        // snapchat, line, gmail, other. This is not the tag order setMessageRemind
                        // uses; for example, Instagram is index 4 here but tag 13 there.
                        boolean[] socialMsgDatas = new boolean[10];
                        socialMsgDatas[0] = functionSocailMsgData.getPhone() == EFunctionStatus.SUPPORT_OPEN;
                        socialMsgDatas[1] = functionSocailMsgData.getMsg() == EFunctionStatus.SUPPORT_OPEN;
                        socialMsgDatas[2] = functionSocailMsgData.getFacebook() == EFunctionStatus.SUPPORT_OPEN;
                        socialMsgDatas[3] = functionSocailMsgData.getTwitter() == EFunctionStatus.SUPPORT_OPEN;
                        socialMsgDatas[4] = functionSocailMsgData.getInstagram() == EFunctionStatus.SUPPORT_OPEN;
                        socialMsgDatas[5] = functionSocailMsgData.getSkype() == EFunctionStatus.SUPPORT_OPEN;
                        socialMsgDatas[6] = functionSocailMsgData.getSnapchat() == EFunctionStatus.SUPPORT_OPEN;
                        socialMsgDatas[7] = functionSocailMsgData.getLine() == EFunctionStatus.SUPPORT_OPEN;
                        socialMsgDatas[8] = functionSocailMsgData.getGmail() == EFunctionStatus.SUPPORT_OPEN;
                        socialMsgDatas[9] = functionSocailMsgData.getOther() == EFunctionStatus.SUPPORT_OPEN;
                        WritableArray cbData = Arguments.createArray();
                        for (boolean i : socialMsgDatas) {
                            cbData.pushBoolean(i);
                        }
                        promise.resolve(cbData);
                    }
                }
        );
    }

    @ReactMethod
    public void getDisplayStyleBD2(final Promise promise) {
        mWristbandManager.requestHomePager();
        mScreenUIPromise = promise;
    }

    @ReactMethod
    public void setDisplayStyleBD2(final int style) {
        mWristbandManager.settingHomePager(style);
    }

    @ReactMethod
    public void getDisplayStyle(final Promise promise) {

        // A one-element array lets the anonymous listener write a value that the enclosing method
        // declared final.
        final int[] style = new int[1];
        mVpOperateManager.readScreenStyle(writeResponse, new IScreenStyleListener() {
                    @Override
                    public void onScreenStyleDataChange(ScreenStyleData screenStyleData) {
                        style[0] = screenStyleData.getscreenStyle();
                        promise.resolve(style[0]);
                    }
                }
        );

    }

    @ReactMethod
    public void setDisplayStyle(final int style) {
        // The style to apply is the last argument. The listener only edits the reply object, and
        // no result is returned to JS.
        mVpOperateManager.settingScreenStyle(writeResponse, new IScreenStyleListener() {
                    @Override
                    public void onScreenStyleDataChange(ScreenStyleData screenStyleData) {
                        screenStyleData.setScreenStyle(style);
                    }
                }, style
        );
    }

    @ReactMethod
    public void brightControl(final int value) {
        final ScreenSetting[] setting = new ScreenSetting[1];

        mVpOperateManager.settingScreenLight(writeResponse, new IScreenLightListener() {
                    @Override
                    public void onScreenLightDataChange(ScreenLightData screenLightData) {
                        setting[0] = screenLightData.getScreenSetting();
                        setting[0].setOtherLeverl(value);
                        setting[0].setLevel(value);
                        screenLightData.setScreenSetting(setting[0]);
                        Log.d("brightControl", setting[0].toString());
                    }
                }, new ScreenSetting(22, 0, 8, 0, value, value)
        );
    }

    @ReactMethod
    public void getBrightValue(final Promise promise) {
        final ScreenSetting[] setting = new ScreenSetting[1];

        // This uses settingScreenLight, not a read call, with -1 in the two positions where
        // brightControl passes the level. The promise resolves with the level from the band's
        // reply.
        mVpOperateManager.settingScreenLight(writeResponse, new IScreenLightListener() {
                    @Override
                    public void onScreenLightDataChange(ScreenLightData screenLightData) {
                        setting[0] = screenLightData.getScreenSetting();
                        Log.d("getBrightControl", setting[0].toString());
                        promise.resolve(screenLightData.getScreenSetting().getLevel());
                    }
                }, new ScreenSetting(22, 0, 8, 0, -1, -1)
        );
    }

    @ReactMethod
    public void brightTimeControl(final int value) {
        // Fire-and-forget: the listener changes only the reply object, so JS learns nothing about
        // success.
        mVpOperateManager.setScreenLightTime(writeResponse, new IScreenLightTimeListener() {
            @Override
            public void onScreenLightTimeDataChange(ScreenLightTimeData screenLightTimeData) {
                screenLightTimeData.setCurrentDuration(value);
            }
        }, value);
    }

    @ReactMethod
    public void getBrightTimeValue(final Promise promise) {
        mVpOperateManager.readScreenLightTime(writeResponse, new IScreenLightTimeListener() {
            @Override
            public void onScreenLightTimeDataChange(ScreenLightTimeData screenLightTimeData) {
                promise.resolve(screenLightTimeData.getCurrentDuration());
            }
        });
    }

    @ReactMethod
    public void brightControlBD2(int value) {
        mWristbandManager.settingScreenLight(value);
    }

    @ReactMethod
    public void getBrightValueBD2(final Promise promise) {
        // Resolved later from mLightLevelPromise when the band reports its brightness. Only the
        // latest caller's promise is kept.
        mWristbandManager.requestScreenLight();
        mLightLevelPromise = promise;
    }

    @ReactMethod
    public void brightTimeControlBD2(int value) {
        mWristbandManager.settingScreenLightDuration(value);
    }

    @ReactMethod
    public void getBrightTimeValueBD2(final Promise promise) {
        // Same pattern as getBrightValueBD2, with the pending promise kept in mDurationPromise.
        mWristbandManager.sendScreenLightDurationReq();
        mDurationPromise = promise;
    }

    @ReactMethod
    public void setLiftWrist(final boolean isOpen, final int sH, final int sM, final int eH, final int eM, final int sense) {
        mVpOperateManager.settingNightTurnWriste(writeResponse, new INightTurnWristeDataListener() {
                    @Override
                    public void onNightTurnWristeDataChange(NightTurnWristeData nightTurnWristeData) {
                        nightTurnWristeData.setLevel(sense);
                        nightTurnWristeData.setStartTime(new TimeData(sH, sM));
                        nightTurnWristeData.setEndTime(new TimeData(eH, eM));
                    }
                }, new NightTurnWristSetting(isOpen, new TimeData(sH, sM), new TimeData(eH, eM), sense)
        );
    }

    @ReactMethod
    public void getLiftWrist(final Promise promise) {
        mVpOperateManager.readNightTurnWriste(writeResponse, new INightTurnWristeDataListener() {
                    @Override
                    public void onNightTurnWristeDataChange(NightTurnWristeData nightTurnWristeData) {
                        // Layout is [startHour, startMinute, endHour, endMinute, level, open?1:0].
                        // For example, 22:00 to 08:00 at level 2, switched on, gives [22, 0, 8, 0,
                        // 2, 1].
                        int[] nightTure = new int[6];
                        TimeData startTime = nightTurnWristeData.getStartTime();
                        TimeData endTime = nightTurnWristeData.getEndTime();

                        int sense = nightTurnWristeData.getLevel();
                        nightTure[0] = startTime.hour;
                        nightTure[1] = startTime.minute;
                        nightTure[2] = endTime.hour;
                        nightTure[3] = endTime.minute;
                        nightTure[4] = sense;
                        nightTure[5] = nightTurnWristeData.isNightTureWirsteStatusOpen() ? 1 : 0;

                        WritableArray cbData = Arguments.createArray();
                        for (int i : nightTure) {
                            cbData.pushInt(i);
                        }
                        promise.resolve(cbData);
                    }
                }
        );
    }

    @ReactMethod
    public void setLiftWristBD2(boolean isOpen) {
        if(mWristbandManager.setTurnOverWrist(isOpen)){
            Log.d(TAG,"[Fitrus Band] setLiftWristBD2 = " + isOpen);
        }
    }

    @ReactMethod
    public void getLiftWristBD2(final Promise promise) {
        // The promise is stored only if the request was sent. If sendTurnOverWristRequest returns
        // false, the promise is never settled here.
        if (mWristbandManager.sendTurnOverWristRequest()) {
            mTurnWristPromise = promise;
        }

    }

    @ReactMethod
    public void setPersonalBloodPressure(final boolean isOpen, final int sH, final int sdia) {
        mVpOperateManager.settingDetectBP(writeResponse, new IBPSettingDataListener() {
            @Override
            public void onDataChange(BpSettingData bpSettingData) {
                bpSettingData.setHighPressure(sH);
                bpSettingData.setLowPressure(sdia);
            }
        }, new BpSetting(isOpen, sH, sdia));
    }

    @ReactMethod
    public void getPersonalBloodPressure(final Promise promise) {
        mVpOperateManager.readDetectBP(writeResponse, new IBPSettingDataListener() {
            @Override
            public void onDataChange(BpSettingData bpSettingData) {
                // Layout is [high, low, 1 if the band is in private detect mode else 0].
                int[] privateBP = new int[3];
                privateBP[0] = bpSettingData.getHighPressure();
                privateBP[1] = bpSettingData.getLowPressure();
                privateBP[2] = bpSettingData.getModel() == EBPDetectModel.DETECT_MODEL_PRIVATE ? 1 : 0;
                WritableArray cbData = Arguments.createArray();
                for (int i : privateBP) {
                    cbData.pushInt(i);
                }
                promise.resolve(cbData);
            }
        });
    }

    @ReactMethod
    public void setPersonalBloodPressureBD2(final boolean isOpen, final int sH, final int sdia) {
        setPrivateBpBand2(isOpen, sH, sdia);
    }

    @ReactMethod
    public void getPersonalBloodPressureBD2(final Promise promise) {
        // Synchronous read, unlike the other BD2 getters. A null packet leaves the promise
        // unsettled.
        ApplicationLayerPrivateBpPacket p = mWristbandManager.readPrivateBp();
        if (p != null) {
            int[] privateBP = new int[3];
            privateBP[0] = p.getHighValue();
            privateBP[1] = p.getLowValue();
            // Same three-element layout as getPersonalBloodPressure, but the third element comes
            // from the packet's open flag.
            privateBP[2] = p.isOpen() ? 1 : 0;
            WritableArray cbData = Arguments.createArray();
            for (int i : privateBP) {
                cbData.pushInt(i);
            }
            promise.resolve(cbData);
        }
    }

    @ReactMethod
    public void getDeviceBattery(final Promise promise) {
        Log.d("WRITE", "getDeviceBattery: ");
        mVpOperateManager.readBattery(writeResponse, new IBatteryDataListener() {
                    @Override
                    public void onDataChange(BatteryData batteryData) {
                        int battery = batteryData.getBatteryLevel();
                        // The level goes both to the caller and, as a batteryV19 event, to any JS
                        // listeners.
                        promise.resolve(battery);
                        Log.d("WRITE", "battery: " + battery);
                        send(Events.batteryV19,battery);
                    }
                }
        );
    }

    @ReactMethod
    public void getDeviceBatteryBD2(final Promise promise) {
        Log.d("WRITE", "[Fitrus Band] getDeviceBattery: ");
        // The level arrives asynchronously and resolves mBatteryPromise. Only one pending battery
        // request is tracked.
        mWristbandManager.readBatteryLevel();
        mBatteryPromise = promise;
    }

    @ReactMethod
    public void clearDeviceData() {
        mVpOperateManager.clearDeviceData(writeResponse);
    }

    @ReactMethod
    public void clearDeviceDataBD2() {
        Log.d(TAG, "[Fitrus Band] clearDeviceDataBD2()");
        // On the band side this only calls setDataSyncEnd. The deletes below act on the records
        // held by GlobalGreenDAO.
        mWristbandManager.setDataSyncEnd();
        Log.d(TAG, "[Fitrus Band] clearDeviceDataBD2(): Device Clean!!");
        // Removes all Hrp, sleep and sport records in GlobalGreenDAO. No promise is returned, so
        // JS cannot tell when this has finished.
        GlobalGreenDAO.getInstance().deleteAllHrpData();
        GlobalGreenDAO.getInstance().deleteAllSleepData();
        GlobalGreenDAO.getInstance().deleteAllSportData();
        Log.d(TAG, "[Fitrus Band] clearDeviceDataBD2(): DB Clean!!");
    }

    @ReactMethod
    public void firmwareVersion(final Promise promise) {
        // result[0] is the version last stored in deviceVersion, and result[1] is the version
        // reported by checkVersionAndFile. Either may be null.
        final String[] result = new String[2];
        OadSetting oadModel = new OadSetting("00:00:5E:00:53:01", deviceVersion, deviceTestVersion, deviceNumber, mIsOadModel);
        result[0] = deviceVersion;
        // The promise is resolved only from onNetVersionInfo. onCheckFail and the other callbacks
        // just log, leaving the promise pending.
        mVpOperateManager.checkVersionAndFile(oadModel, new OnUpdateCheckListener() {
            @Override
            public void onNetVersionInfo(int i, String s, String s1) {
                Log.d("checkversionandfile", s1);
                result[1] = s;
                WritableArray cbData = Arguments.createArray();
                for (int j = 0; j < result.length; j++) {
                    cbData.pushString(result[j]);
                }
                promise.resolve(cbData);
            }

            @Override
            public void findOadDevice(String s) {
                Log.d("firmwareVersion", s);
            }

            @Override
            public void onCheckSuccess(String s) {
                Log.d("firmwareVersion", s);
            }

            @Override
            public void onCheckFail(int i) {
                Log.d("firmwareVersion", Integer.toString(i));
            }

            @Override
            public void onDownLoadOadFile(float v) {

            }
        });
    }



}
