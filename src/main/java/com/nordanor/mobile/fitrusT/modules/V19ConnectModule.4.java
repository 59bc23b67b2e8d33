package com.nordanor.mobile.fitrusT.modules;
import android.os.Handler;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.nordanor.mobile.fitrusT.common.Retrofit2.RetrofitClient;
import com.nordanor.mobile.fitrusT.model.request.activity.RequestActivityItem;
import com.nordanor.mobile.fitrusT.model.request.bp.RequestBpItem;
import com.nordanor.mobile.fitrusT.model.request.hr.RequestHrItem;
import com.nordanor.mobile.fitrusT.model.request.run.RequestRunItem;
import com.nordanor.mobile.fitrusT.model.request.sleep.RequestSleepBand2Item;
import com.nordanor.mobile.fitrusT.model.request.temperature.RequestTempItem;
import com.nordanor.mobile.fitrusT.model.response.bp.ResponseLastBp;
import com.nordanor.mobile.fitrusT.model.response.bp.ResponseLastBpItem;
import com.nordanor.mobile.fitrusT.model.response.hr.ResponseLastHr;
import com.nordanor.mobile.fitrusT.model.response.hr.ResponseLastHrItem;
import com.nordanor.mobile.fitrusT.model.response.stress.ResponseLastStress;
import com.nordanor.mobile.fitrusT.modules.Notification.BandNotiDatabase;
import com.veepoo.protocol.VPOperateManager;
import com.veepoo.protocol.listener.base.IBleWriteResponse;
import com.veepoo.protocol.listener.data.ICustomSettingDataListener;
import com.veepoo.protocol.listener.data.IDeviceFuctionDataListener;
import com.veepoo.protocol.listener.data.IPersonInfoDataListener;
import com.veepoo.protocol.listener.data.IPwdDataListener;
import com.veepoo.protocol.listener.data.ISocialMsgDataListener;
import com.veepoo.protocol.model.datas.FunctionDeviceSupportData;
import com.veepoo.protocol.model.datas.FunctionSocailMsgData;
import com.veepoo.protocol.model.datas.PersonInfoData;
import com.veepoo.protocol.model.datas.PwdData;
import com.veepoo.protocol.model.enums.EFunctionStatus;
import com.veepoo.protocol.model.enums.EOprateStauts;
import com.veepoo.protocol.model.enums.ESex;
import com.veepoo.protocol.model.settings.CustomSettingData;
import com.wosmart.ukprotocollibary.WristbandManager;
import com.wosmart.ukprotocollibary.WristbandScanCallback;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerPrivateBpPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerSitPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * React Native module driving two band SDKs: VPOperateManager for V19 bands and WristbandManager
 * for BD2 bands. Progress is reported to JS through the Events names.
 */
public class V19ConnectModule extends ReactContextBaseJavaModule implements ActivityEventListener, LifecycleEventListener {
    private static final String TAG;

    private VPOperateManager mVpOperateManager;
    private String mLastAddress; // 연결 시도하는 MAC 주소
    private String mLastType;
    private ConnectState mConnectState;
    private long[] mLastOriginDataTime; // 서버 마지막 수검시간 0:HR, 1:BP, 2:Stress
    private Thread mHrLastThread; // 서버 마지막 수검시간 요청 스레드
    private Thread mBpLastThread; // 서버 마지막 수검시간 요청 스레드
    private Thread mStressLastThread; // 서버 마지막 수검시간 요청 스레드
    private Map<String, Boolean> mLastOriginProgress; // 서버 마지막 수검시간 요청 플래그
    private Map<String, Boolean> mLoadDataProgress;
    private int deviceNumber;
    private String deviceVersion;
    private String deviceTestVersion;
    int contactMsgLength;
    int allMsgLenght;
    private int watchDataDay;
    boolean isNewSportCalc;
    boolean isSleepPrecision;
    private  WristbandManager mWristbandManager;
    private boolean bRemoveBonded;
    Promise mNofityPromise;

    private List<RequestActivityItem> mActivityDataList;
    private List<RequestBpItem> mBpDataList;
    private List<RequestHrItem> mHrDataList;
    private List<RequestTempItem> mTempDataList;
    private List<RequestSleepBand2Item> mSleepDataBandList;
    private List<RequestRunItem> mRunDataList;

    BandNotiDatabase sqlDB;

    private final IBleWriteResponse writeResponse;
    private final WristbandScanCallback mResearchResponseBand2;
    private final SearchResponse mReSearchResponse;
    private final Handler mLoadLastDataHandler;
    private final Handler mConnectBandTimeoutHandler;
    private final Handler mTimeoutHandler;
    private boolean isCalled;

