package com.nordanor.mobile.fitrusT.modules;
import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.nordanor.mobile.fitrusT.model.request.activity.RequestActivityItem;
import com.nordanor.mobile.fitrusT.model.request.bp.RequestBpItem;
import com.nordanor.mobile.fitrusT.model.request.hr.RequestHrItem;
import com.nordanor.mobile.fitrusT.model.request.run.RequestRunItem;
import com.nordanor.mobile.fitrusT.model.request.sleep.RequestSleepItem;
import com.nordanor.mobile.fitrusT.model.request.stress.RequestStressItem;
import com.nordanor.mobile.fitrusT.utility.TimeConverter;
import com.veepoo.protocol.VPOperateManager;
import com.veepoo.protocol.listener.base.IBleWriteResponse;
import com.veepoo.protocol.listener.data.IAllSetDataListener;
import com.veepoo.protocol.listener.data.ICustomSettingDataListener;
import com.veepoo.protocol.listener.data.IFindPhonelistener;
import com.veepoo.protocol.listener.data.IHeartWaringDataListener;
import com.veepoo.protocol.listener.data.ILongSeatDataListener;
import com.veepoo.protocol.listener.data.ILowPowerListener;
import com.veepoo.protocol.listener.data.IOriginData3Listener;
import com.veepoo.protocol.listener.data.ISleepDataListener;
import com.veepoo.protocol.listener.data.ISportModelOriginListener;
import com.veepoo.protocol.model.datas.AllSetData;
import com.veepoo.protocol.model.datas.HeartWaringData;
import com.veepoo.protocol.model.datas.LongSeatData;
import com.veepoo.protocol.model.datas.LowPowerData;
import com.veepoo.protocol.model.enums.EAllSetType;
import com.veepoo.protocol.model.enums.EFunctionStatus;
import com.veepoo.protocol.model.settings.AllSetSetting;
import com.veepoo.protocol.model.settings.CustomSetting;
import com.veepoo.protocol.model.settings.CustomSettingData;
import com.veepoo.protocol.model.settings.HeartWaringSetting;
import com.veepoo.protocol.model.settings.LongSeatSetting;
import com.wosmart.ukprotocollibary.WristbandManager;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerFunctionPacket;
import com.wosmart.ukprotocollibary.model.enums.DeviceFunctionStatus;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * React Native bridge for two wristband SDKs: VPOperateManager for the V19 watch and
 * WristbandManager for the Fitrus Band (the BD2 methods). Sync progress and setting changes reach
 * JS as Events values passed to send.
 */
public class V19ConnectModule extends ReactContextBaseJavaModule implements ActivityEventListener, LifecycleEventListener {
    private static final String TAG;

    Promise mSetLongSitPromise;

    private int watchDataDay;

    private VPOperateManager mVpOperateManager;
    /**
     * Holds the last-synced timestamps per data kind. getOriginData sorts this array in place, so
     * the element order is not kept between syncs.
     */
    private long[] mLastOriginDataTime;
    private boolean isCalled;

    //Fitrus Band
    private WristbandManager mWristbandManager;
    ApplicationLayerFunctionPacket mApplicationLayerFunctionPacket;

    enum ConnectState {
        DISCONNECTED, SCANNING, CONNECTING, CONNECTED, DISCOVERED, LOADING
    }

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

    /**
     * Moves to DISCOVERED once all six loads have reported (see checkLoadDataComplete).
     */
    private ConnectState mConnectState;
    /**
     * Only the number of keys matters. A kind that reports twice under the same key still counts
     * once.
     */
    private Map<String, Boolean> mLoadDataProgress;


    private List<RequestActivityItem> mActivityDataList;
    private List<RequestBpItem> mBpDataList;
    private List<RequestHrItem> mHrDataList;
    private List<RequestSleepItem> mSleepDataList;
    private List<RequestRunItem> mRunDataList;
    private List<RequestStressItem> mStressDataList;

    private final IBleWriteResponse writeResponse;

    private final Handler mTimeoutHandler;
    private final IOriginData3Listener mIOriginData3Listener;

