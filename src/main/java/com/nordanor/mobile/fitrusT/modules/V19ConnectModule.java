package com.nordanor.mobile.fitrusT.modules;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Intent;
import android.os.Handler;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.modules.core.PermissionListener;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.nordanor.mobile.fitrusT.model.request.activity.RequestActivityItem;
import com.nordanor.mobile.fitrusT.model.request.bp.RequestBpItem;
import com.nordanor.mobile.fitrusT.model.request.hr.RequestHrItem;
import com.nordanor.mobile.fitrusT.model.request.run.RequestRunItem;
import com.nordanor.mobile.fitrusT.model.request.sleep.RequestSleepBand2Item;
import com.nordanor.mobile.fitrusT.model.request.sleep.RequestSleepItem;
import com.nordanor.mobile.fitrusT.model.request.stress.RequestStressItem;
import com.nordanor.mobile.fitrusT.model.request.temperature.RequestTempItem;
import com.nordanor.mobile.fitrusT.modules.Notification.BandNotiDatabase;
import com.veepoo.protocol.VPOperateManager;
import com.veepoo.protocol.listener.base.IABleConnectStatusListener;
import com.veepoo.protocol.listener.base.IABluetoothStateListener;
import com.veepoo.protocol.listener.base.IBleWriteResponse;
import com.veepoo.protocol.listener.base.IConnectResponse;
import com.veepoo.protocol.listener.base.INotifyResponse;
import com.veepoo.protocol.listener.data.IOriginData3Listener;
import com.veepoo.protocol.listener.data.ISleepDataListener;
import com.veepoo.protocol.listener.data.ISportModelOriginListener;
import com.wosmart.ukprotocollibary.WristbandManager;
import com.wosmart.ukprotocollibary.WristbandManagerCallback;
import com.wosmart.ukprotocollibary.WristbandScanCallback;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerAlarmPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerAlarmsPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerFunctionPacket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * React Native module that also gets activity results and host lifecycle events through its two
 * listener interfaces.
 */
public class V19ConnectModule extends ReactContextBaseJavaModule implements ActivityEventListener, LifecycleEventListener {

    private static final String TAG = "V19ConnectModule";

    /**
     * Connection states; mConnectState holds the current one.
     */
    enum ConnectState {
        DISCONNECTED, SCANNING, CONNECTING, CONNECTED, DISCOVERED, LOADING
    }
    private static final int M_ORIGIN_TYPE_NUMBER = 6;
    private static final int M_LAST_ORIGIN_TYPE_NUMBER = 3;
    /**
     * A 2000 ms delay, that is 2 seconds, for loading the last data.
     */
    private static final int M_LOAD_LAST_DATA_TIME_MILLIS = 2000;
    private static final int M_TIMEOUT_MILLIS = 1800000;  // 30분

    /**
     * Each request code must differ from the others so the permission result can be matched to the
     * request that asked for it.
     */
    private static final int M_PERMISSIONS_REQUEST_BLUETOOTH = 85; //0x55
    private static final int M_PERMISSIONS_REQUEST_LOCATION = 86; //0x56
    private static final int M_PERMISSIONS_REQUEST_CALL = 87; //0x57