    /**
     * Connection state of the module. The getAll methods set LOADING, and it is left by a
     * disconnect or by the load timeout, which returns to DISCOVERED.
     */
    enum ConnectState {
        DISCONNECTED,
        SCANNING,
        CONNECTING,
        CONNECTED,
        DISCOVERED,
        LOADING,
    }

    /**
     * Event names sent through send(...). The disconnect paths emit didDisconnectV19, preceded by
     * didLoadDataV19 when a load was running.
     */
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
     * Sets up a BD2 band in order: device info and function requests, continuous heart rate,
     * temperature display in Celsius, blood pressure measuring, then notify mode. Each step's
     * boolean result is only logged, and a failed step does not stop the later ones.
     */
    private void FitrusBandsettings(){

        mWristbandManager.requestDeviceInfo();
        mWristbandManager.sendFunctionReq();

        /*Heart Rate 설정*/
        boolean btn = mWristbandManager.setContinueHrp(true, 10);
        if (btn) {
            Log.i(TAG, "[Fitrus Band] Hrp Continus on!");
        } else {
            Log.w(TAG, "[Fitrus Band] Hrp Continus Failed");
        }


        btn = mWristbandManager.setHrpParams();
        if(btn) {
            Log.i(TAG, "[Fitrus Band] Hrp Continus on!");
        }
        else {
            Log.w(TAG, "[Fitrus Band] Hrp Continus Failed");
        }
        btn = mWristbandManager.sendContinueHrpParamRequest();
        if(btn) {
            Log.i(TAG, "[Fitrus Band] Hrp Continus on!");
        }
        else {
            Log.w(TAG, "[Fitrus Band] Hrp Continus Failed");
        }
        /*Temperature 설정*/
        ApplicationLayerTemperatureControlPacket temperatureControlPacket = new ApplicationLayerTemperatureControlPacket();
        temperatureControlPacket.setShow(true);
        temperatureControlPacket.setAdjust(true);
        temperatureControlPacket.setCelsiusUnit(true);
        btn = mWristbandManager.setTemperatureControl(temperatureControlPacket);
        if (btn) {
            Log.i(TAG, "[Fitrus Band] Temp Set all on!");
        } else {
            Log.w(TAG, "[Fitrus Band] Temp Set all on Failed!!");
        }
        /*Bp 설정*/
        ApplicationLayerBp2ControlPacket applicationLayerBp2ControlPacket = new ApplicationLayerBp2ControlPacket();
        applicationLayerBp2ControlPacket.setOpen(true);
        btn = mWristbandManager.setBp2Control(applicationLayerBp2ControlPacket);
        if (btn){
            Log.i(TAG, "[Fitrus Band] Bp Measure on!");
        }
        else{
            Log.w(TAG, "[Fitrus Band] Bp Measure Failed!!");
        }
        btn = mWristbandManager.setBpControlRequest();
        if(btn){
            Log.i(TAG, "[Fitrus Band] setBpControlRequest on!");
        }
        else{
            Log.w(TAG, "[Fitrus Band] setBpControlRequest Failed!!");
        }

        btn = mWristbandManager.sendNotifyModeRequest();
        if(btn) {
            Log.w(TAG, "[Fitrus Band] sendNotifyModeRequest!!");

            // mNofityPromise is cleared only when the notify mode request is accepted.
            mNofityPromise = null;
        }
        else
            Log.w(TAG, "[Fitrus Band] sendNotifyModeRequest Failed!!");
    }


    //set long sit reminder
    private boolean setLongSitBand2(boolean isOpen, int startHour, int startMinute, int endHour, int endMinute, int threshold) {
        boolean ret = false;
        ApplicationLayerSitPacket packet = new ApplicationLayerSitPacket();
        packet.setmEnable(isOpen); //Enable long sit reminder
        packet.setmThreshold(200);
        packet.setmNotifyTime(threshold);
        packet.setmStartNotifyTime(startHour);
        packet.setmStopNotifyTime(endHour);
        packet.setmDayFlags((byte) 0xff);
        ret = mWristbandManager.setLongSit(packet);
        return ret;
    }

    /**
     * Returns the library's result for setPrivateBp. high and low are passed through unchanged.
     */
    private boolean setPrivateBpBand2(boolean enable, int high, int low) {
        boolean ret = false;
        ApplicationLayerPrivateBpPacket packet = new ApplicationLayerPrivateBpPacket();
        packet.setOpen(enable); //Enable private blood pressure
        packet.setHighValue(high);
        packet.setLowValue(low);
        ret = mWristbandManager.setPrivateBp(packet);
        return ret;
    }