    /**
     * Reads only the data newer than the oldest last-sync time, so no data kind misses records.
     * The activity, BP, HR and stress lists are reset here. Sleep and run lists are reset by their
     * own loaders.
     */
    public void getOriginData() {
        mActivityDataList = new ArrayList<>();
        mBpDataList = new ArrayList<>();
        mHrDataList = new ArrayList<>();
        mStressDataList = new ArrayList<>();
        isCalled = false;
        long minLastTimeMills = 0;

        // With no stored times the start stays 0, so diffDays gets clamped and three days are
        // read. An empty, non-null array throws here.
        if (mLastOriginDataTime != null) {
            Arrays.sort(mLastOriginDataTime);
            minLastTimeMills = mLastOriginDataTime[0];
        } else {
            Log.e(TAG, "mLastOriginDataTime is null");
        }

        // Both ends are cut to the date, so the hours within a day do not count. A last sync at
        // 23:50 yesterday still gives diffDays = 1.
        long minLastTimeMillisDate = TimeConverter.onlyDate(minLastTimeMills);
        long currTimeMillis = System.currentTimeMillis();
        long currTimeMillisDate = TimeConverter.onlyDate(currTimeMillis);

        Log.d(TAG, "minLastTimeMills=" + minLastTimeMills + ", minLastTimeMillisDate=" + minLastTimeMillisDate + ", currTimeMillis" + currTimeMillisDate);

        long diff = currTimeMillisDate - minLastTimeMillisDate;

        long diffDays = diff / (24 * 60 * 60 * 1000);


        // A start date later than today gives a negative diff and takes the single-day branch.
        if (diffDays > 0) {
            // At most 2 past days plus today are read. For example, a last sync five days ago
            // still reads 3 days.
            if (diffDays > 2) diffDays = 2;

            Log.d(TAG, "Start load origin data about " + (diffDays + 1) + " days.");
            mVpOperateManager.readOriginData(writeResponse, mIOriginData3Listener, (int) diffDays + 1);
        } else {    //一天以内的measure数据
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(minLastTimeMills);

            // counted in 5-minute slots
            int hour = calendar.get(Calendar.HOUR_OF_DAY) * 12;
            int minute = calendar.get(Calendar.MINUTE) / 5;
            // For example, 13:47 gives 13*12 + 47/5 = 156 + 9 = slot 165.
            int minTotal = hour + minute;
            // 00:00 to 00:04 maps to slot 0. It is raised to 1 so the read still starts at a valid
            // slot.
            if (minTotal == 0) {
                minTotal = 1;
            }
            Log.d(TAG, "Start load origin data about single day. TimeData:{" +
                    "hour=" + hour +
                    ", minute=" + minute +
                    ", minTotal=" + minTotal +
                    '}');
            mVpOperateManager.readOriginDataSingleDay(writeResponse, mIOriginData3Listener, 0, minTotal, watchDataDay);
        }
    }

    private final ISleepDataListener mISleepDataListener;

    private void getSleepData() {
        Log.d(TAG, "getSleepData()");
        mSleepDataList = new ArrayList<>();
        mVpOperateManager.readSleepData(writeResponse, mISleepDataListener, watchDataDay);
    }


    private final ISportModelOriginListener mISportModelOriginListener;

    private void getRunData() {
        Log.d(TAG, "Start load run data.");
        mRunDataList = new ArrayList<>();
        mVpOperateManager.readSportModelOrigin(writeResponse, mISportModelOriginListener);
    }