    private static final String[] M_LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Location permissions are included because on Android 6 through 11 a BLE scan returns no
     * devices without them.
     */
    private static final String[] S_BLUETOOTH_PERMISSIONS = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    private static final String[] M_CALL_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS
    };

    private static final String V19_NAME = "V19";
    /**
     * 20000 ms gives a band 20 seconds to connect.
     */
    private static final int CONNECT_BAND_TIMEOUT_MILLIS = 20000;

    /**
     * Static, so one context is shared by every instance of this module, and whichever instance
     * assigns it last replaces it for all.
     */
    private static ReactApplicationContext reactContext;
    private android.app.Activity activity;
    private Promise mBlePermPromise, mCallPermPromise;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mBleScanner;

    private Thread mRunThread, mHrThread, mHrLastThread, mBpThread, mBpLastThread;
    private Thread mTempThread, mTempLastThread, mStressThread, mStressLastThread, mSleepBandThread;
    private List<RequestHrItem> mHrDataList;
    private List<RequestBpItem> mBpDataList;
    private List<RequestStressItem> mStressDataList;
    private List<RequestSleepItem> mSleepDataList;
    private List<RequestRunItem> mRunDataList;
    private List<RequestActivityItem> mActivityDataList;
    private List<RequestTempItem> mTempDataList;
    private List<RequestSleepBand2Item> mSleepDataBandList;

    private BluetoothClient mBluetoothClient;
    private Thread mSleepThread, mAcitivtyThread;

    private Map<String, Boolean> mLoadDataProgress, mLastOriginProgress;
    private String mLastAddress;
    private String mLastType;
    private long[] mLastOriginDataTime;
    private boolean mIsOadModel;
    private String deviceVersion;
    private String deviceTestVersion;

    BandNotiDatabase sqlDB;

    Promise mNofityPromise; //현재밴드 노티 설정 value값 가져오기 promise
    Promise mBatteryPromise; //밴드 베터리 값 가져오기 promise
    Promise mLightLevelPromise; //밝기설정 가져오기 promise
    Promise mFuncPromise;
    Promise mAlarmPromise;
    Promise mDurationPromise;
    Promise mScreenUIPromise;
    Promise mLangPromise;
    Promise mTurnWristPromise;
    Promise mSetLongSitPromise;

    //요청타입
    private final int REQUEST_CODE;
    /**
     * REQUEST_CODE and REQ_V19_LOAD are blank finals, so every constructor must assign each of
     * them exactly once or the class will not compile.
     */
    private final int REQ_V19_LOAD;

    private Intent mIntent;

    //밴드수 갯수 확인 변수
    private int deviceNumber;
    private int watchDataDay;
    int contactMsgLength;
    int allMsgLenght;
    private VPOperateManager mVpOperateManager;
    private ConnectState mConnectState;
    private boolean bReconnectBD2;
    private boolean bRemoveBonded;

    /**
     * Like the other final handlers, callbacks and listeners below, this must be set in every
     * constructor and cannot be reassigned afterwards.
     */
    private final IBleWriteResponse writeResponse;

    private IABluetoothStateListener mIABluetoothStateListener;
    private final Handler mLoadLastDataHandler;
    private final Handler mForeServiceHandler;
    private final Handler mFirstCheckHandler;
    private final Handler mConnectBandTimeoutHandler;
    private final Handler mTimeoutHandler;
    private final Handler mDelayRunDataHandler;

    boolean isNewSportCalc, isSleepPrecision;
    private byte[] returnMeasure;

    private final PermissionListener mPermissionListener;

    private final SearchResponse mFitrusBandResponse;

    private final SearchResponse mSearchResponse, mReSearchResponse;
    WristbandScanCallback mSearchResponseBand2;
    private final WristbandScanCallback mResearchResponseBand2;

    private boolean bStopscanCancel;

    //알람 변수
    private ApplicationLayerAlarmsPacket mClock;
    private ArrayList<ApplicationLayerAlarmPacket> mAlarm;

    private WristbandManager mWristbandManager;
    WristbandManagerCallback mWristbandManagerCallback;
    private IABleConnectStatusListener mIABleConnectStatusListener;
    private final IConnectResponse mIConnectResponse, mReIConnectResponse;
    int funcTag;
    int funcexec;

    private final Handler mPpgDelayHandler;
    private final INotifyResponse mINotifyResponse;
    private final INotifyResponse mReINotifyResponse;

    private boolean isCalled;

    private final IOriginData3Listener mIOriginData3Listener;
    private final ISleepDataListener mISleepDataListener;
    private final ISportModelOriginListener mISportModelOriginListener;

    ApplicationLayerFunctionPacket mApplicationLayerFunctionPacket;

    boolean funcSetBool;

    HashMap<String, Object> appNotiDatas;
}