    @ReactMethod
    public void disconnectV19() {
        Log.d(TAG, "disconnectV19()");

        // SCANNING and DISCONNECTED leave everything as is. Every other state, default included,
        // ends DISCONNECTED with the band marked disconnected in sqlDB.
        switch (mConnectState) {

            case SCANNING:
                break;
            // Falls through on purpose. A load in progress is reported finished and its 30-minute
            // timeout cancelled, then the same disconnect steps as for a connected band run.
            case LOADING:
                Log.d(TAG, "[Fitrus Band] ======== ");
                send(Events.didLoadDataV19, true);
                mTimeoutHandler.removeCallbacksAndMessages(null);
            case CONNECTED:
            case CONNECTING:
            case DISCOVERED:
            default:
                mConnectState = ConnectState.DISCONNECTED;
                send(Events.didDisconnectV19, true);
                sqlDB.updateBandConn(mLastAddress, false, mLastType);

                mVpOperateManager.disconnectWatch(writeResponse);
                break;
            case DISCONNECTED:
                break;
        }
  }


    @ReactMethod
    public void disconnectV19BD2(boolean removeBond) {
        Log.d(TAG, "[Fitrus Band] disconnectV19BD2() : Argument - "+ removeBond);

        switch (mConnectState) {
            case SCANNING:
                break;
            // Falls through on purpose, as in disconnectV19. The load is closed out and its
            // timeout cancelled before the disconnect steps below.
            case LOADING:
                Log.d(TAG, "[Fitrus Band] ======== ");
                send(Events.didLoadDataV19, true);
                mTimeoutHandler.removeCallbacksAndMessages(null);
            case CONNECTED:
            case CONNECTING:
            case DISCOVERED:
            default:
                mConnectState = ConnectState.DISCONNECTED;
                send(Events.didDisconnectV19, true);
                sqlDB.updateBandConn(mLastAddress, false, mLastType);
                // The stored band info is deleted and bRemoveBonded is set only when the first
                // remove-bond command reports success. The command is then sent a second time.
                if(removeBond){
                    if(mWristbandManager.sendRemoveBondCommand()){
                        Log.d(TAG, "[Fitrus Band] RemoveBond!! Success");
                        sqlDB.deleteBandInfo();
                        bRemoveBonded = true;
                        mWristbandManager.sendRemoveBondCommand();

                    }
                    else
                        Log.d(TAG, "[Fitrus Band] RemoveBond!! Failed!!" );
                }
                // Runs whether or not removeBond was asked for and whether or not the bond was
                // removed.
                mWristbandManager.close();

                break;
            case DISCONNECTED:
                break;
        }


    }
    /**
     * Confirms the device password, then syncs person info. The listeners store the device number,
     * versions and function support on this module for later use.
     */
    private void settings() {
        mVpOperateManager.confirmDevicePwd(writeResponse, new IPwdDataListener() {
            @Override
            public void onPwdDataChange(PwdData pwdData) {
                pwdData.toString();
                V19ConnectModule.this.deviceNumber = pwdData.getDeviceNumber();
                V19ConnectModule.this.deviceVersion = pwdData.getDeviceVersion();
                V19ConnectModule.this.deviceTestVersion = pwdData.getDeviceTestVersion();
            }
        }, new IDeviceFuctionDataListener() {
            @Override
            public void onFunctionSupportDataChange(FunctionDeviceSupportData functionDeviceSupportData) {
                functionDeviceSupportData.toString();
                EFunctionStatus newCalcSport = functionDeviceSupportData.getNewCalcSport();
                // A null status counts as unsupported.
                if (newCalcSport != null && newCalcSport.equals(EFunctionStatus.SUPPORT)) {
                    V19ConnectModule.this.isNewSportCalc = true;
                } else {
                    V19ConnectModule.this.isNewSportCalc = false;
                }
                V19ConnectModule.this.watchDataDay = functionDeviceSupportData.getWathcDay();
                V19ConnectModule.this.contactMsgLength = functionDeviceSupportData.getContactMsgLength();
                V19ConnectModule.this.allMsgLenght = functionDeviceSupportData.getAllMsgLength();
                V19ConnectModule.this.isSleepPrecision = functionDeviceSupportData.getPrecisionSleep() == EFunctionStatus.SUPPORT;
            }
        }, new ISocialMsgDataListener() {
            @Override
            public void onSocialMsgSupportDataChange(FunctionSocailMsgData functionSocailMsgData) {
                functionSocailMsgData.toString();
            }
        }, new ICustomSettingDataListener() {
            @Override
            public void OnSettingDataChange(CustomSettingData customSettingData) {
                customSettingData.toString();
            }
        }, "0000", false);

        // The person data is fixed here rather than taken from the user.
        mVpOperateManager.syncPersonInfo(writeResponse, new IPersonInfoDataListener() {
            @Override
            public void OnPersoninfoDataChange(EOprateStauts eOprateStauts) {
                eOprateStauts.toString();
            }
        }, new PersonInfoData(ESex.MAN, 178, 60, 20, 8000));
        settingSwitch(true, 6);
        settingSwitch(true, 17);
    }