    private void checkLoadDataCompleteBD2() {
        Log.d(TAG, "[Fitrus Band]Load Data=" + mLoadDataProgress.size());

        // Loading is done only when exactly six distinct keys are present. Clearing every pending
        // callback on the timeout handler stops timeoutLoadDataV19 from firing after success.
        if (mLoadDataProgress.size() == 6) {
            mConnectState = ConnectState.DISCOVERED;

            send(Events.didLoadDataV19, true);
            mTimeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    private void checkLoadDataComplete() {
        Log.d(TAG, "Load Data=" + mLoadDataProgress.size());

        if (mLoadDataProgress.size() == 6) {
            mConnectState = ConnectState.DISCOVERED;
            send(Events.didLoadDataV19, true);
            mTimeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    @ReactMethod
    public void setLongSitting(boolean isOpen, int startHour, int startMinute, int endHour, int endMinute, int threshold) {
        // Nothing is sent back to JS. The callback only writes the requested values onto the
        // LongSeatData it receives.
        mVpOperateManager.settingLongSeat(writeResponse, new LongSeatSetting(startHour, startMinute, endHour, endMinute, threshold, isOpen), new ILongSeatDataListener() {
            @Override
            public void onLongSeatDataChange(LongSeatData longSeatData) {
                longSeatData.setStartHour(startHour);
                longSeatData.setStartMinute(startMinute);
                longSeatData.setEndHour(endHour);
                longSeatData.setEndMinute(endMinute);
                longSeatData.setOpen(isOpen);
                longSeatData.setThreshold(threshold);
            }
        });
    }

    @ReactMethod
    public void setLongSittingBD2(boolean isOpen, int startHour, int startMinute, int endHour, int endMinute, int threshold) {
        setLongSitBand2(isOpen, startHour, startMinute, endHour, endMinute, threshold);
    }

    @ReactMethod
    public void getLongSitting(final Promise promise) {
        mVpOperateManager.readLongSeat(writeResponse, new ILongSeatDataListener() {
            @Override
            public void onLongSeatDataChange(LongSeatData longSeatData) {
                // JS gets [startHour, startMinute, endHour, endMinute, threshold, open(1/0)]. The
                // open flag comes last here, but it is the first argument of setLongSitting.
                int[] sittingSetting = new int[]{longSeatData.getStartHour(), longSeatData.getStartMinute(),
                        longSeatData.getEndHour(), longSeatData.getEndMinute(), longSeatData.getThreshold(), longSeatData.isOpen() ? 1 : 0};

                WritableArray result = Arguments.createArray();

                for (int i = 0; i < 6; i++) {
                    result.pushInt(sittingSetting[i]);
                }

                promise.resolve(result);
            }
        });
    }

    @ReactMethod
    public void getLongSittingBD2(final Promise promise) {
        // The promise is kept only if the request went out. Otherwise it is never settled. A
        // second call before the reply replaces the stored promise.
        if (mWristbandManager.sendLongSitRequest()) {
            mSetLongSitPromise = promise;
        }
    }



    private void setSpo2AutoDetect(boolean isOpen) {
        Log.d(TAG, "setSpo2AutoDetect()");
        AllSetSetting settting = new AllSetSetting(
                EAllSetType.SPO2H_NIGHT_AUTO_DETECT,
                22,
                0,
                8,
                0,
                0,
                isOpen ? 1 : 0);

        mVpOperateManager.settingSpo2hAutoDetect(writeResponse, new IAllSetDataListener() {
            @Override
            public void onAllSetDataChangeListener(AllSetData allSetData) {
                Log.d(TAG, "onAllSetDataChangeListener()\n" + allSetData.toString());
            }
        }, settting);
    }

    @ReactMethod
    public void readSettingState(final int tag, final Promise promise) {
        mVpOperateManager.readCustomSetting(writeResponse, new ICustomSettingDataListener() {
            @Override
            public void OnSettingDataChange(CustomSettingData customSettingData) {
                EFunctionStatus autoBpDetect = customSettingData.getAutoBpDetect();
                EFunctionStatus autoHeartDetect = customSettingData.getAutoHeartDetect();
                EFunctionStatus findPhoneUi = customSettingData.getFindPhoneUi();
                EFunctionStatus ppg = customSettingData.getPpg();
                EFunctionStatus longClickLockScreen = customSettingData.getLongClickLockScreen();
                Log.d("readSettingState", customSettingData.toString());
                switch (tag) {
                    // SpO2 state comes from a separate read, and the promise is resolved in that
                    // nested callback.
                    case 1000:
                        mVpOperateManager.readSpo2hAutoDetect(writeResponse, new IAllSetDataListener() {
                            @Override
                            public void onAllSetDataChangeListener(AllSetData allSetData) {
                                Log.d(TAG, "onAllSetDataChangeListener()\n" + allSetData.toString());
                                promise.resolve(allSetData.getIsOpen() == 1);
                            }
                        });
                        break;

                    case 5:
                        // Both SUPPORT_CLOSE and UNSUPPORT resolve false.
                        promise.resolve(autoHeartDetect == EFunctionStatus.SUPPORT_OPEN);
                        break;
                    case 6:
                        promise.resolve(autoBpDetect == EFunctionStatus.SUPPORT_OPEN);
                        break;
                    case 9:
                        promise.resolve(findPhoneUi == EFunctionStatus.SUPPORT_OPEN);
                        // Each read with tag 9 registers the find-phone listener again. When the
                        // watch asks, the phone vibrates for 1000 ms.
                        mVpOperateManager.settingFindPhoneListener(new IFindPhonelistener() {
                            @Override
                            public void findPhone() {
                                Vibrator vibrator;//手機震動
                                vibrator = (Vibrator) getCurrentActivity().getSystemService(Context.VIBRATOR_SERVICE);
                                vibrator.vibrate(1000);
                            }
                        });
                        break;
                    case 17:
                        promise.resolve(ppg == EFunctionStatus.SUPPORT_OPEN);
                        break;
                    case 22:
                        // When the watch does not support this, the promise is never settled.
                        if (longClickLockScreen != EFunctionStatus.UNSUPPORT) {
                            promise.resolve(longClickLockScreen == EFunctionStatus.SUPPORT_OPEN);
                        }
                        break;
                }



            }
        });
    }

    /**
     * resultFunction resets these to the idle values funcTag = -1 and funcexec = 0.
     */
    int funcTag;
    int funcexec;

    /**
     * exec 1 answers a query and exec 2 applies a change. Only tag 22 is handled, and only exec 1
     * resolves the promise.
     */
    private void resultFunction(Promise promise, int tag, int exec, boolean isOpen) {
        DeviceFunctionStatus deviceFunctionStatus = mApplicationLayerFunctionPacket.getAutoLock();
        if (exec == 1) {
            switch (tag) {
                case 22:
                    promise.resolve(true);
                    break;
            }

        } else if (exec == 2) {
            switch (tag) {
                case 22:
                    mApplicationLayerFunctionPacket.setAutoLock(isOpen ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    break;
            }
        } else {
            Log.w(TAG, "[Fitrus Band] result Function Error!!!");
        }

        funcexec = 0;
        funcTag = -1;
    }

    @ReactMethod
    public void settingSwitch(final boolean isOpen, final int tag) {
        // The current settings are read first so that heart rate, find phone and low-SpO2 keep
        // their device values unless tag selects them. Every other field is written with the fixed
        // values below.
        mVpOperateManager.readCustomSetting(writeResponse, new ICustomSettingDataListener() {
            @Override
            public void OnSettingDataChange(CustomSettingData customSettingData) {
                CustomSetting customSetting = new CustomSetting(
                        true,
                        true,
                        true,
                        tag == 5 ? isOpen : customSettingData.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN,
                        true,
                        EFunctionStatus.UNSUPPORT,
                        EFunctionStatus.UNSUPPORT,
                        tag == 9 ? (isOpen ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE) : customSettingData.getFindPhoneUi(),
                        EFunctionStatus.UNSUPPORT,
                        tag == 1000 ? (isOpen ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE) : customSettingData.getLowSpo2hRemain(),
                        EFunctionStatus.UNSUPPORT,
                        EFunctionStatus.UNSUPPORT,
                        EFunctionStatus.UNSUPPORT,
                        EFunctionStatus.UNSUPPORT,
                        EFunctionStatus.UNSUPPORT,
                        EFunctionStatus.SUPPORT_OPEN);
                // Tag 22 has no constructor slot, so it is set after construction.
                if (tag == 22) {
                    customSetting.setIsOpenLongClickLockScreen(isOpen ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
                }
                // SpO2 needs its own auto-detect write as well as the custom-setting change.
                if (tag == 1000) {
                    setSpo2AutoDetect(isOpen);
                }
                Log.d("setting", customSetting.toString());
                mVpOperateManager.changeCustomSetting(writeResponse, new ICustomSettingDataListener() {
                            @Override
                            public void OnSettingDataChange(CustomSettingData customSettingData) {
                                EFunctionStatus eFunctionStatus = isOpen ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE;
                                switch (tag) {
                                    case 22:
                                        customSettingData.setLongClickLockScreen(eFunctionStatus);
                                        break;
                                    case 5:
                                        customSettingData.setAutoHeartDetect(eFunctionStatus);
                                        break;
                                    case 9:
                                        customSettingData.setFindPhoneUi(eFunctionStatus);
                                        // Completion events go to JS only when a switch is turned
                                        // on. Turning it off sends nothing.
                                        if (eFunctionStatus == EFunctionStatus.SUPPORT_OPEN) {
                                            send(Events.switchCompleteV19, "findPhone");
                                        }
                                        break;
                                    case 1000:
                                        if (eFunctionStatus == EFunctionStatus.SUPPORT_OPEN) {
                                            send(Events.switchCompleteV19, "bloodOxygen");
                                        }
                                }

                            }
                        },
                        customSetting);
            }
        });
    }

    @ReactMethod //Low Power Mode
    public void setLowPowerMode(final boolean openState) {
        mVpOperateManager.settingLowpower(writeResponse, new ILowPowerListener() {
            @Override
            public void onLowpowerDataDataChange(LowPowerData lowPowerData) {
                lowPowerData.setOpenState(openState ? 1 : 0);
                // The event is sent only when low power mode is enabled.
                if (openState) {
                    send(Events.switchCompleteV19, "lowPowerMode");
                }
            }
        }, openState);
    }

    @ReactMethod //Low Power Mode
    public void getLowPowerMode(final Promise promise) {
        mVpOperateManager.readLowPower(writeResponse, new ILowPowerListener() {
            @Override
            public void onLowpowerDataDataChange(LowPowerData lowPowerData) {
                // Only 1 counts as on. Any other state resolves false.
                if (lowPowerData.getOpenState() == 1) {
                    promise.resolve(true);
                } else {
                    promise.resolve(false);
                }
            }
        });
    }

    @ReactMethod
    public void setHeartRange(final boolean isOpen, final int bpmLimit, final int bpmMax) {
        mVpOperateManager.settingHeartWarning(writeResponse, new IHeartWaringDataListener() {
            @Override
            public void onHeartWaringDataChange(HeartWaringData heartWaringData) {
                heartWaringData.setHeartHigh(bpmMax);
                heartWaringData.setHeartLow(bpmLimit);
                heartWaringData.setOpen(isOpen);
            }
        }, new HeartWaringSetting(bpmMax, bpmLimit, isOpen));
    }

    @ReactMethod
    public void getHeartRange(final Promise promise) {
        mVpOperateManager.readHeartWarning(writeResponse, new IHeartWaringDataListener() {
            @Override
            public void onHeartWaringDataChange(HeartWaringData heartWaringData) {
                // JS gets [open(1/0), low, high]. The order differs from the setHeartRange
                // arguments.
                int[] heartRangeSetting = new int[]{heartWaringData.isOpen() ? 1 : 0, heartWaringData.getHeartLow(), heartWaringData.getHeartHigh()};

                WritableArray result = Arguments.createArray();

                for (int i = 0; i < 3; i++) {
                    result.pushInt(heartRangeSetting[i]);
                }

                promise.resolve(result);
            }
        });
    }

    @ReactMethod
    public void setHeartRangeBD2(boolean isOpen, final int bpmLimit, final int bpmMax) {
        mVpOperateManager.settingHeartWarning(writeResponse, new IHeartWaringDataListener() {
            @Override
            public void onHeartWaringDataChange(HeartWaringData heartWaringData) {
                heartWaringData.setHeartHigh(bpmMax);
                heartWaringData.setHeartLow(bpmLimit);
                heartWaringData.setOpen(isOpen);
            }
        }, new HeartWaringSetting(bpmMax, bpmLimit, isOpen));
    }

    @ReactMethod
    public void getHeartRangeBD2(final Promise promise) {
        mVpOperateManager.readHeartWarning(writeResponse, new IHeartWaringDataListener() {
            @Override
            public void onHeartWaringDataChange(HeartWaringData heartWaringData) {
                int[] heartRangeSetting = new int[]{heartWaringData.isOpen() ? 1 : 0, heartWaringData.getHeartLow(), heartWaringData.getHeartHigh()};

                WritableArray result = Arguments.createArray();

                for (int i = 0; i < 3; i++) {
                    result.pushInt(heartRangeSetting[i]);
                }

                promise.resolve(result);
            }
        });
    }



}