    private void reconnectV19() {
        Log.d(TAG, "reconnectV19()");
        mVpOperateManager.startScanDevice(mReSearchResponse);
    }

    @ReactMethod
    public void reconnectV19BD2(String address){
        Log.d(TAG, "[Fitrus Band] reconnectV19BD2() Mac Address: " + address + ", mConnectState =" + mConnectState);

        // A null or empty address is ignored and no field changes.
        if (address != null && !address.equals("")) {
            mLastAddress = address;
            // checkConnectBandTimeout reads this type to decide whether to close the BD2 link.
            mLastType = "BD2";
            Log.d(TAG, "[Fitrus Band] reconnectV19BD2()");
            mWristbandManager.startScan(false, mResearchResponseBand2);
        }
    }

    @ReactMethod
    public void getAllData() {
        // A second call while loading is ignored, so only one load and one load timeout run at a
        // time.
        if (mConnectState == ConnectState.LOADING) {
            Log.e(TAG, "Already loading data");
            return;
        }
        mConnectState = ConnectState.LOADING;
        send(Events.startLoadDataV19, true);
        checkTimeout();
        // The progress map is replaced on every load.
        mLoadDataProgress = new HashMap<>();
        getLastOriginDataTime();
        // Runs 2 s after the three server requests were started and does not check
        // mLastOriginProgress. A request still pending by then leaves its mLastOriginDataTime slot
        // at its earlier value.
        mLoadLastDataHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getOriginData();
                getSleepData();
            }
        }, 2000);
    }


    @ReactMethod
    public void getAllDataBD2(){
        if (mConnectState == ConnectState.LOADING) {
            Log.e(TAG, "Already loading data");
            return;
        }
        mConnectState = ConnectState.LOADING;
        send(Events.startLoadDataV19, true);
        checkTimeout();
        mLoadDataProgress = new HashMap<>();
        getLastOriginDataTime();


        // Uses the same fixed 2 s wait as getAllData before the band is asked for its data.
        mLoadLastDataHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getFitrusBandData();    // bluetooth load FitrusData
            }
        }, 2000);
    }


private void getFitrusBandData(){
    // New lists are made for each load, so records from an earlier load are never mixed in.
    // isCalled is reset per load as well.
    mActivityDataList = new ArrayList<>();
    mBpDataList = new ArrayList<>();
    mHrDataList = new ArrayList<>();
    mTempDataList = new ArrayList<>();
    mSleepDataBandList = new ArrayList<>();
    mRunDataList = new ArrayList<>();

    isCalled = false;

    mWristbandManager.sendDataRequest();
}



    private void checkConnectBandTimeout(){
        Log.d(TAG, "[Fitrus Band] Set timeout mills=20000");
        // Fires once after 20000 ms (20 s) unless removed from mConnectBandTimeoutHandler. It
        // marks the link disconnected and reports didFailV19.
        mConnectBandTimeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "[Fitrus Band] Time over, Connect Timeout!! ");
                mConnectState = ConnectState.DISCONNECTED;
                // mLastType must be set before this fires, because equals is called on it.
                // reconnectV19BD2 sets it to "BD2".
                if(mLastType.equals("BD2")) {
                    if (mWristbandManager.isConnect())
                        mWristbandManager.close();
                    else
                        Log.e(TAG, "[Fitrus Band] not Connect... Nothing!!");
                }

                V19ConnectModule.this.send(Events.didFailV19, "Connect Failed!!");
            }
        }, 20000L);
    }


    @ReactMethod
    public void findBand(Promise promise) {
        mWristbandManager.enableImmediateAlert(true);
    }

    private void checkTimeout() {
        Log.d(TAG, "Set timeout mills=1800000");
        // 1800000 ms is 30 minutes. On expiry the state drops back to DISCOVERED, not
        // DISCONNECTED, so the LOADING guard no longer blocks a new load. The disconnect methods
        // cancel this timer.
        mTimeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "Time over, Stop loading origin data.");
                mConnectState = ConnectState.DISCOVERED;
                V19ConnectModule.this.send(Events.timeoutLoadDataV19, true);
            }
        }, 1800000L);
    }

    private void getLastOriginDataTime() {
        // A fresh map is made per load. Each of "hr", "bp" and "stress" becomes true only after
        // its date is stored and false on any failure. The key stays absent while its request is
        // pending.
        mLastOriginProgress = new HashMap<>();

        Call<ResponseLastHr> callHr = RetrofitClient.getApiService().getHrLast();
        Runnable runHr = new Runnable() {
            @Override
            public void run() {
                // enqueue is already asynchronous, so this thread only starts the request and
                // ends. The callback runs later.
                callHr.enqueue(new Callback<ResponseLastHr>() {
                    @Override
                    public void onResponse(Call<ResponseLastHr> call, Response<ResponseLastHr> response) {
                        if (!response.isSuccessful()) {
                            Log.e(TAG, "Response failed, error code=" + response.code());
                            mLastOriginProgress.put("hr", false);
                            return;
                        }
                        if (response.body() == null) {
                            Log.d(TAG, "Response body is null");
                            mLastOriginProgress.put("hr", false);
                            return;
                        }
                        ResponseLastHr body = response.body();
                        Log.d(TAG, "Response successful, body=" + body.toString());

                        // Only the first list item is read, so the list must hold at least one
                        // item. Its date goes to slot 0.
                        ResponseLastHrItem item = body.getList().get(0);
                        mLastOriginDataTime[0] = item.getDate();
                        mLastOriginProgress.put("hr", true);
                    }

                    @Override
                    public void onFailure(Call<ResponseLastHr> call, Throwable t) {
                        Log.e(TAG, "Connect api failed, message="+t.getMessage());
                        mLastOriginProgress.put("hr", false);
                    }
                });
            }
        };
        mHrLastThread = new Thread(runHr);
        mHrLastThread.start();

        Call<ResponseLastBp> callBp = RetrofitClient.getApiService().getBpLast();
        Runnable runBp = new Runnable() {
            @Override
            public void run() {
                callBp.enqueue(new Callback<ResponseLastBp>() {
                    @Override
                    public void onResponse(Call<ResponseLastBp> call, Response<ResponseLastBp> response) {
                        if (!response.isSuccessful()) {
                            Log.e(TAG, "Response failed, error code=" + response.code());
                            mLastOriginProgress.put("bp", false);
                            return;
                        }
                        if (response.body() == null) {
                            Log.d(TAG, "Response body is null");
                            mLastOriginProgress.put("bp", false);
                            return;
                        }
                        ResponseLastBp body = response.body();
                        Log.d(TAG, "Response successful, body=" + body.toString());

                        // Only the first list item is read, so the list must hold at least one
                        // item. Its date goes to slot 1.
                        ResponseLastBpItem item = body.getList().get(0);
                        mLastOriginDataTime[1] = item.getDate();
                        mLastOriginProgress.put("bp", true);
                    }

                    @Override
                    public void onFailure(Call<ResponseLastBp> call, Throwable t) {
                        Log.e(TAG, "Connect api failed, message="+t.getMessage());
                        mLastOriginProgress.put("bp", false);
                    }
                });
            }
        };
        mBpLastThread = new Thread(runBp);
        mBpLastThread.start();

        Call<ResponseLastStress> callStress = RetrofitClient.getApiService().getStressLast();
        Runnable runStress = new Runnable() {
            @Override
            public void run() {
                callStress.enqueue(new Callback<ResponseLastStress>() {
                    @Override
                    public void onResponse(Call<ResponseLastStress> call, Response<ResponseLastStress> response) {
                        if (!response.isSuccessful()) {
                            Log.e(TAG, "Response failed, error code=" + response.code());
                            mLastOriginProgress.put("stress", false);
                            return;
                        }
                        if (response.body() == null) {
                            Log.d(TAG, "Response body is null");
                            mLastOriginProgress.put("stress", false);
                            return;
                        }
                        Log.d(TAG, "Response successful, body=" + response.body().toString());
                        ResponseLastStress body = response.body();

                        // The stress reply carries its date on the body itself rather than in a
                        // list. It goes to slot 2.
                        mLastOriginDataTime[2] = body.getMeasureDte();
                        mLastOriginProgress.put("stress", true);
                    }

                    @Override
                    public void onFailure(Call<ResponseLastStress> call, Throwable t) {
                        Log.e(TAG, "Connect api failed, message="+t.getMessage());
                        mLastOriginProgress.put("stress", false);
                    }
                });
            }
        };
        mStressLastThread = new Thread(runStress);
        mStressLastThread.start();
    }

}
