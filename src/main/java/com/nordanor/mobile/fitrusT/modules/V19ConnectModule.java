/*
 * Connects a React Native app to two kinds of wristband and moves their health data to a server.
 * VPOperateManager handles bands reported as "V19" and WristbandManager handles bands reported as
 * "BD2"; each JS call checks mConnectState, issues an SDK request, and learns the outcome later
 * through a listener that updates mConnectState and either resolves a stored Promise or emits an
 * Events name through send(). A data load starts from getAllData or getAllDataBD2: SDK callbacks
 * fill the per-kind request lists, each list is posted with RetrofitClient, and every upload adds
 * one key to mLoadDataProgress until six keys end the load. Disconnect callbacks start scans that
 * look for mLastAddress again, and host pause and resume start and stop ForegroundService while a
 * band is linked.
 */
package com.nordanor.mobile.fitrusT.modules;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.Code;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothUtils;
import com.nordanor.mobile.fitrusT.MainApplication;
import com.nordanor.mobile.fitrusT.common.Retrofit2.RetrofitClient;
import com.nordanor.mobile.fitrusT.model.request.activity.RequestActivity;
import com.nordanor.mobile.fitrusT.model.request.activity.RequestActivityItem;
import com.nordanor.mobile.fitrusT.model.request.bp.RequestBp;
import com.nordanor.mobile.fitrusT.model.request.bp.RequestBpItem;
import com.nordanor.mobile.fitrusT.model.request.hr.RequestHr;
import com.nordanor.mobile.fitrusT.model.request.hr.RequestHrItem;
import com.nordanor.mobile.fitrusT.model.request.run.RequestRun;
import com.nordanor.mobile.fitrusT.model.request.run.RequestRunItem;
import com.nordanor.mobile.fitrusT.model.request.sleep.RequestSleep;
import com.nordanor.mobile.fitrusT.model.request.sleep.RequestSleepBand2;
import com.nordanor.mobile.fitrusT.model.request.sleep.RequestSleepBand2Item;
import com.nordanor.mobile.fitrusT.model.request.sleep.RequestSleepItem;
import com.nordanor.mobile.fitrusT.model.request.stress.RequestStress;
import com.nordanor.mobile.fitrusT.model.request.stress.RequestStressItem;
import com.nordanor.mobile.fitrusT.model.request.temperature.RequestTemp;
import com.nordanor.mobile.fitrusT.model.request.temperature.RequestTempItem;
import com.nordanor.mobile.fitrusT.model.response.activity.ResponseActivity;
import com.nordanor.mobile.fitrusT.model.response.bp.ResponseBp;
import com.nordanor.mobile.fitrusT.model.response.bp.ResponseLastBp;
import com.nordanor.mobile.fitrusT.model.response.bp.ResponseLastBpItem;
import com.nordanor.mobile.fitrusT.model.response.hr.ResponseHr;
import com.nordanor.mobile.fitrusT.model.response.hr.ResponseLastHr;
import com.nordanor.mobile.fitrusT.model.response.hr.ResponseLastHrItem;
import com.nordanor.mobile.fitrusT.model.response.run.ResponseRun;
import com.nordanor.mobile.fitrusT.model.response.sleep.ResponseSleep;
import com.nordanor.mobile.fitrusT.model.response.stress.ResponseLastStress;
import com.nordanor.mobile.fitrusT.model.response.stress.ResponseStress;
import com.nordanor.mobile.fitrusT.model.response.temperature.ResponseTemp;
import com.nordanor.mobile.fitrusT.modules.Foreground.ForegroundService;
import com.nordanor.mobile.fitrusT.modules.Notification.BandNotiDatabase;
import com.nordanor.mobile.fitrusT.modules.Notification.NotificationListener;
import com.nordanor.mobile.fitrusT.utility.FileConverter;
import com.nordanor.mobile.fitrusT.utility.TimeConverter;
import com.veepoo.protocol.VPOperateManager;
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
import com.veepoo.protocol.model.datas.HRVOriginData;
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
import com.veepoo.protocol.model.datas.SleepData;
import com.veepoo.protocol.model.datas.SleepPrecisionData;
import com.veepoo.protocol.model.datas.Spo2hOriginData;
import com.veepoo.protocol.model.datas.SportModelOriginHeadData;
import com.veepoo.protocol.model.datas.SportModelOriginItemData;
import com.veepoo.protocol.model.datas.TimeData;
import com.veepoo.protocol.model.enums.EAllSetType;
import com.veepoo.protocol.model.enums.EBPDetectModel;
import com.veepoo.protocol.model.enums.EFunctionStatus;
import com.veepoo.protocol.model.enums.EOprateStauts;
import com.veepoo.protocol.model.enums.ESex;
import com.veepoo.protocol.model.settings.Alarm2Setting;
import com.veepoo.protocol.model.settings.AllSetSetting;
import com.veepoo.protocol.model.settings.BpSetting;
import com.veepoo.protocol.model.settings.CustomSetting;
import com.veepoo.protocol.model.settings.CustomSettingData;
import com.veepoo.protocol.model.settings.HeartWaringSetting;
import com.veepoo.protocol.model.settings.LongSeatSetting;
import com.veepoo.protocol.model.settings.NightTurnWristSetting;
import com.veepoo.protocol.model.settings.OadSetting;
import com.veepoo.protocol.model.settings.ScreenSetting;
import com.wosmart.ukprotocollibary.WristbandManager;
import com.wosmart.ukprotocollibary.WristbandManagerCallback;
import com.wosmart.ukprotocollibary.WristbandScanCallback;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerAlarmPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerAlarmsPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerBeginPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerBpListItemPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerBpListPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerDeviceInfoPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerFunctionPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerHrpItemPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerHrpPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerNotifyPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerPrivateBpPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerRateItemPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerRateListPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerReadHealthPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerScreenStylePacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerSitPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerSleepItemPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerSleepPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerSpo2Packet;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerSportItemPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerSportPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerStepItemPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerStepPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerTodaySumSportPacket;
import com.wosmart.ukprotocollibary.model.db.GlobalGreenDAO;
import com.wosmart.ukprotocollibary.model.enums.DeviceFunctionStatus;
import com.wosmart.ukprotocollibary.model.enums.DeviceLanguage;
import com.wosmart.ukprotocollibary.model.enums.NotifyType;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bridges two band SDKs to React Native: VPOperateManager drives "V19" bands and WristbandManager
 * drives "BD2" bands. Results reach JS as Events through send() or by resolving the Promise
 * fields. Synced health data is uploaded through RetrofitClient.
 *
 * React Native module for scanning, connecting and managing permissions and
 * lifecycle hooks for the V19 and BD2 wristbands.
 *
 * React Native module driving two band SDKs: VPOperateManager for V19 bands and WristbandManager
 * for BD2 bands. Progress is reported to JS through the Events names.
 *
 * React Native bridge for two wristband SDKs: VPOperateManager for the V19 watch and
 * WristbandManager for the Fitrus Band (the BD2 methods). Sync progress and setting changes reach
 * JS as Events values passed to send.
 *
 * React Native bridge methods for the V19 band: social message reminders, screen style
 * and brightness, night wrist-turn settings, blood pressure settings, battery and device
 * data, and firmware version lookup.
 *
 * React Native bridge for two wristband SDKs. VPOperateManager serves the alarm methods without a
 * suffix, and WristbandManager serves the BD2 alarm methods and the language methods.
 *
 * React Native module that also gets activity results and host lifecycle events through its two
 * listener interfaces.
 */
public class V19ConnectModule extends ReactContextBaseJavaModule implements ActivityEventListener, LifecycleEventListener {

    private static final String TAG = "V19ConnectModule";

    /**
     * Connection progress in the order it normally advances. Scan, connect and notify callbacks each
     * set it directly.
     *
     * Scans and connects are accepted only in DISCONNECTED or SCANNING. Any later state makes them
     * resolve false or return silently.
     *
     * Connection state of the module. The getAll methods set LOADING, and it is left by a
     * disconnect or by the load timeout, which returns to DISCOVERED.
     *
     * Connection states; mConnectState holds the current one.
     */
    enum ConnectState {
        DISCONNECTED, SCANNING, CONNECTING, CONNECTED, DISCOVERED, LOADING
    }
    private static final int M_ORIGIN_TYPE_NUMBER = 6;
    private static final int M_LAST_ORIGIN_TYPE_NUMBER = 3;
    /**
     * Delay between starting the last-time server requests and reading the band. getAllData and
     * getAllDataBD2 wait this long before their band reads, and nothing else waits for those
     * requests.
     */
    private static final int M_LOAD_LAST_DATA_TIME_MILLIS = 2000;
    /**
     * Upper bound on one data load. checkTimeout posts timeoutLoadDataV19 after this long, and
     * checkLoadDataComplete or onSyncDataEnd cancel it when the load ends first.
     */
    private static final int M_TIMEOUT_MILLIS = 1800000;  // 30분

    /**
     * These request codes choose the branch in mPermissionListener. The location code is passed to
     * startResolutionForResult in checkBLE, so that result comes back through onActivityResult,
     * not through the permission listener.
     */
    private static final int M_PERMISSIONS_REQUEST_BLUETOOTH = 85; //0x55
    private static final int M_PERMISSIONS_REQUEST_LOCATION = 86; //0x56
    private static final int M_PERMISSIONS_REQUEST_CALL = 87; //0x57

    /**
     * Requested by checkBluetoothPermission. Only the permissions not yet granted are asked for,
     * and the Bluetooth branch of mPermissionListener looks only at the first result that comes
     * back.
     */
    private static final String[] M_LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private static final String[] S_BLUETOOTH_PERMISSIONS = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * Requested by checkCallPermission. Its promise resolves true only when every requested entry
     * is granted.
     */
    private static final String[] M_CALL_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS
    };

    /**
     * Passed as the device name argument of connectDevice in connectV19. The reconnect path passes
     * the same literal directly.
     */
    private static final String V19_NAME = "V19";
    /**
     * Time a connect attempt gets before checkConnectBandTimeout fails it. Both the V19 and the
     * BD2 success callbacks remove the pending timeout, so it only fires when the link did not
     * come up in time.
     */
    private static final int CONNECT_BAND_TIMEOUT_MILLIS = 20000;

    /**
     * Set by the constructor and read by the find-phone callbacks and by the foreground service
     * intents. Being static, a module constructed later replaces the context for every instance.
     */
    private static ReactApplicationContext reactContext;
    /**
     * Captured once in initData and never refreshed. The permission and Bluetooth code calls
     * getCurrentActivity at the time of use instead of reading this field.
     */
    private android.app.Activity activity;
    // Permission handling
    private Promise mBlePermPromise, mCallPermPromise;
    /**
     * Filled only by initBLE, which runs after a Bluetooth permission grant or on devices below
     * API 23.
     */
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mBleScanner;

    /**
     * Each field holds the thread of the latest upload or last-time request of its kind. The
     * thread body only calls enqueue, which hands the request to Retrofit and returns at once, so
     * the thread ends almost immediately.
     */
    private Thread mRunThread, mHrThread, mHrLastThread, mBpThread, mBpLastThread;
    private Thread mTempThread, mTempLastThread, mStressThread, mStressLastThread, mSleepBandThread;
    /**
     * Buffers filled by the SDK callbacks during a load and posted to the server when the load
     * ends. getOriginData, getSleepData, getRunData and getFitrusBandData replace them with new
     * lists at the start of each read, so a load never resends the previous load's items.
     */
    private List<RequestHrItem> mHrDataList;
    private List<RequestBpItem> mBpDataList;
    private List<RequestStressItem> mStressDataList;
    private List<RequestSleepItem> mSleepDataList;
    private List<RequestRunItem> mRunDataList;
    private List<RequestActivityItem> mActivityDataList;
    private List<RequestTempItem> mTempDataList;
    private List<RequestSleepBand2Item> mSleepDataBandList;

    /**
     * Used only by getDeviceConnected to ask for the link status of a given address.
     */
    private BluetoothClient mBluetoothClient;
    private Thread mSleepThread, mAcitivtyThread;

    /**
     * Keys of mLoadDataProgress are upload kinds and values tell whether that upload succeeded.
     * Completion counts keys, not true values, so a failed upload still moves the load toward its
     * end. mLastOriginProgress records the same for the three last-time requests.
     */
    private Map<String, Boolean> mLoadDataProgress, mLastOriginProgress;
    /**
     * Also the address both reconnect scans look for and the key of every sqlDB update, so it must
     * be set before any connect starts.
     */
    private String mLastAddress; // 연결 시도하는 MAC 주소
    /**
     * Either "V19" or "BD2", set by every connect path. It travels in the connect event, is stored
     * with the DB rows and tells the connect timeout whether a WristbandManager link has to be
     * closed.
     */
    private String mLastType;
    /**
     * Taken from the V19 connect response and passed to the update check in firmwareVersion.
     */
    private boolean mIsOadModel;
    /**
     * Filled by the password reply in settings(). Until that reply arrives, firmwareVersion sends
     * null values to the update check.
     */
    private String deviceVersion;
    private String deviceTestVersion;

    /**
     * Local store of band connection state and per-type notification switches, keyed by
     * mLastAddress. Connect, disconnect and notification-setting paths all write to it.
     */
    BandNotiDatabase sqlDB;

    Promise mNofityPromise; //현재밴드 노티 설정 value값 가져오기 promise
    Promise mBatteryPromise; //밴드 베터리 값 가져오기 promise
    Promise mLightLevelPromise; //밝기설정 가져오기 promise
    /**
     * Like the fields above, each promise belongs to a BD2 request whose reply arrives through
     * mWristbandManagerCallback. The reply resolves the stored promise when one is set and leaves
     * the field as it is.
     */
    Promise mFuncPromise;
    Promise mAlarmPromise;
    Promise mDurationPromise;
    Promise mScreenUIPromise;
    Promise mLangPromise;
    Promise mTurnWristPromise;
    Promise mSetLongSitPromise;

    /**
     * Intent of the service started by startForegroundService. It stays set after the first pause,
     * so every later onHostResume stops the service.
     */
    private Intent mIntent;

    private VPOperateManager mVpOperateManager;

    //Fitrus Band
    private WristbandManager mWristbandManager;
    /**
     * funcTag and funcexec are read by resultFunction when the BD2 function reply arrives, and
     * resultFunction resets them to -1 and 0 afterwards.
     */
    int funcTag;
    int funcexec;

  //요청타입
  private final int REQUEST_CODE = 1;
  /**
   * REQUEST_CODE and REQ_V19_LOAD are fixed request types, 1 and 2.
   */
  private final int REQ_V19_LOAD = 2;

  //밴드수 갯수 확인 변수
  private int deviceNumber = -1;
  /**
   * Number of days passed to the V19 sleep read and the single-day origin read. It starts at 3 and
   * settings() replaces it with the value the watch reports.
   */
  private int watchDataDay =3;
  /**
   * These counts and flags are copied from the function-support reply in settings() and describe
   * what the connected watch supports.
   */
  int contactMsgLength =0;
  int allMsgLenght = 4;
  boolean isNewSportCalc = false;
  boolean isSleepPrecision = false;
  private byte[] returnMeasure = new byte[3];

  /**
   * Slot 0 holds the newest server heart-rate time, slot 1 blood pressure and slot 2 stress,
   * written by getLastOriginDataTime. All slots start at 0. getOriginData sorts the array in
   * place, so after a load the slots hold ascending times, not per-kind times, until the next
   * requests overwrite them.
   */
  private long[] mLastOriginDataTime = new long[3];
  private ConnectState mConnectState = ConnectState.DISCONNECTED;
  /**
   * Set when the BD2 reconnect scan starts a connect. onLoginStateChange reads it to choose
   * between didReconnectV19 and didConnectV19 and then clears it.
   */
  private boolean bReconnectBD2 = false;
  /**
   * True after a disconnect that removed the bond, which makes the disconnected callback skip its
   * automatic reconnect. connectV19BD2 clears it for each new connect.
   */
  private boolean bRemoveBonded = false;

  /**
   * Like the other final handlers, callbacks and listeners below, this cannot be reassigned.
   *
   * Write results are only logged. No caller is told of a failed write.
   */
  private final IBleWriteResponse writeResponse = new IBleWriteResponse() {
    @Override
    public void onResponse(int code) {
      Log.d("WRITE", "write: " + code);
    }
  };
  // Listeners
  private IABluetoothStateListener mIABluetoothStateListener = null;
  /**
   * Delays stopping the foreground service by 1 s after the host resumes.
   */
  private final Handler mForeServiceHandler = new Handler(Looper.getMainLooper());
  /**
   * Holds the delayed connect announcements of onHostResume. getDeviceConnected removes them when
   * JS asks directly, so JS does not get the same announcement twice.
   */
  private final Handler mFirstCheckHandler = new Handler(Looper.getMainLooper());

  private final PermissionListener mPermissionListener = new PermissionListener() {
    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // Results are routed by the request code given to requestPermissions.
      switch (requestCode) {
        case M_PERMISSIONS_REQUEST_BLUETOOTH:
          // Only the first result decides. On a grant, initBLE fetches the adapter and scanner and
          // runs the location and Bluetooth checks before the promise resolves true.
          if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // 权限通过后的操作
            initBLE();
            mBlePermPromise.resolve(true);
            return true;
          } else {
            // 权限失败
            mBlePermPromise.resolve(false);
            return false;
          }
        case M_PERMISSIONS_REQUEST_CALL:
          // The call branch resolves true only when there is one result per entry of
          // M_CALL_PERMISSIONS and every one is granted; the first refusal resolves false.
          if (grantResults.length != M_CALL_PERMISSIONS.length) {
            mCallPermPromise.resolve(false);
            return false;
          }
          for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
              mCallPermPromise.resolve(false);
              return false;
            }
          }
          mCallPermPromise.resolve(true);
          return true;
        // Other request codes are not handled by this module and are reported as not handled.
        default:
          return false;
      }
    }
  };

  // SDK scan listeners
  private final SearchResponse mFitrusBandResponse = new SearchResponse() {
    // Scan listener for scanFitrusBand. Unlike mSearchResponse it reports every named device,
    // tagging each one as V19 or BD2.
    @Override
    public void onSearchStarted() {
      Log.d(TAG, "[Fitrus Band] Start Bluetooth LE scan.");
      // Marks a scan in progress so that the scan methods and stopScanV19 can act on it.
      mConnectState = ConnectState.SCANNING;
    }

    @Override
    public void onDeviceFounded(SearchResult device) {
      String name = device.getName();
      String addr = device.getAddress();
      Log.d(TAG, "Name=" + name + ", Address= " + addr);
      // Devices with no name or no address are dropped. A kept device is sent to JS as [address,
      // name, type].
      if (name != null && addr != null) {
        WritableArray resultData = Arguments.createArray();
        resultData.pushString(addr);
        resultData.pushString(name);
        byte[] scanRecord = device.getScanRecord();
        // The first byte of the raw scan record picks the type reported to JS: 3 is reported as
        // V19 and any other value as BD2.
        if(scanRecord[0] == 3) {
          Log.d(TAG, "]Fitrus Band[ (BD1) " + name);
          resultData.pushString("V19");
        }else {
          Log.d(TAG, "]Fitrus Band[ (BD2) " + name);
          resultData.pushString("BD2");
        }
        send(Events.didFindDeviceV19, resultData); }
    }

    @Override
    public void onSearchStopped() {
      // The scan ended by itself. The state returns to DISCONNECTED before JS hears didScanV19, so
      // a scan or connect can follow right away.
      mConnectState = ConnectState.DISCONNECTED;
      send(Events.didScanV19, true);
    }

    @Override
    public void onSearchCanceled() {
      // A cancel while Bluetooth is off is reported as failure code -5 and leaves mConnectState
      // unchanged. With Bluetooth on, it is an ordinary cancel and the state returns to
      // DISCONNECTED.
      if (!BluetoothUtils.isBluetoothEnabled()) {
        send(Events.didFailV19, -5);
      } else {
        mConnectState = ConnectState.DISCONNECTED;
        send(Events.didScanCancelV19, true);
      }
    }
  };

  /**
   * Scan listener for scanV19. It reports only devices whose scan record starts with 3 and just
   * logs the others, so BD2 bands never reach JS from this scan.
   */
  private final SearchResponse mSearchResponse = new SearchResponse() {
    @Override
    public void onSearchStarted() {
      Log.d(TAG, "Start Bluetooth LE scan.");
      mConnectState = ConnectState.SCANNING;
    }

    @Override
    public void onDeviceFounded(SearchResult device) {
      String name = device.getName();
      String addr = device.getAddress();
      Log.d(TAG, "Name=" + name + ", Address= " + addr);
      if (name != null && addr != null) {
        byte[] scanRecord = device.getScanRecord();
        if(scanRecord[0] == 3) {
          WritableArray resultData = Arguments.createArray();
          resultData.pushString(addr);
          resultData.pushString(name);
          resultData.pushString("V19");
          send(Events.didFindDeviceV19, resultData);
        }else {
          Log.d(TAG, "New Fitrus Band");
        }
      }
    }

    @Override
    public void onSearchStopped() {
      mConnectState = ConnectState.DISCONNECTED;
      send(Events.didScanV19, true);
    }

    @Override
    public void onSearchCanceled() {
      if (!BluetoothUtils.isBluetoothEnabled()) {
        send(Events.didFailV19, -5);
      } else {
        mConnectState = ConnectState.DISCONNECTED;
        send(Events.didScanCancelV19, true);
      }
    }
  };

  /**
   * Chooses which event a BD2 scan stop sends: false gives didScanV19 and true gives
   * didScanCancelV19. It is set before a deliberate stop and reset after each stop is reported.
   */
  private boolean bStopscanCancel = false;
  /**
   * Scan listener for scanV19BD2. The ScanRecord overload decides which devices are BD2; the
   * byte-array overload only logs what it sees.
   */
  WristbandScanCallback mSearchResponseBand2 = new WristbandScanCallback() {
    @Override
    public void onStartLeScan() {
      super.onStartLeScan();
      Log.d(TAG, "(BAND) Start Bluetooth LE scan.");
      mConnectState = ConnectState.SCANNING;
    }

    @Override
    public void onStopLeScan() {
      super.onStopLeScan();
      // A stop can come from the 6 s timer in scanV19BD2 or from a rescan; the flag tells JS which
      // of the two it was.
      mConnectState = ConnectState.DISCONNECTED;
      if(!bStopscanCancel){
        send(Events.didScanV19, true);
      }else {
        send(Events.didScanCancelV19, true);
      }
      bStopscanCancel = false;
    }

    @Override
    public void onCancelLeScan() {
      super.onCancelLeScan();
      if (!BluetoothUtils.isBluetoothEnabled()) {
        send(Events.didFailV19, -5);
      } else {
        mConnectState = ConnectState.DISCONNECTED;
        send(Events.didScanCancelV19, true);
      }
    }

    @Override
    public void onWristbandDeviceFind(BluetoothDevice device, int rssi, byte[] scanRecord) {
      super.onWristbandDeviceFind(device, rssi, scanRecord);
      Log.d(TAG, "[Fitrus Band] connect onWristbandDeviceFind");
      SearchResult searchResult = new SearchResult(device, rssi, scanRecord);
      Log.d(TAG+"1",searchResult.toString());
    }

    @Override
    public void onWristbandDeviceFind(BluetoothDevice device, int rssi, ScanRecord scanRecord) {
      super.onWristbandDeviceFind(device, rssi, scanRecord);
      Log.d(TAG, "[Fitrus Band] connect onWristbandDeviceFind  null");
      SearchResult searchResult = new SearchResult(device, rssi, null);
      // The list holds a single service UUID, used as the test for an old band in the check below.
      List<ParcelUuid> newuuid = new ArrayList<ParcelUuid>(Arrays.asList(ParcelUuid.fromString("0000fee7-0000-1000-8000-00805f9b34fb")));
      // A device is reported as BD2 only if it advertises some UUID other than FEE7. Advertising
      // just FEE7 counts as an old band, and so does advertising no UUIDs at all (a null list).
      if(scanRecord.getServiceUuids() != null && !newuuid.containsAll(scanRecord.getServiceUuids())) {
        String name = searchResult.getName();
        String addr = searchResult.getAddress();
        // A device without a name or an address is not reported even when its UUIDs mark it as
        // BD2.
        if (name != null && addr != null) {
          WritableArray resultData = Arguments.createArray();
          resultData.pushString(addr);
          resultData.pushString(name);
          resultData.pushString("BD2");
          send(Events.didFindDeviceV19, resultData);
        }
      } else {
        Log.d(TAG, "OLD Fitrus Band");
      }
    }

    @Override
    public void onLeScanEnable(boolean enable) {
      super.onLeScanEnable(enable);
      Log.d(TAG, "[Fitrus Band] connect onLeScanEnable "+enable);
    }

    @Override
    public void onWristbandLoginStateChange(boolean login) {
      super.onWristbandLoginStateChange(login);
      Log.d(TAG, "[Fitrus Band] connect onWristbandLoginStateChange "+login);
    }
  };

  //알람 변수
  private ApplicationLayerAlarmsPacket mClock = null;
  private ArrayList<ApplicationLayerAlarmPacket> mAlarm = null;
  /**
   * Receives every BD2 reply: connection and login, the records synced during a load, and the
   * answers to settings requests. connectV19BD2 and the reconnect scan both register it before
   * connecting.
   */
  WristbandManagerCallback mWristbandManagerCallback = new WristbandManagerCallback() {
    @Override
    public void onConnectionStateChange(boolean bConnected) {
      super.onConnectionStateChange(bConnected);
      if (bConnected) {
        Log.d(TAG, "[Fitrus Band] Connected.");
        mConnectState = ConnectState.CONNECTED;
        // A link within the limit cancels the connect timeout. DISCOVERED is reached later, only
        // when onLoginStateChange reports code 3.
        mConnectBandTimeoutHandler.removeCallbacksAndMessages(null);
        mWristbandManager.startLoginProcess("1234567890");
      } else {
        Log.d(TAG, "[Fitrus Band] Disconnected.!");
        mWristbandManager.close();
        mConnectState = ConnectState.DISCONNECTED;
        send(Events.didDisconnectV19, true);
        // The DB row for mLastAddress is marked disconnected even when a reconnect follows
        // immediately.
        sqlDB.updateBandConn(mLastAddress, false,mLastType);
        if(!bRemoveBonded) { // 연결 해체
          Log.d(TAG, "[Fitrus Band] Not RemoveBond... Try Reconnecting~~");
          // The reconnect runs a scan through mResearchResponseBand2 that keeps restarting until
          // mLastAddress is seen again.
          reconnectV19BD2(mLastAddress);
        }
      }
    }

    @Override
    public void onLoginStateChange(int code) {
      super.onLoginStateChange(code);
      Log.d(TAG, "[Fitrus Band] onLoginStateChange : " + code);
      switch (code) {
        // Code 3 is the only login code acted on; every other code is only logged.
        case 3:
          mConnectState = ConnectState.DISCOVERED;
          // Settings are sent at once, while the connect event waits 1 s on mPpgDelayHandler.
          FitrusBandsettings();
          mPpgDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              WritableArray resultData = Arguments.createArray();
              resultData.pushString(mLastAddress);
              resultData.pushString(mLastType);
              // A reconnect sends didReconnectV19 with only the address when a login token exists,
              // and the full didConnectV19 payload when it does not. The flag is cleared so the
              // next plain connect is reported normally.
              if(bReconnectBD2){
                if(MainApplication.getInstance().getAuth() == null) {
                  Log.d(TAG, "[Fitrus Band] Token is null, send didConnectV19.");
                  send(Events.didConnectV19, resultData);
                }else {
                  send(Events.didReconnectV19, mLastAddress);
                }
                bReconnectBD2 = false;
              }else {
                send(Events.didConnectV19, resultData);
              }
              sqlDB.updateBandConn(mLastAddress, true,mLastType);
            }
          }, 1000);

          break;
      }
    }

    @Override
    public void onError(int code) {
      super.onError(code);
      Log.d(TAG, "[Fitrus Band] Error!!! code = " + code);
      switch (code) {
        // Only code 2 ends the connection and is passed to JS; other error codes are only logged.
        case 2:
          mWristbandManager.close();
          mConnectState = ConnectState.DISCONNECTED;
          send(Events.didFailV19, code);
          break;
      }
    }

    @Override
    public void onDeviceInfo(ApplicationLayerDeviceInfoPacket info) {
      super.onDeviceInfo(info);
      Log.i(TAG, "[Fitrus Band] info = " + info.toString());
    }

    @Override
    public void onDeviceFunction(ApplicationLayerFunctionPacket function) {
      super.onDeviceFunction(function);
      Log.i(TAG, "[Fitrus Band]function info = " + function.toString());
      // Kept so resultFunction can read and update the auto-lock status of the latest function
      // packet.
      mApplicationLayerFunctionPacket = function;
      // Runs with whatever funcTag, funcexec and funcSetBool hold at that moment. With exec at its
      // default of 0 it only logs a warning and resets the two fields.
      resultFunction(mFuncPromise, funcTag, funcexec, funcSetBool);
    }

    @Override
    public void onBatteryRead(int value) {
      super.onBatteryRead(value);
      Log.i(TAG, "[Fitrus Band]onBatteryRead : " + value);
      // Maps the percentage to a level of 0 to 4 by tens: value/10 of 2 or 3 gives 1, 4 to 6 gives
      // 2, 7 or 8 gives 3, 9 or 10 gives 4, and anything else gives 0. For example 55 gives 5 and
      // level 2, while 15 gives 1 and level 0.
      int battery = 0;
      switch (value / 10) {
        case 2:
        case 3:
          battery = 1;
          break;
        case 4:
        case 5:
        case 6:
          battery = 2;
          break;
        case 7:
        case 8:
          battery = 3;
          break;
        case 9:
        case 10:
          battery = 4;
          break;
        default:
          break;
      }
      // Resolves the caller of getDeviceBatteryBD2 when there is one, and broadcasts the level to
      // JS in either case.
      if(mBatteryPromise != null) mBatteryPromise.resolve(battery);

      send(Events.batteryV19, battery);
    }

    @Override
    public void onBatteryChange(int value) {
      super.onBatteryChange(value);
      Log.i(TAG, "[Fitrus Band] onBatteryChange : " + value);
    }

    @Override
    public void onHrpContinueParamRsp(boolean isEnable, int period) {
      super.onHrpContinueParamRsp(isEnable, period);
      Log.i(TAG, "[Fitrus Band] enable : " + isEnable + ", interval : " + period);
    }

    @Override
    public void onSleepDataReceiveIndication(ApplicationLayerSleepPacket packet) {
      super.onSleepDataReceiveIndication(packet);
      // Two calendars are kept: calendar gives the date the item belongs to, at midnight, and cal
      // gives the exact time of the item.
      Calendar cal = Calendar.getInstance();
      Calendar calendar = Calendar.getInstance();
      List<ApplicationLayerSleepItemPacket> items = packet.getSleepItems();

      for (ApplicationLayerSleepItemPacket item : items) {
        int min = item.getMinutes();
        // Items past minute 1200, which is 20:00, belong to the next day's date, so an evening and
        // the following morning share one date. For example minute 1320 on the 5th gives a date of
        // the 6th at 00:00 and a time of the 5th at 22:00. Years are stored as offsets from 2000
        // and Calendar months start at 0.
        calendar.set(packet.getYear()+2000, packet.getMonth()-1, min > 1200 ? packet.getDay() + 1 : packet.getDay(), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        cal.set(packet.getYear()+2000, packet.getMonth()-1, packet.getDay(), min/60, min%60, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long date = calendar.getTimeInMillis();
        long time = cal.getTimeInMillis();

        int mode = item.getMode();
        DateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String strDate = sdf.format(time);
        // A mode 3 item whose time is exactly 20:00:00 is dropped.
        if(strDate.equals("20:00:00") && mode == 3) {
          continue;
        }
        if(mode == 3) mode = 2;   //REM
        else if(mode == 2) mode = 0;   //정지

        // contains relies on RequestSleepBand2Item's equals, so an item already received in this
        // load is not added again.
        RequestSleepBand2Item bandItem = new RequestSleepBand2Item(date, time, mode);
        if(!mSleepDataBandList.contains(bandItem)) {
          mSleepDataBandList.add(bandItem);
          SimpleDateFormat dateFormatRevese = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
          Log.i(TAG, "[fFitrus Band]SleepBandItem = "
              + "DATE : " + dateFormatRevese.format(TimeConverter.onlyDate(date))
              + "/ time : " + dateFormatRevese.format(time)
              + "/ item : " + bandItem.toString());
        }

      }
    }

    @Override
    public void onStepDataReceiveIndication(ApplicationLayerStepPacket packet) {
      super.onStepDataReceiveIndication(packet);
      Calendar calendar = Calendar.getInstance();
      List<ApplicationLayerStepItemPacket> stepItems = packet.getStepsItems();

      for(ApplicationLayerStepItemPacket stepItem : stepItems) {
        int indexMinute = stepItem.getOffset();// 15분 단위로 자른 index
        int stepValue = stepItem.getStepCount();
        // The offset counts 15-minute slots from midnight: the hour is offset/4 and the minute is
        // (offset%4)*15. For example offset 37 gives 09:15.
        calendar.set(packet.getYear() + 2000, packet.getMonth() - 1, packet.getDay(), indexMinute / 4, (indexMinute % 4) * 15, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long quarterTime = calendar.getTimeInMillis();
        // Every slot is added, including slots with zero steps, unlike the V19 bucketing, which
        // drops empty buckets.
        mActivityDataList.add(new RequestActivityItem(quarterTime, stepValue));
        SimpleDateFormat dateFormatRevese = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Log.i(TAG, "[Fitrus Band]StepItem = " + quarterTime + " / DATE " + dateFormatRevese.format(quarterTime) + ", STEP = " + stepValue);
      }
    }

    @Override
    public void onTemperatureList(ApplicationLayerRateListPacket list) {
      super.onTemperatureList(list);
      Calendar calendar = Calendar.getInstance();
      List<ApplicationLayerRateItemPacket> rateItems = list.getRateList();
      for (ApplicationLayerRateItemPacket rateItem : rateItems) {
        int min = rateItem.getMinutes();
        // getMinutes counts from midnight, so 615 gives 10:15.
        calendar.set(rateItem.getYear() + 2000, rateItem.getMonth() - 1, rateItem.getDay(), min / 60, min % 60, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long date = calendar.getTimeInMillis();
        float measureTemp = rateItem.getTemperature();
        // The first argument is the midnight of the day and the second the exact time of the
        // reading. isWearStatus is passed for both of the last two arguments.
        mTempDataList.add(new RequestTempItem(TimeConverter.onlyDate(calendar.getTimeInMillis()), date, measureTemp, rateItem.getValue(),
            rateItem.getTempOriginValue(), rateItem.isWearStatus(), rateItem.isWearStatus()));
        SimpleDateFormat dateFormatRevese = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Log.i(TAG, "[Fitrus Band]temperature = " + date + " / DATE " + dateFormatRevese.format(date) + ", temperature = " + measureTemp);
      }

    }

    @Override
    public void onTemperatureData(ApplicationLayerHrpPacket hrpPacket) {
      super.onTemperatureData(hrpPacket);
      // These packets are only logged; the temperature rows that are uploaded come from
      // onTemperatureList.
      List<ApplicationLayerHrpItemPacket> hrpItems = hrpPacket.getHrpItems();
      for (ApplicationLayerHrpItemPacket hrpItem : hrpItems) {
        Log.i(TAG, "[Fitrus Band] temp origin value :" + hrpItem.getTempOriginValue() +
            " temperature adjust value : " + hrpItem.getTemperature() +
            " is wear :" + hrpItem.isWearStatus() +
            " is adjust : " + hrpItem.isAdjustStatus() +
            "is animation :" + hrpItem.isAnimationStatus());
      }
    }

    @Override
    public void onTemperatureMeasureSetting(ApplicationLayerTemperatureControlPacket controlPacket) {
      super.onTemperatureMeasureSetting(controlPacket);
      Log.i(TAG, "[Fitrus Band] temp setting : "+
          "show = " + controlPacket.isShow() +
          " adjust = " + controlPacket.isAdjust() +
          " celsius unit = " + controlPacket.isCelsiusUnit());
    }

    @Override
    public void onTemperatureMeasureStatus(int statusCode) {
      super.onTemperatureMeasureStatus(statusCode);
      Log.i(TAG, "[Fitrus Band]temp status :" + statusCode);
    }

    @Override
    public void onBpList(ApplicationLayerBpListPacket listPacket) {
      super.onBpList(listPacket);
      Calendar calendar = Calendar.getInstance();
      List<ApplicationLayerBpListItemPacket> bpItems = listPacket.getBpListItemPackets();
      for (ApplicationLayerBpListItemPacket bpItem : bpItems) {
        int min = bpItem.getmMinutes();
        // Same minute-of-day conversion as the rate and temperature lists.
        calendar.set(bpItem.getmYear() + 2000, bpItem.getmMonth() - 1, bpItem.getmDay(), min / 60, min % 60, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long date = calendar.getTimeInMillis();
        int hight = bpItem.getmHighValue();
        int low = bpItem.getmLowValue();
        // RequestBpItem takes the low value before the high one, the same order the V19 half-hour
        // data uses.
        mBpDataList.add(new RequestBpItem(date, low, hight));
        SimpleDateFormat dateFormatRevese = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Log.i(TAG, "[Fitrus Band]bp = " + date + " / DATE " + dateFormatRevese.format(date) + ", high = " + hight + ", low = " + low);
      }

    }

    @Override
    public void onBp2Control(ApplicationLayerBp2ControlPacket controlPacket) {
      super.onBp2Control(controlPacket);
      Log.i(TAG, "on bp2 control " + controlPacket.toString());
    }

    @Override
    public void onHrpDataReceiveIndication(ApplicationLayerHrpPacket hrpPacket) {
      super.onHrpDataReceiveIndication(hrpPacket);
      Log.i(TAG, "[Fitrus Band]HrpItem = " + hrpPacket.toString());
      // Continuous heart-rate packets are only logged; the heart rates that are uploaded come from
      // onRateList.
      List<ApplicationLayerHrpItemPacket> hrpItems = hrpPacket.getHrpItems();
      for (ApplicationLayerHrpItemPacket hrpItem : hrpItems) {
        Log.i(TAG, "[Fitrus Band]HrpItem = " + hrpItem.toString());
      }
    }

    @Override
    public void onRateList(ApplicationLayerRateListPacket list) {
      super.onRateList(list);
      Calendar calendar = Calendar.getInstance();
      List<ApplicationLayerRateItemPacket> rateItems = list.getRateList();
      for (ApplicationLayerRateItemPacket rateItem : rateItems) {
        int min = rateItem.getMinutes();
        calendar.set(rateItem.getYear()+2000, rateItem.getMonth()-1, rateItem.getDay(), min / 60, min % 60, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long date = calendar.getTimeInMillis();
        int hrValue = rateItem.getValue();
        // Each rate item becomes one heart-rate row with the minute-of-day time and the value.
        mHrDataList.add(new RequestHrItem(date, hrValue));
        SimpleDateFormat dateFormatRevese = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Log.i(TAG, "[Fitrus Band]RateItem = " + date + " / DATE " + dateFormatRevese.format(date) + ", hr = " + hrValue);
      }
    }

    @Override
    public void onSportDataReceiveIndication(ApplicationLayerSportPacket sport) {
      super.onSportDataReceiveIndication(sport);
      Calendar calendar = Calendar.getInstance();
      // date is the midnight of the packet's day and is shared by every run of that day.
      calendar.set(sport.getYear()+2000, sport.getMonth()-1, sport.getDay(), 0, 0, 0);
      calendar.set(Calendar.MILLISECOND, 0);
      long date = calendar.getTimeInMillis();
      List<ApplicationLayerSportItemPacket> sportItems = sport.getSportItems();
      for (ApplicationLayerSportItemPacket sportItem : sportItems) {
        int min = sportItem.getMinutes();
        int sportMin = sportItem.getSportMinute();
        int totalMin = sportMin + sportItem.getPauseMinute();
        int sec = sportItem.getSeconds();
        int sportSec = sportItem.getSportSecond();
        int totalSec = sportSec + sportItem.getPauseSecond();
        int distance = sportItem.getDistance();
        int cal1 = sportItem.getCalories();
        // Carries whole minutes out of the second count. For example 50 sport seconds plus 30
        // pause seconds give 80, so totalMin gains 1 and totalSec becomes 20.
        if ((totalSec / 60) > 0) {
          totalMin += (totalSec / 60);
          totalSec = (totalSec % 60);
        }
        // Only items of sport model 5 become run rows; items of other models are skipped.
        if (sportItem.getSportModel() == 5) {
          Calendar calendarStart = Calendar.getInstance();
          calendarStart.set(sport.getYear()+2000, sport.getMonth()-1, sport.getDay(), min / 60, min % 60, sec);
          calendarStart.set(Calendar.MILLISECOND, 0);
          long startTime = calendarStart.getTimeInMillis();
          Calendar calendarEnd = Calendar.getInstance();
          // end time may roll over into following days
          int addDay = (min + totalMin)/60/24;
          min = (min + totalMin)%(24*60);
          // Example: a start at minute 1410 (23:30) with totalMin 45 gives 1455. That makes
          // addDay 1455/60/24 = 1 and min 1455%1440 = 15, so the end is 00:15 on the following
          // day.
          calendarEnd.set(sport.getYear()+2000, sport.getMonth()-1, sport.getDay()+addDay, min / 60, min % 60, totalSec);
          calendarEnd.set(Calendar.MILLISECOND, 0);
          long endTime = calendarEnd.getTimeInMillis();
          // duration is in seconds and includes the pause time.
          int duration = (totalMin * 60) + totalSec;
          // The fifth RequestRunItem argument, which the V19 path fills with the average heart
          // rate, is always 0 here.
          int calorie = 0;
          // Pace uses only active time. For example 30 sport minutes and 0 seconds over a distance
          // of 5000 give 1800/5000 = 0.36, and the factor below makes 360. A zero distance gives
          // pace 0 instead of dividing by zero.
          double pace = (distance != 0)? (sportMin * 60 + sportSec)/(double)distance : 0;
          pace *= 1000; //1KM당 페이스
          // Distance and calories are both divided by 1000 before upload.
          double totalDistance = distance / 1000.0;
          double totalCal = cal1 / 1000.0;
          mRunDataList.add(new RequestRunItem(date, startTime, endTime, duration, calorie, (int)pace, totalCal, totalDistance));
          SimpleDateFormat dateFormatRevese = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
          Log.i(TAG, "[Fitrus Band]SportItem = "
              + "Date " + dateFormatRevese.format(date)
              + " / start : " + dateFormatRevese.format(startTime)
              + " / end : " + dateFormatRevese.format(endTime)
              + ", " + duration
              + ", " + calorie
              + ", " + (int)pace
              + ", " + totalCal
              + ", " + totalDistance);
        }
      }
    }

    @Override
    public void onReadHealthDataPacket(ApplicationLayerReadHealthPacket receiveReadHealthData) {
      super.onReadHealthDataPacket(receiveReadHealthData);
      Log.i(TAG, "[Fitrus Band]ApplicationLayerReadHealthPacket = " + receiveReadHealthData.toString());
    }

    @Override
    public void onSpo2DataReceive(ApplicationLayerSpo2Packet spo2) {
      // SpO2 samples on this path are only logged, not uploaded.
      super.onSpo2DataReceive(spo2);
      Calendar calendar = Calendar.getInstance();
      int spo2Min = spo2.getmMinutes();
      calendar.set(spo2.getmYear()+2000, spo2.getmMonth()-1, spo2.getmDay(), spo2Min / 60, spo2Min % 60, 0);
      calendar.set(Calendar.MILLISECOND, 0);
      long date = calendar.getTimeInMillis();
      int spo2Value = spo2.getmCurValue();
      SimpleDateFormat dateFormatRevese = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
      Log.i(TAG, "[Fitrus Band]SPO2 = " + date + " / DATE " + dateFormatRevese.format(date) + ", SPO2 = " + spo2Value);
    }

    @Override
    public void onSyncDataBegin(ApplicationLayerBeginPacket beginPacket) {
      super.onSyncDataBegin(beginPacket);
      Log.i(TAG, "[Fitrus Band]sync begin");
    }

    @Override
    public void onSyncDataEnd(ApplicationLayerTodaySumSportPacket endPacket) {
      super.onSyncDataEnd(endPacket);
      Log.i(TAG, "[Fitrus Band]sync end");
      // The band has sent all its records. The load itself still ends only when
      // checkLoadDataComplete has counted the six uploads started below.
      mConnectState = ConnectState.DISCOVERED;

      Log.d(TAG, "[Fitrus Band] ======== ");
      // Cancels the 30-minute load timeout so it cannot send timeoutLoadDataV19 after this sync.
      mTimeoutHandler.removeCallbacksAndMessages(null);
      mWristbandManager.setDataSyncEnd();
      // Each of the six kinds below adds exactly one key to mLoadDataProgress, whether its list is
      // empty, the response fails, the body is null, the network call fails or the upload
      // succeeds, so checkLoadDataComplete sees six keys once every kind has answered.
      if (!mActivityDataList.isEmpty()) {
        Log.d(TAG, "[Fitrus Band]Start upload activity data by api.");
        RequestActivity requestActivity
            = new RequestActivity(mActivityDataList, "V19");
        final Call<ResponseActivity> callActivity = RetrofitClient.getApiService().postActivity(requestActivity);
        Runnable networkTask = new Runnable() {
          @Override
          public void run() {
            callActivity.enqueue(new Callback<ResponseActivity>() {
              @Override
              public void onResponse(Call<ResponseActivity> call, Response<ResponseActivity> response) {
                if (!response.isSuccessful()) {
                  Log.e(TAG, "[Fitrus Band]Activity response failed, error code=" + response.code());
                  mLoadDataProgress.put("activity", false);
                  checkLoadDataComplete();
                  return;
                }
                ResponseActivity result = response.body();
                if (result == null) {
                  Log.d(TAG, "[Fitrus Band]Activity response body is null");
                  mLoadDataProgress.put("activity", false);
                  checkLoadDataComplete();
                  return;
                }
                Log.d(TAG, "[Fitrus Band]Activity response successful, body=" + result.toString());
                mLoadDataProgress.put("activity", true);
                checkLoadDataComplete();
              }

              @Override
              public void onFailure(Call<ResponseActivity> call, Throwable t) {
                Log.e(TAG, "[Fitrus Band]Activity connect api failed, message=" + t.getMessage());
                mLoadDataProgress.put("activity", false);
                checkLoadDataComplete();
              }
            });
          }
        };
        mAcitivtyThread = new Thread(networkTask);
        mAcitivtyThread.start();
      }else {
        Log.e(TAG, "[Fitrus Band]Activity data is null");
        mLoadDataProgress.put("activity", false);
        checkLoadDataComplete();
      }

      if (!mBpDataList.isEmpty()) {
        Log.d(TAG, "[Fitrus Band]Start upload bp data by api.");
        RequestBp requestBp = new RequestBp(mBpDataList);
        final Call<ResponseBp> callBp = RetrofitClient.getApiService().postBpList(requestBp);
        Runnable networkTask = new Runnable() {
          @Override
          public void run() {
            callBp.enqueue(new Callback<ResponseBp>() {
              @Override
              public void onResponse(Call<ResponseBp> call, Response<ResponseBp> response) {
                if (!response.isSuccessful()) {
                  Log.e(TAG, "[Fitrus Band]BP response failed, error code=" + response.code());
                  mLoadDataProgress.put("bp", false);
                  checkLoadDataComplete();
                  return;
                }
                ResponseBp result = response.body();
                if (result == null) {
                  Log.d(TAG, "[Fitrus Band]BP response body is null");
                  mLoadDataProgress.put("bp", false);
                  checkLoadDataComplete();
                  return;
                }
                Log.d(TAG, "[Fitrus Band]BP response successful, body=" + result.toString());
                mLoadDataProgress.put("bp", true);
                checkLoadDataComplete();
              }

              @Override
              public void onFailure(Call<ResponseBp> call, Throwable t) {
                Log.e(TAG, "[Fitrus Band]BP connect api failed, message=" + t.getMessage());
                mLoadDataProgress.put("bp", false);
                checkLoadDataComplete();
              }
            });
          }
        };
        mBpThread = new Thread(networkTask);
        mBpThread.start();
      }else {
        Log.e(TAG, "[Fitrus Band]BP data is null");
        mLoadDataProgress.put("bp", false);
        checkLoadDataComplete();
      }

      if (!mHrDataList.isEmpty()) {
        Log.d(TAG, "[Fitrus Band]Start upload hr data by api.");
        RequestHr requestHrListItems = new RequestHr(mHrDataList);
        Log.d(TAG, "[Fitrus Band] requestHr="+requestHrListItems.toString());
        // BD2 heart rates go to postHrListBand, while the V19 path posts to postHrList.
        final Call<ResponseHr> callHr = RetrofitClient.getApiService().postHrListBand(requestHrListItems);
        Runnable networkTask = new Runnable() {
          @Override
          public void run() {
            callHr.enqueue(new Callback<ResponseHr>() {
              @Override
              public void onResponse(Call<ResponseHr> call, Response<ResponseHr> response) {
                if (!response.isSuccessful()) {
                  Log.e(TAG, "[Fitrus Band]HR response failed, error code=" + response.code());
                  mLoadDataProgress.put("hr", false);
                  checkLoadDataComplete();
                  return;
                }
                ResponseHr result = response.body();
                if (result == null) {
                  Log.d(TAG, "[Fitrus Band]HR response body is null");
                  mLoadDataProgress.put("hr", false);
                  checkLoadDataComplete();
                  return;
                }
                Log.d(TAG, "[Fitrus Band]HR response successful, body=" + result.toString());
                mLoadDataProgress.put("hr", true);
                checkLoadDataComplete();
              }

              @Override
              public void onFailure(Call<ResponseHr> call, Throwable t) {
                Log.e(TAG, "[Fitrus Band]HR connect api failed, message=" + t.getMessage());
                mLoadDataProgress.put("hr", false);
                checkLoadDataComplete();
              }
            });
          }
        };
        mHrThread = new Thread(networkTask);
        mHrThread.start();
      }else {
        Log.e(TAG, "[Fitrus Band]HR data is null");
        mLoadDataProgress.put("hr", false);
        checkLoadDataComplete();
      }

      if (!mTempDataList.isEmpty()) {
        Log.d(TAG, "[Fitrus Band]Start upload Temp data by api.");
        RequestTemp requestTempItems = new RequestTemp("BD2", mTempDataList);
        final Call<ResponseTemp> callTemp = RetrofitClient.getApiService().postTempList(requestTempItems);
        Runnable networkTask = new Runnable() {
          @Override
          public void run() {
            callTemp.enqueue(new Callback<ResponseTemp>() {
              @Override
              public void onResponse(Call<ResponseTemp> call, Response<ResponseTemp> response) {
                if (!response.isSuccessful()) {
                  Log.e(TAG, "[Fitrus Band]Temp response failed, error code=" + response.code());
                  // This kind is recorded under "Temp"; the V19 load records "stress" in its
                  // place, so both loads reach the same count of six keys.
                  mLoadDataProgress.put("Temp", false);
                  checkLoadDataComplete();
                  return;
                }
                ResponseTemp result = response.body();
                if (result == null) {
                  Log.d(TAG, "[Fitrus Band]Temp response body is null");
                  mLoadDataProgress.put("Temp", false);
                  checkLoadDataComplete();
                  return;
                }
                Log.d(TAG, "[Fitrus Band]Temp response successful, body=" + result.toString());
                mLoadDataProgress.put("Temp", true);
                checkLoadDataComplete();
              }

              @Override
              public void onFailure(Call<ResponseTemp> call, Throwable t) {
                Log.e(TAG, "[Fitrus Band]Temp Connect api failed, message=" + t.getMessage());
                mLoadDataProgress.put("Temp", false);
                checkLoadDataComplete();
              }
            });
          }
        };
        mTempThread = new Thread(networkTask);
        mTempThread.start();
      }else {
        Log.e(TAG, "[Fitrus Band]Temp data is null");
        mLoadDataProgress.put("Temp", false);
        checkLoadDataComplete();
      }

      if (!mRunDataList.isEmpty()) {
        Log.d(TAG, "[Fitrus Band]Start upload run data by api.");
        RequestRun requestRun = new RequestRun(mRunDataList);
        final Call<ResponseRun> callRun = RetrofitClient.getApiService().postRunList(requestRun);
        Runnable networkTask = new Runnable() {
          @Override
          public void run() {
            callRun.enqueue(new Callback<ResponseRun>() {
              @Override
              public void onResponse(Call<ResponseRun> call, Response<ResponseRun> response) {
                if (!response.isSuccessful()) {
                  Log.e(TAG, "[Fitrus Band]Run response failed, error code=" + response.code());
                  mLoadDataProgress.put("run", false);
                  checkLoadDataComplete();
                  return;
                }
                ResponseRun result = response.body();
                if (result == null) {
                  Log.d(TAG, "[Fitrus Band]Run response body is null");
                  mLoadDataProgress.put("run", false);
                  checkLoadDataComplete();
                  return;
                }
                Log.d(TAG, "[Fitrus Band]Run response successful, body=" + result.toString());
                mLoadDataProgress.put("run", true);
                checkLoadDataComplete();
              }

              @Override
              public void onFailure(Call<ResponseRun> call, Throwable t) {
                Log.e(TAG, "[Fitrus Band]Run connect api failed, message=" + t.getMessage());
                mLoadDataProgress.put("run", false);
                checkLoadDataComplete();
              }
            });
          }
        };
        mRunThread = new Thread(networkTask);
        mRunThread.start();
      }else {
        Log.e(TAG, "[Fitrus Band]Run data is null");
        mLoadDataProgress.put("run", false);
        checkLoadDataComplete();
      }

      if (!mSleepDataBandList.isEmpty()) {
        Log.d(TAG, "[Fitrus Band]Start upload sleep data by api.");
        // The list is sorted before posting, so the item type must be Comparable.
        Collections.sort(mSleepDataBandList);
        RequestSleepBand2 requestSleepBand = new RequestSleepBand2("BD2",mSleepDataBandList);
        final Call<ResponseSleep> callSleep = RetrofitClient.getApiService().postSleepBandList(requestSleepBand);
        Log.d(TAG, "[fFitrus Band] mSleepDataBandList = "+requestSleepBand);
        Runnable networkTask = new Runnable() {
          @Override
          public void run() {
            callSleep.enqueue(new Callback<ResponseSleep>() {
              @Override
              public void onResponse(Call<ResponseSleep> call, Response<ResponseSleep> response) {
                if (!response.isSuccessful()) {
                  Log.e(TAG, "[Fitrus Band]Sleep response failed, error code=" + response.code());
                  mLoadDataProgress.put("sleep", false);
                  checkLoadDataComplete();
                  return;
                }
                ResponseSleep result = response.body();
                if (result == null) {
                  Log.d(TAG, "[Fitrus Band]Sleep response body is null");
                  mLoadDataProgress.put("sleep", false);
                  checkLoadDataComplete();
                  return;
                }
                Log.d(TAG, "[Fitrus Band]Sleep response successful, body=" + result.toString());
                mLoadDataProgress.put("sleep", true);
                checkLoadDataComplete();
              }

              @Override
              public void onFailure(Call<ResponseSleep> call, Throwable t) {
                Log.e(TAG, "[Fitrus Band]Sleep connect api failed, message=" + t.getMessage());
                mLoadDataProgress.put("sleep", false);
                checkLoadDataComplete();
              }
            });
          }
        };
        mSleepBandThread = new Thread(networkTask);
        mSleepBandThread.start();
      }else {
        Log.e(TAG, "[Fitrus Band]Sleep Banddata is null");
        mLoadDataProgress.put("sleep", false);
        checkLoadDataComplete();
      }
    }

    @Override
    public void requestSpo2Continuous(boolean isEnable, int period) {
      super.requestSpo2Continuous(isEnable, period);
      Log.i(TAG, "[Fitrus Band]requestSpo2Continuous = " + isEnable + ", interval = " + period);
    }

    @Override
    public void onLongSitSettingReceive(ApplicationLayerSitPacket sitPacket) {
      super.onLongSitSettingReceive(sitPacket);
      Log.i(TAG, "[Fitrus Band]onLongSitSettingReceive = " + sitPacket.toString());
      // Laid out like the V19 getLongSitting array, [startHour, startMinute, endHour, endMinute,
      // threshold, open]. The band reports no minutes, so those slots are 0, and slot 4 holds the
      // notify time that setLongSitBand2 writes from its threshold argument.
      int[] result = {0, 0, 0, 0, 0, 0};
      result[0] = sitPacket.getmStartNotifyTime();
      result[1] = 0;
      result[2] = sitPacket.getmStopNotifyTime();
      result[3] = 0;
      result[4] = sitPacket.getmNotifyTime();
      result[5] = sitPacket.getmEnable() ? 1 : 0;

      WritableArray retData = Arguments.createArray();
      for (int i=0; i<result.length; i++) {
        retData.pushInt(result[i]);
      }
      if(mSetLongSitPromise != null) mSetLongSitPromise.resolve(retData);
    }

    @Override
    public void onNotifyModeSettingReceive(ApplicationLayerNotifyPacket notifyPacket) {
      super.onNotifyModeSettingReceive(notifyPacket);
      Log.i(TAG, "[Fitrus Band] reminderFunction = " + notifyPacket.toString());
      // The index order must match saveLocalDB, which turns each index into its DB key. Every
      // switch is saved to the DB before the caller's promise is resolved.
      boolean[] resultBool = new boolean[10];
      resultBool[0] = (notifyPacket.getCall()==DeviceFunctionStatus.SUPPORT_OPEN)? true : false;
      resultBool[1] = (notifyPacket.getSms()==DeviceFunctionStatus.SUPPORT_OPEN)? true : false;
      resultBool[2] = (notifyPacket.getFacebook()==DeviceFunctionStatus.SUPPORT_OPEN)? true : false;
      resultBool[3] = (notifyPacket.getWhatsApp()==DeviceFunctionStatus.SUPPORT_OPEN)? true : false;
      resultBool[4] = (notifyPacket.getInstagram()==DeviceFunctionStatus.SUPPORT_OPEN)? true : false;
      resultBool[5] = (notifyPacket.getGmail()==DeviceFunctionStatus.SUPPORT_OPEN)? true : false;
      resultBool[6] = (notifyPacket.getMessenger()==DeviceFunctionStatus.SUPPORT_OPEN)? true : false;
      resultBool[7] = (notifyPacket.getLine()==DeviceFunctionStatus.SUPPORT_OPEN)? true : false;
      resultBool[8] = (notifyPacket.getKakaoTalk()==DeviceFunctionStatus.SUPPORT_OPEN)? true : false;
      resultBool[9] = (notifyPacket.getOther()==DeviceFunctionStatus.SUPPORT_OPEN)? true : false;

      WritableArray retData = Arguments.createArray();
      for (int i=0; i<resultBool.length; i++) {
        retData.pushBoolean(resultBool[i]);
        saveLocalDB(i,resultBool[i]);
      }
      // When FitrusBandsettings sent this request it cleared the promise, so that reply only
      // refreshes the DB.
      if(mNofityPromise != null) mNofityPromise.resolve(retData);
    }

    @Override
    public void onHomePager(ApplicationLayerScreenStylePacket screen) {
      super.onHomePager(screen);
      Log.i(TAG, "[Fitrus Band]home ui = " + screen.toString());
      // Resolves the caller of getDisplayStyleBD2 with the index of the current home screen.
      if(mScreenUIPromise != null) mScreenUIPromise.resolve(screen.getCurIndex());
    }

    @Override
    public void onScreenLightDuration(int duration) {
      super.onScreenLightDuration(duration);
      Log.i(TAG, "[Fitrus Band] duration : " + duration);
      if(mDurationPromise != null) mDurationPromise.resolve(duration);
    }

    @Override
    public void onScreenLight(int type) {
      super.onScreenLight(type);
      Log.i(TAG, "[Fitrus Band] light perscent status : " + type);
      if(mLightLevelPromise != null) mLightLevelPromise.resolve(type);
    }

    @Override
    public void onFindPhone() {
      super.onFindPhone();
      // Vibrates for 2000 ms and plays the default notification sound. A failure while getting or
      // playing the ringtone is printed and does not stop the vibration.
      Vibrator vibrator = (Vibrator) reactContext.getSystemService(Context.VIBRATOR_SERVICE);
      vibrator.vibrate(2000);
      try {
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone mRingtone = RingtoneManager.getRingtone(reactContext, notification);
        mRingtone.play();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    @Override
    public void onAlarmsDataReceive(ApplicationLayerAlarmsPacket alarms) {
      super.onAlarmsDataReceive(alarms);
      Log.i(TAG, "[Fitrus Band]receiver alarm = " + alarms.toString());
      // Kept as the working copy that addEventAlarmBD2, editEventAlarmBD2 and deleteEventAlarmBD2
      // change and write back to the band.
      mClock = alarms;
      String[][] clockData = new String[alarms.getAlarms().size()][7];
      int i = 0;
      for (ApplicationLayerAlarmPacket clock : alarms.getAlarms()) {
        Log.i(TAG, "alarm = " + clock.toString());
        // Row layout: id, full year (stored offset plus 2000), month as stored, day, hour, minute,
        // and the seven-digit repeat string from makeRepeat.
        clockData[i][0] = Integer.toString(clock.getId());
        clockData[i][1] = Integer.toString(clock.getYear()+2000);
        clockData[i][2] = Integer.toString(clock.getMonth());
        clockData[i][3] = Integer.toString(clock.getDay());
        clockData[i][4] = Integer.toString(clock.getHour());
        clockData[i][5] = Integer.toString(clock.getMinute());
        clockData[i][6] = makeRepeat(clock.getDayFlags());
        i++;
      }

      WritableArray resultData = Arguments.createArray();
      for (int m=0; m<clockData.length; m++) {
        WritableArray recordData = Arguments.createArray();
        for (int n=0; n<clockData[m].length; n++) {
          recordData.pushString(clockData[m][n]);
        }
        resultData.pushArray(recordData);
      }
      if(mAlarmPromise != null) mAlarmPromise.resolve(resultData);
    }

    @Override
    public void onTurnOverWristSettingReceive(boolean enable) {
      super.onTurnOverWristSettingReceive(enable);
      Log.i(TAG, "[Fitrus Band]onTurnOverWristSettingReceive = " + enable);
      // Laid out like the V19 getLiftWrist array, [startHour, startMinute, endHour, endMinute,
      // level, open]. The band reports only the switch, so the other five values are fixed.
      int[] result = {0, 0, 11, 59, 3, 0};
      result[5] = enable ? 1 : 0;

      WritableArray retData = Arguments.createArray();
      for (int i=0; i<6; i++) {
        retData.pushInt(result[i]);
      }
      if(mTurnWristPromise != null) mTurnWristPromise.resolve(retData);
    }

    @Override
    public void onLanguage(DeviceLanguage language) {
      super.onLanguage(language);
      Log.i(TAG, "[Fitrus Band] onLanguage = " + language);
      // Converted to the same 0 to 12 code that setDeviceLanguage takes.
      if(mLangPromise != null) mLangPromise.resolve(getLanguageType(language));
    }
  };

  private IABleConnectStatusListener mIABleConnectStatusListener = null;
  /**
   * First step of a V19 connect started by connectV19. Success only marks CONNECTED and cancels
   * the connect timeout; the band is announced once mINotifyResponse succeeds.
   */
  private final IConnectResponse mIConnectResponse = new IConnectResponse() {
    @Override
    public void connectState(int code, BleGattProfile profile, boolean isOadModel) {
      Log.d(TAG, "mIConnectResponse()=" + code);
      if (code == Code.REQUEST_SUCCESS) {
        mConnectBandTimeoutHandler.removeCallbacksAndMessages(null);
        mConnectState = ConnectState.CONNECTED;
        mIsOadModel = isOadModel;
      } else {
        // Failure ends the attempt and passes the SDK code to JS; unlike mReIConnectResponse, no
        // new scan is started.
        mConnectState = ConnectState.DISCONNECTED;
        send(Events.didFailV19, code);
      }
    }
  };

  /**
   * Delays the connect announcements by 1 s after the settings have been sent.
   */
  private final Handler mPpgDelayHandler = new Handler(Looper.getMainLooper());
  /**
   * Second step of a V19 connect, reached after the link is up.
   */
  private final INotifyResponse mINotifyResponse = new INotifyResponse() {
    @Override
    public void notifyState(int code) {
      Log.d(TAG, "mINotifyResponse()=" + code);
      if (code == Code.REQUEST_SUCCESS) {
        mConnectState = ConnectState.DISCOVERED;
        // The status listener built in connectV19 is tied to this address only now, so disconnects
        // are watched only after notify setup succeeds.
        mVpOperateManager.registerConnectStatusListener(mLastAddress, mIABleConnectStatusListener);
        // Sends the password check, person info and custom settings before JS hears of the
        // connection.
        settings();

        mPpgDelayHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            WritableArray resultData = Arguments.createArray();
            resultData.pushString(mLastAddress);
            resultData.pushString(mLastType);
            send(Events.didConnectV19, resultData);
            sqlDB.updateBandConn(mLastAddress, true,mLastType);
          }
        }, 1000);
      } else {
        mConnectState = ConnectState.DISCONNECTED;
        send(Events.didFailV19, code);
      }
    }
  };

  /**
   * Scan listener for the BD2 reconnect. It looks only for mLastAddress and starts a new scan each
   * time one stops while the state is still SCANNING.
   */
  private final WristbandScanCallback mResearchResponseBand2 = new WristbandScanCallback() {

    @Override
    public void onWristbandDeviceFind(BluetoothDevice device, int rssi, ScanRecord scanRecord) {
      super.onWristbandDeviceFind(device, rssi, scanRecord);
      SearchResult searchResult = new SearchResult(device, rssi, null);
      List<ParcelUuid> newuuid = new ArrayList<ParcelUuid>(Arrays.asList(ParcelUuid.fromString("0000fee7-0000-1000-8000-00805f9b34fb")));
      if(scanRecord.getServiceUuids() != null && !newuuid.containsAll(scanRecord.getServiceUuids())) {
        String name = searchResult.getName();
        String addr = searchResult.getAddress();
        if (name != null && addr != null) {
          Log.d(TAG, "[Fitrus Band] Reconnect onWristbandDeviceFind.. name : "+name + ", addr : " +addr);
          // Any other BD2 band seen during the reconnect scan is ignored.
          if(addr.equals(mLastAddress)) {
            bStopscanCancel = true;
            // stopScanV19BD2 moves the state out of SCANNING and CONNECTING follows at once, so
            // onStopLeScan below does not start another scan. The flag is read and reset by this
            // listener's next onStartLeScan.
            stopScanV19BD2();
            mConnectState = ConnectState.CONNECTING;
            // Registers the callback only when it is missing, so repeated connects do not add it
            // twice.
            if(!mWristbandManager.isCallbackRegistered(mWristbandManagerCallback)) {
              mWristbandManager.unRegisterCallback(mWristbandManagerCallback);
              mWristbandManager.registerCallback(mWristbandManagerCallback);
            }
            checkConnectBandTimeout();
            mWristbandManager.connect(addr);
            // Marks this connect as a reconnect for onLoginStateChange, which chooses the
            // announcement from it.
            bReconnectBD2 = true;
          }
        }
      }
    }

    @Override
    public void onLeScanEnable(boolean isEnable) {
      super.onLeScanEnable(isEnable);
      Log.d(TAG, "[Fitrus Band] Reconnect onLeScanEnable "+isEnable);
    }

    @Override
    public void onWristbandLoginStateChange(boolean isLoginSuccess) {
      super.onWristbandLoginStateChange(isLoginSuccess);
      Log.d(TAG, "[Fitrus Band] Reconnect onWristbandLoginStateChange "+isLoginSuccess);
    }

    @Override
    public void onStartLeScan() {
      super.onStartLeScan();
      Log.d(TAG, "[Fitrus Band] Start Bluetooth LE scan for reconnect.");
      mConnectState = ConnectState.SCANNING;
      // This listener sends its scan events when a scan starts, not when it stops, and resets the
      // flag after each start.
      if(!bStopscanCancel){
      send(Events.didScanV19, true);
      }else{
        send(Events.didScanCancelV19, true);
      }
      bStopscanCancel = false;
    }

    @Override
    public void onStopLeScan() {
      super.onStopLeScan();
      Log.d(TAG, "[Fitrus Band] onStopLeScan try for reconnect.");
      // Starts another scan only while still SCANNING, so the search goes on until the band is
      // found or the state changes.
      if(mConnectState == ConnectState.SCANNING) {
        mWristbandManager.startScan(false, mResearchResponseBand2);
      }
    }

    @Override
    public void onCancelLeScan() {
      super.onCancelLeScan();
      Log.d(TAG, "[Fitrus Band] onCancelLeScan for reconnect.");
      if (!BluetoothUtils.isBluetoothEnabled()) {
        send(Events.didFailV19, -5);
      } else {
        mConnectState = ConnectState.DISCONNECTED;
        send(Events.didScanCancelV19, true);
      }
    }
  };

  /**
   * Scan listener for the V19 reconnect started by reconnectV19. It waits for mLastAddress and
   * starts a new scan whenever one stops, with no limit on how long.
   */
  private final SearchResponse mReSearchResponse = new SearchResponse() {
    @Override
    public void onSearchStarted() {
      Log.d(TAG, "Start Bluetooth LE scan for reconnect.");
      mConnectState = ConnectState.SCANNING;
    }

    @Override
    public void onDeviceFounded(SearchResult device) {
      String name = device.getName();
      String addr = device.getAddress();
      Log.d(TAG, "Name=" + name + ", Address= " + addr);
      if (name != null && addr != null && addr.equals(mLastAddress)) {
        bStopscanCancel = true;
        // stopScanV19 acts only in SCANNING, which onSearchStarted set.
        stopScanV19();
        mConnectState = ConnectState.CONNECTING;
        checkConnectBandTimeout();
        // Uses the reconnect responses, which go back to scanning on failure instead of reporting
        // it to JS.
        mVpOperateManager.connectDevice(mLastAddress, "V19", mReIConnectResponse, mReINotifyResponse);
      }
    }

    @Override
    public void onSearchStopped() {
      // Starts a new scan without checking mConnectState.
      mVpOperateManager.startScanDevice(mReSearchResponse);
    }

    @Override
    public void onSearchCanceled() {
    }
  };

  /**
   * Reconnect version of mIConnectResponse: failure starts another reconnect scan instead of
   * sending didFailV19.
   */
  private final IConnectResponse mReIConnectResponse = new IConnectResponse() {
    @Override
    public void connectState(int code, BleGattProfile profile, boolean isOadModel) {
      Log.d(TAG, "mReIConnectResponse()=" + code);
      if (code == Code.REQUEST_SUCCESS) {
        mConnectBandTimeoutHandler.removeCallbacksAndMessages(null);
        mConnectState = ConnectState.CONNECTED;
        mIsOadModel = isOadModel;
      } else {
        mVpOperateManager.startScanDevice(mReSearchResponse);
      }
    }
  };

  /**
   * Reconnect version of mINotifyResponse. The announcement is didReconnectV19 with the address
   * when a login token exists, and the full didConnectV19 payload when it does not.
   */
  private final INotifyResponse mReINotifyResponse = new INotifyResponse() {
    @Override
    public void notifyState(int code) {
      Log.d(TAG, "mReINotifyResponse()=" + code);
      if (code == Code.REQUEST_SUCCESS) {
        mConnectState = ConnectState.DISCOVERED;
        mVpOperateManager.registerConnectStatusListener(mLastAddress, mIABleConnectStatusListener);
        settings();
        mPpgDelayHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            WritableArray resultData = Arguments.createArray();
            resultData.pushString(mLastAddress);
            resultData.pushString(mLastType);


            if(MainApplication.getInstance().getAuth() == null) {
              Log.d(TAG, "Token is null, send didConnectV19.");
              send(Events.didConnectV19, resultData);
            }else {
              send(Events.didReconnectV19, mLastAddress);
            }
            sqlDB.updateBandConn(mLastAddress, true,mLastType);
          }
        }, 1000);
      } else {
        mVpOperateManager.startScanDevice(mReSearchResponse);
      }
    }

  };

  /**
   * Each delayed task kind has its own handler, so removeCallbacksAndMessages(null) on one cancels
   * only that kind; clearing the load timeout leaves a pending connect timeout in place. All of
   * them run their tasks on the main thread.
   */
  private final Handler mLoadLastDataHandler = new Handler(Looper.getMainLooper());
  private final Handler mConnectBandTimeoutHandler = new Handler(Looper.getMainLooper());
  private final Handler mTimeoutHandler = new Handler(Looper.getMainLooper());
  private final Handler mDelayRunDataHandler = new Handler(Looper.getMainLooper());
  /**
   * True once five-minute origin data arrived in this load. getOriginData and getFitrusBandData
   * reset it, and onReadOriginComplete retries the read once while it is still false.
   */
  private boolean isCalled = false;
  /**
   * Receives the V19 origin read started by getOriginData: steps, half-hour blood pressure and
   * heart rate, and SpO2 samples used as stress rows. On completion it uploads four kinds and
   * schedules the run read.
   */
  private final IOriginData3Listener mIOriginData3Listener = new IOriginData3Listener() {
    @Override
    public void onOriginFiveMinuteListDataChange(List<OriginData3> originData) {
      isCalled = true;
      int lastHour = -1;
      int lastQuarter = -1;
      int stepValue = 0;
      int count = 0;
      boolean isFirst = false;
      Calendar calendar = Calendar.getInstance();
      // sum steps into 15-minute buckets
      for (OriginData3 origin : originData) {
        TimeData time = origin.getmTime();
        Calendar cal = Calendar.getInstance();
        // cal is the start of the entry's 15-minute slot; for example 10:37 becomes 10:30.
        cal.set(time.year, time.month - 1, time.day, time.hour, (time.minute / 15) * 15, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // The first entry opens the first bucket.
        if (!isFirst) {
          calendar.setTime(cal.getTime());
          lastQuarter = time.minute / 15;
          lastHour = time.hour;
          isFirst = true;
        }

        // Entries are merged only while consecutive entries share the hour and quarter, so the
        // list must arrive in time order. For example 10:00 with 5 steps, 10:05 with 3 and 10:15
        // with 7 give a 10:00 bucket of 8 when 10:15 arrives and, at the end, a 10:15 bucket of 7.
        if (lastQuarter == time.minute / 15 && lastHour == time.hour) {
          stepValue += origin.getStepValue();
        } else {
          long quarterTime = calendar.getTimeInMillis();
          // Buckets with no steps are not sent.
          if(stepValue > 0) mActivityDataList.add(new RequestActivityItem(quarterTime, stepValue));
          lastQuarter = time.minute / 15;
          lastHour = time.hour;
          stepValue = origin.getStepValue();
          calendar.setTime(cal.getTime());
        }

        count++;
        // The last entry flushes the open bucket, since no later entry will close it.
        if (count == originData.size()) {
          long quarterTime = calendar.getTimeInMillis();
          if(stepValue > 0) mActivityDataList.add(new RequestActivityItem(quarterTime, stepValue));
        }
      }
    }

    @Override
    public void onOriginHalfHourDataChange(OriginHalfHourData originHalfHourData) {
      for (HalfHourBpData halfHourBpData : originHalfHourData.getHalfHourBps()) {
        Calendar calendar = Calendar.getInstance();
        TimeData time = halfHourBpData.getTime();
        calendar.set(time.year, time.month - 1, time.day, time.hour, time.minute, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // RequestBpItem takes the low value before the high one.
        mBpDataList.add(new RequestBpItem(calendar.getTimeInMillis(), halfHourBpData.getLowValue(), halfHourBpData.getHighValue()));
      }
      for (HalfHourRateData halfHourRateData : originHalfHourData.getHalfHourRateDatas()) {
        Calendar calendar = Calendar.getInstance();
        TimeData time = halfHourRateData.getTime();
        calendar.set(time.year, time.month - 1, time.day, time.hour, time.minute, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        mHrDataList.add(new RequestHrItem(calendar.getTimeInMillis(), halfHourRateData.getRateValue()));
      }
    }

    @Override
    public void onOriginSpo2OriginListDataChange(List<Spo2hOriginData> originSpo2s) {
      for (Spo2hOriginData spo2hOriginData : originSpo2s) {
        // Samples whose respiration rate reads 255 are skipped, as are samples timed now or later
        // and samples with a zero heart value or zero variation.
        if (spo2hOriginData.getRespirationRate() == 255) continue;

        TimeData time = spo2hOriginData.getmTime();
        Calendar calendar = Calendar.getInstance();
        calendar.set(time.getYear(), time.getMonth() - 1, time.getDay(), time.getHour(), time.getMinute(), time.getSecond());
        calendar.set(Calendar.MILLISECOND, 0);
        long now = System.currentTimeMillis();
        if (calendar.getTimeInMillis() >= now) continue;

        long lDate = TimeConverter.onlyDate(calendar.getTimeInMillis());
        long lTime = calendar.getTimeInMillis();
        int heart = spo2hOriginData.getHeartValue();
        int hrv = spo2hOriginData.gethRVariation();
        if (hrv == 0 || heart == 0) continue;
        // Each kept sample becomes a stress row of date, exact time, heart value and heart-rate
        // variation.
        mStressDataList.add(new RequestStressItem(lDate, lTime, heart, hrv));
      }
    }

    @Override
    public void onOriginHRVOriginListDataChange(List<HRVOriginData> hrvOriginData) {
    }

    @Override
    public void onReadOriginComplete() {
      Log.d(TAG, "Complete load origin data.");
      if(!isCalled){
        Log.e(TAG, "Origin Callback is not called, try one more.");
        // Set before retrying so the second completion goes on to upload even if the retry also
        // delivers nothing.
        isCalled = true;
        // Same call as the single-day branch of getOriginData, with minTotal fixed at 1.
        mVpOperateManager.readOriginDataSingleDay(writeResponse, mIOriginData3Listener, 0, 1, watchDataDay);
        // The retry's completion uploads.
        return;
      }

      // The run read starts 2 s later through getRunData; its completion adds the "run" key.
      mDelayRunDataHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          getRunData();
        }
      }, 2000);

      // Four kinds are uploaded here: activity, bp, hr and stress. With "sleep" from
      // mISleepDataListener and "run" from mISportModelOriginListener they make the six keys
      // checkLoadDataComplete waits for.
      if (!mActivityDataList.isEmpty()) {
        Log.d(TAG, "Start upload activity data by api.");
        RequestActivity requestActivity
            = new RequestActivity(mActivityDataList, "V19");
        final Call<ResponseActivity> callActivity = RetrofitClient.getApiService().postActivity(requestActivity);
        Runnable networkTask = new Runnable() {
          @Override
          public void run() {
            callActivity.enqueue(new Callback<ResponseActivity>() {
              @Override
              public void onResponse(Call<ResponseActivity> call, Response<ResponseActivity> response) {
                if (!response.isSuccessful()) {
                  Log.e(TAG, "Activity response failed, error code=" + response.code());
                  mLoadDataProgress.put("activity", false);
                  checkLoadDataComplete();
                  return;
                }
                ResponseActivity result = response.body();
                if (result == null) {
                  Log.d(TAG, "Activity response body is null");
                  mLoadDataProgress.put("activity", false);
                  checkLoadDataComplete();
                  return;
                }
                Log.d(TAG, "Activity response successful, body=" + result.toString());
                mLoadDataProgress.put("activity", true);
                checkLoadDataComplete();
              }

              @Override
              public void onFailure(Call<ResponseActivity> call, Throwable t) {
                Log.e(TAG, "Activity connect api failed, message=" + t.getMessage());
                mLoadDataProgress.put("activity", false);
                checkLoadDataComplete();
              }
            });
          }
        };
        mAcitivtyThread = new Thread(networkTask);
        mAcitivtyThread.start();
      }else {
        Log.e(TAG, "Activity data is null");
        mLoadDataProgress.put("activity", false);
        checkLoadDataComplete();
      }

      if (!mBpDataList.isEmpty()) {
        Log.d(TAG, "Start upload bp data by api.");
        RequestBp requestBp = new RequestBp(mBpDataList);
        final Call<ResponseBp> callBp = RetrofitClient.getApiService().postBpList(requestBp);
        Runnable networkTask = new Runnable() {
          @Override
          public void run() {
            callBp.enqueue(new Callback<ResponseBp>() {
              @Override
              public void onResponse(Call<ResponseBp> call, Response<ResponseBp> response) {
                if (!response.isSuccessful()) {
                  Log.e(TAG, "BP response failed, error code=" + response.code());
                  mLoadDataProgress.put("bp", false);
                  checkLoadDataComplete();
                  return;
                }
                ResponseBp result = response.body();
                if (result == null) {
                  Log.d(TAG, "BP response body is null");
                  mLoadDataProgress.put("bp", false);
                  checkLoadDataComplete();
                  return;
                }
                Log.d(TAG, "BP response successful, body=" + result.toString());
                mLoadDataProgress.put("bp", true);
                checkLoadDataComplete();
              }

              @Override
              public void onFailure(Call<ResponseBp> call, Throwable t) {
                Log.e(TAG, "BP connect api failed, message=" + t.getMessage());
                mLoadDataProgress.put("bp", false);
                checkLoadDataComplete();
              }
            });
          }
        };
        mBpThread = new Thread(networkTask);
        mBpThread.start();
      }else {
        Log.e(TAG, "BP data is null");
        mLoadDataProgress.put("bp", false);
        checkLoadDataComplete();
      }

      if (!mHrDataList.isEmpty()) {
        Log.d(TAG, "Start upload hr data by api.");
        RequestHr requestHrItems = new RequestHr(mHrDataList);
        Log.d(TAG, "requestHr="+requestHrItems.toString());
        // V19 heart rates are posted with postHrList, unlike the BD2 path.
        final Call<ResponseHr> callHr = RetrofitClient.getApiService().postHrList(requestHrItems);
        Runnable networkTask = new Runnable() {
          @Override
          public void run() {
            callHr.enqueue(new Callback<ResponseHr>() {
              @Override
              public void onResponse(Call<ResponseHr> call, Response<ResponseHr> response) {
                if (!response.isSuccessful()) {
                  Log.e(TAG, "HR response failed, error code=" + response.code());
                  mLoadDataProgress.put("hr", false);
                  checkLoadDataComplete();
                  return;
                }
                ResponseHr result = response.body();
                if (result == null) {
                  Log.d(TAG, "HR response body is null");
                  mLoadDataProgress.put("hr", false);
                  checkLoadDataComplete();
                  return;
                }
                Log.d(TAG, "HR response successful, body=" + result.toString());
                mLoadDataProgress.put("hr", true);
                checkLoadDataComplete();
              }

              @Override
              public void onFailure(Call<ResponseHr> call, Throwable t) {
                Log.e(TAG, "HR connect api failed, message=" + t.getMessage());
                mLoadDataProgress.put("hr", false);
                checkLoadDataComplete();
              }
            });
          }
        };
        mHrThread = new Thread(networkTask);
        mHrThread.start();
      }else {
        Log.e(TAG, "HR data is null");
        mLoadDataProgress.put("hr", false);
        checkLoadDataComplete();
      }

      if (!mStressDataList.isEmpty()) {
        Log.d(TAG, "Start upload stress data by api.");
        RequestStress requestStress = new RequestStress(mStressDataList);
        final Call<ResponseStress> callStress = RetrofitClient.getApiService().postStressList(requestStress);
        Runnable networkTask = new Runnable() {
          @Override
          public void run() {
            callStress.enqueue(new Callback<ResponseStress>() {
              @Override
              public void onResponse(Call<ResponseStress> call, Response<ResponseStress> response) {
                if (!response.isSuccessful()) {
                  Log.e(TAG, "Stress response failed, error code=" + response.code());
                  mLoadDataProgress.put("stress", false);
                  checkLoadDataComplete();
                  return;
                }
                ResponseStress result = response.body();
                if (result == null) {
                  Log.d(TAG, "Stress response body is null");
                  mLoadDataProgress.put("stress", false);
                  checkLoadDataComplete();
                  return;
                }
                Log.d(TAG, "Stress response successful, body=" + result.toString());
                mLoadDataProgress.put("stress", true);
                checkLoadDataComplete();
              }

              @Override
              public void onFailure(Call<ResponseStress> call, Throwable t) {
                Log.e(TAG, "Stress Connect api failed, message=" + t.getMessage());
                mLoadDataProgress.put("stress", false);
                checkLoadDataComplete();
              }
            });
          }
        };
        mStressThread = new Thread(networkTask);
        mStressThread.start();
      }else {
        Log.e(TAG, "Stress data is null");
        mLoadDataProgress.put("stress", false);
        checkLoadDataComplete();
      }
    }

    @Override
    public void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage) {
    }

    @Override
    public void onReadOriginProgress(float progress) {
    }
  };

  /**
   * Collects one row per sleep record during the read started by getSleepData and uploads them
   * when the read completes, adding the "sleep" key.
   */
  private final ISleepDataListener mISleepDataListener = new ISleepDataListener() {
    @Override
    public void onSleepDataChange(SleepData sleepData) {
      Calendar calendar = Calendar.getInstance();
      try {
        // If the date fails to parse, calendar keeps the current time, so the row is dated today.
        calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(sleepData.getDate()));
      } catch (ParseException e) {
        e.printStackTrace();
      }

      TimeData timeDown = sleepData.getSleepDown();
      Calendar calendarDown = Calendar.getInstance();
      calendarDown.set(timeDown.year, timeDown.month - 1, timeDown.day, timeDown.hour, timeDown.minute, timeDown.second);
      calendarDown.set(Calendar.MILLISECOND, 0);

      TimeData timeUp = sleepData.getSleepUp();
      Calendar calendarUp = Calendar.getInstance();
      calendarUp.set(timeUp.year, timeUp.month - 1, timeUp.day, timeUp.hour, timeUp.minute, timeUp.second);
      calendarUp.set(Calendar.MILLISECOND, 0);

      // onlyDate reduces the parsed date to its date part before upload.
      long date = TimeConverter.onlyDate(calendar.getTimeInMillis());
      int deep = sleepData.getDeepSleepTime();
      int far = sleepData.getWakeCount();
      // The cast relies on the SDK passing SleepPrecisionData; insomnia, other duration and the
      // next value are read through it.
      SleepPrecisionData precisionData = (SleepPrecisionData) sleepData;
      int insomnia = precisionData.getInsomniaDuration();
      int low = sleepData.getLowSleepTime();
      int other = precisionData.getOtherDuration();
      int nap = precisionData.getNext();
      String sleepLine = sleepData.getSleepLine();
      long startTime = calendarDown.getTimeInMillis();
      long endTime = calendarUp.getTimeInMillis();

      mSleepDataList.add(new RequestSleepItem(date, deep, far, insomnia, low, nap, other, sleepLine, startTime, endTime));
    }

    @Override
    public void onReadSleepComplete() {
      Log.d(TAG, "Complete load sleep data.");
      if (!mSleepDataList.isEmpty()) {
        Log.d(TAG, "Start upload sleep data by api.");
        RequestSleep requestSleep = new RequestSleep(mSleepDataList);
        final Call<ResponseSleep> callSleep = RetrofitClient.getApiService().postSleepList(requestSleep);
        Runnable networkTask = new Runnable() {
          @Override
          public void run() {
            callSleep.enqueue(new Callback<ResponseSleep>() {
              @Override
              public void onResponse(Call<ResponseSleep> call, Response<ResponseSleep> response) {
                if (!response.isSuccessful()) {
                  Log.e(TAG, "Sleep response failed, error code=" + response.code());
                  mLoadDataProgress.put("sleep", false);
                  checkLoadDataComplete();
                  return;
                }
                ResponseSleep result = response.body();
                if (result == null) {
                  Log.d(TAG, "Sleep response body is null");
                  mLoadDataProgress.put("sleep", false);
                  checkLoadDataComplete();
                  return;
                }
                Log.d(TAG, "Sleep response successful, body=" + result.toString());
                mLoadDataProgress.put("sleep", true);
                checkLoadDataComplete();
              }

              @Override
              public void onFailure(Call<ResponseSleep> call, Throwable t) {
                Log.e(TAG, "Sleep connect api failed, message=" + t.getMessage());
                mLoadDataProgress.put("sleep", false);
                checkLoadDataComplete();
              }
            });
          }
        };
        mSleepThread = new Thread(networkTask);
        mSleepThread.start();
      }else {
        Log.e(TAG, "Sleep data is null");
        mLoadDataProgress.put("sleep", false);
        checkLoadDataComplete();
      }
    }

    @Override
    public void onSleepProgress(float progress) {
    }

    @Override
    public void onSleepProgressDetail(String day, int packageNumber) {
    }
  };

  /**
   * Run listener for getRunData. Each head reply stores its values in the fields below and the
   * item list that follows turns them into one row, so a head must arrive before its items.
   */
  private final ISportModelOriginListener mISportModelOriginListener = new ISportModelOriginListener() {
    long date;
    long startTime;
    long endTime;
    int averHeart;
    int totalTime;
    int pauseTime;
    double totalDis;
    double totalCal;
    int averPace;

    @Override
    public void onHeadChangeListListener(SportModelOriginHeadData head) {
      Calendar calendar = Calendar.getInstance();
      try {
        calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(head.getDate()));
      } catch (ParseException e) {
        e.printStackTrace();
      }
      date = calendar.getTimeInMillis();

      TimeData timeStart = head.getStartTime();
      Calendar calendarStart = Calendar.getInstance();
      calendarStart.set(timeStart.year, timeStart.month - 1, timeStart.day, timeStart.hour, timeStart.minute, timeStart.second);
      calendarStart.set(Calendar.MILLISECOND, 0);
      startTime = calendarStart.getTimeInMillis();

      TimeData timeStop = head.getStopTime();
      Calendar calendarStop = Calendar.getInstance();
      calendarStop.set(timeStop.year, timeStop.month - 1, timeStop.day, timeStop.hour, timeStop.minute, timeStop.second);
      calendarStop.set(Calendar.MILLISECOND, 0);
      endTime = calendarStop.getTimeInMillis();

      averHeart = head.getAverRate();
      totalTime = head.getSportTime();
      pauseTime = head.getPauseTime();
    }

    @Override
    public void onItemChangeListListener(List<SportModelOriginItemData> data) {
      double distance = 0D;
      double calorie = 0D;
      for (SportModelOriginItemData item : data) {
        distance += item.getDistance();
        calorie += item.getKcal();
      }
      double dPace = 0D;
      if(distance != 0D){
        // Active time is total minus pause, scaled by 1000 as in the BD2 path. For example a total
        // of 1800, no pause and a distance of 5000 give 0.36 and averPace 360; a zero distance
        // gives 0.
        dPace = (((double)(totalTime - pauseTime))/distance);
      }
      averPace = (int)(dPace*1000);
      // Distance and calories are divided by 1000 before upload.
      totalDis = distance/1000;
      totalCal = calorie / 1000;
      // Here the fifth field carries the average heart rate taken from the head.
      mRunDataList.add(new RequestRunItem(date, startTime, endTime, totalTime, averHeart, averPace, totalCal, totalDis));
    }

    @Override
    public void onReadOriginComplete() {
      Log.d(TAG, "Complete load run data.");
      if (!mRunDataList.isEmpty()) {
        Log.d(TAG, "Start upload run data by api.");
        RequestRun requestRun = new RequestRun(mRunDataList);
        final Call<ResponseRun> callRun = RetrofitClient.getApiService().postRunList(requestRun);
        Runnable networkTask = new Runnable() {
          @Override
          public void run() {
            callRun.enqueue(new Callback<ResponseRun>() {
              @Override
              public void onResponse(Call<ResponseRun> call, Response<ResponseRun> response) {
                if (!response.isSuccessful()) {
                  Log.e(TAG, "Run response failed, error code=" + response.code());
                  mLoadDataProgress.put("run", false);
                  checkLoadDataComplete();
                  return;
                }
                ResponseRun result = response.body();
                if (result == null) {
                  Log.d(TAG, "Run response body is null");
                  mLoadDataProgress.put("run", false);
                  checkLoadDataComplete();
                  return;
                }
                Log.d(TAG, "Run response successful, body=" + result.toString());
                mLoadDataProgress.put("run", true);
                checkLoadDataComplete();
              }

              @Override
              public void onFailure(Call<ResponseRun> call, Throwable t) {
                Log.e(TAG, "Run connect api failed, message=" + t.getMessage());
                mLoadDataProgress.put("run", false);
                checkLoadDataComplete();
              }
            });
          }
        };
        mRunThread = new Thread(networkTask);
        mRunThread.start();
      }else {
        Log.e(TAG, "Run data is null");
        mLoadDataProgress.put("run", false);
        checkLoadDataComplete();
      }
    }

    @Override
    public void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage) {
    }

    @Override
    public void onReadOriginProgress(float progress) {
    }
  };

  // REACT NATIVE 와 통신
  V19ConnectModule(ReactApplicationContext context) {
    super(context);

    // The context is kept in a static field, so the most recently constructed module's context is
    // the one every instance uses.
    this.reactContext = context;

    // Listeners are registered first; initData then creates the SDK clients and the local DB.
    initEvent();
    initData();
  }

  /**
   * Event names sent through send(...). The disconnect paths emit didDisconnectV19, preceded by
   * didLoadDataV19 when a load was running.
   *
   * send() uses these constant names as JS event names, so they must match the listeners on the
   * JS side.
   *
   * Names are sent to JS as they stand, so renaming one breaks the JS listeners.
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
    switchCompleteV19
  }

  /**
   * The open value resultFunction applies when exec is 2.
   */
  boolean funcSetBool = false;
  /**
   * Last BD2 function packet; null until onDeviceFunction runs.
   */
  ApplicationLayerFunctionPacket mApplicationLayerFunctionPacket = null;

  /**
   * Package name to switch value. checkOthersMsgReceived replaces it and getInstalledAppList reads
   * it.
   */
  HashMap<String, Object> appNotiDatas = new HashMap<String, Object>();

    /**
     * Subscribes the module to activity results and to host resume, pause and destroy.
     */
    private void initEvent() {
        reactContext.addActivityEventListener(this);
        reactContext.addLifecycleEventListener(this);
    }

    /**
     * Creates the clients. mWristbandManager is created in a runnable posted to the main looper,
     * so it stays null until the main thread runs that runnable, and every BD2 method depends on
     * it.
     */
    private void initData() {
        activity = getReactApplicationContext().getCurrentActivity();
        mBluetoothClient = new BluetoothClient(getReactApplicationContext());
        mVpOperateManager = VPOperateManager.getMangerInstance(getReactApplicationContext());
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mWristbandManager = WristbandManager.getInstance(getReactApplicationContext());
            }
        }, 0);
        sqlDB = new BandNotiDatabase(getReactApplicationContext());
    }

    /**
     * On return to the foreground the service is stopped after 1 s, and a band in DISCOVERED or
     * LOADING is announced again after 2 s so JS hears the current state.
     */
    @Override
    public void onHostResume() { // 백그라운드 메소드 소멸 -> 포그라운드 생성 X
        Log.d(TAG, "onHostResume()");
        if(mIntent != null) {
            mForeServiceHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getReactApplicationContext().stopService(mIntent);
                }
            }, 1000);
        }
        switch (mConnectState) {
            case LOADING:
                // A running load is announced as a connection followed by startLoadDataV19.
                mFirstCheckHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "send didConnectV19");
                        Log.d(TAG, "send startLoadDataV19");
                        WritableArray params = Arguments.createArray();
                        params.pushString(mLastAddress);
                        params.pushString(mLastType);
                        send(Events.didConnectV19, params);
                        sqlDB.updateBandConn(mLastAddress, true, mLastType);
                        send(Events.startLoadDataV19, true);
                    }
                }, 2000);
                break;
            case DISCOVERED:
                mFirstCheckHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "send didConnectV19");
                        WritableArray params = Arguments.createArray();
                        params.pushString(mLastAddress);
                        params.pushString(mLastType);
                        send(Events.didConnectV19, params);
                        sqlDB.updateBandConn(mLastAddress, true, mLastType);
                    }
                }, 2000);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHostPause() {
        Log.d(TAG, "onHostPause()");
        // Any state with a band linked or being linked starts ForegroundService; DISCONNECTED and
        // SCANNING do not.
        switch (mConnectState) {
            case LOADING:
                startForegroundService();
                break;
            case CONNECTED:
                startForegroundService();
                break;
            case CONNECTING:
                startForegroundService();
                break;
            case DISCOVERED:
                startForegroundService();
                break;
            default:
                break;

        }
    }

    @Override
    public void onHostDestroy() {
        Log.d(TAG, "onHostDestroy()");
    }

    @Override
    public Map<String, Object> getConstants() {
        return super.getConstants();
    }

    @ReactMethod
    public void getDeviceConnected(String mac, Promise promise) {
        int status = mBluetoothClient.getConnectStatus(mac);
        Log.d(TAG, "Device Connected Status: " + status);
        Log.d(TAG, "mConnectState=" + mConnectState.toString());
        switch (mConnectState) {
            case DISCONNECTED:
                promise.resolve(false);
                break;
            case SCANNING:
                promise.resolve(false);
                break;
            case CONNECTING:
                promise.resolve(false);
                break;
            case CONNECTED:
                promise.resolve(false);
                break;
            case DISCOVERED:
                mFirstCheckHandler.removeCallbacksAndMessages(null);
                // 2 = connected
                promise.resolve(status == 2);
                break;
            case LOADING:
                mFirstCheckHandler.removeCallbacksAndMessages(null);
                promise.resolve(status == 2);
                // A running load is also announced again so JS learns that a load is in progress.
                send(Events.startLoadDataV19, true);
                break;
            default:
                break;
        }
    }

    /*
     * Permission
     */
    @ReactMethod
    public void checkBluetoothPermission(Promise promise) {
        // The promise is stored for mPermissionListener. Below API 23 there are no runtime
        // permissions, so BLE is set up and the promise resolves at once.
        mBlePermPromise = promise;
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion < Build.VERSION_CODES.M) {
            initBLE();
            mBlePermPromise.resolve(true);
            return;
        }
        // Only the two location permissions are requested. If both are already granted,
        // requestPermissions resolves true without running initBLE.
        requestPermissions(mBlePermPromise, M_LOCATION_PERMISSIONS, M_PERMISSIONS_REQUEST_BLUETOOTH);
    }

    @ReactMethod
    public void checkCallPermission(Promise promise) {
        // The promise is stored for mPermissionListener, and below API 23 it resolves true at
        // once.
        mCallPermPromise = promise;
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion < Build.VERSION_CODES.M) {
            mCallPermPromise.resolve(true);
            return;
        }
        requestPermissions(mCallPermPromise, M_CALL_PERMISSIONS, M_PERMISSIONS_REQUEST_CALL);
    }

    /**
     * Collects the permissions not yet granted; both branches of the rationale check add the
     * permission, so the rationale answer does not change the list. With nothing missing the
     * promise resolves true at once; otherwise the activity asks and mPermissionListener resolves
     * the stored promise.
     */
    private void requestPermissions(Promise promise, String[] requestPermissions, int reqCode) {
        List<String> permissionsList = new ArrayList<>();
        for (String permission : requestPermissions) {
            if (ContextCompat.checkSelfPermission(getReactApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getCurrentActivity(), permission)) {
                    permissionsList.add(permission);
                } else {
                    permissionsList.add(permission);
                }
            }
        }
        // The current activity must be a PermissionAwareActivity for this cast.
        PermissionAwareActivity activity = (PermissionAwareActivity) getCurrentActivity();
        if (!permissionsList.isEmpty()) {
            activity.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), reqCode, mPermissionListener);
        } else {
            promise.resolve(true);
        }
    }

    /**
     * Gets the adapter and LE scanner, then runs checkBLE. It needs a current activity, which
     * supplies the Bluetooth service.
     */
    private void initBLE() {
        // Get a reference to BluetoothAdapter through BluetoothManager.
        mBluetoothManager = (BluetoothManager) getReactApplicationContext().getCurrentActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        if (mBluetoothManager != null) {
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }
        mBleScanner = mBluetoothAdapter.getBluetoothLeScanner();
        // Checks if Bluetooth is enabled
        checkBLE();
    }

    /**
     * Returns false only when Bluetooth is off, after asking the user to turn it on. The location
     * check runs first and does not affect the return value.
     */
    private boolean checkBLE() {
        // Check GPS for Bluetooth
        LocationManager lm = (LocationManager) Objects.requireNonNull(getCurrentActivity()).getSystemService(Context.LOCATION_SERVICE);
        // Only when neither GPS nor network location is on does it ask Play services to check the
        // settings with BLE needed; a RESOLUTION_REQUIRED answer shows the system dialog.
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            LocationRequest locationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);
            builder.setNeedBle(true);
            SettingsClient client = LocationServices.getSettingsClient(getCurrentActivity());
            Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
            task.addOnCompleteListener(task1 -> {
                try {
                    LocationSettingsResponse response = task1.getResult(ApiException.class);
                } catch (ApiException exception) {
                    switch (exception.getStatusCode()) {
                        case CommonStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // Cast to a resolvable exception.
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                // Show the dialog by calling startResolutionForResult(), and check the
                                // result in onActivityResult().
                                resolvable.startResolutionForResult(getCurrentActivity(), M_PERMISSIONS_REQUEST_LOCATION);
                            } catch (IntentSender.SendIntentException | ClassCastException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            });
        }
        // Checks if Bluetooth is enabled
        if (!BluetoothUtils.isBluetoothEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The answer comes back to onActivityResult with request code 1.
            getReactApplicationContext().getCurrentActivity().startActivityForResult(enableBtIntent, 1);
            return false;
        }
        return true;
    }

    @ReactMethod
    public void checkSpecialAccess() {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion < Build.VERSION_CODES.M) {
            return;
        }
        if (!isNotiPermissionAllowed()) {
            // If notification access is not allowed, open the notification listener settings
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            getReactApplicationContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /*
     * Notification Permission Check
     */
    private boolean isNotiPermissionAllowed() {
        // Compares each enabled listener package with this app's package name, skipping null
        // entries.
        Set<String> notiListenerSet = NotificationManagerCompat.getEnabledListenerPackages(getReactApplicationContext());
        String myPackageName = getReactApplicationContext().getPackageName();
        for (String s : notiListenerSet) {
            if (s != null) {
                if (s.equals(myPackageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /*
     * V19 Scan & Connect
     */

    // Scan
    @ReactMethod
    public void scanV19(Promise promise) {
        Log.d(TAG, "scanV19()");
        Log.d(TAG, "mConnectState=" + mConnectState.toString());
        switch (mConnectState) {
            case DISCONNECTED:
                break;
            case SCANNING:
                bStopscanCancel = true;
                stopScanV19();
                break;
            case CONNECTING:
                promise.resolve(false);
                return;
            case CONNECTED:
                promise.resolve(false);
                return;
            case DISCOVERED:
                promise.resolve(false);
                return;
            case LOADING:
                promise.resolve(false);
                return;
            default:
                break;
        }
        // bluetooth is not enabled so send the didFailV19
        if (!BluetoothUtils.isBluetoothEnabled()) {
            send(Events.didFailV19, -5);
            promise.resolve(false);
            return;
        }
        // The promise is handed to the permission check and resolves with its outcome. The scan
        // starts right after the request is issued, without waiting for the user's answer.
        checkBluetoothPermission(promise);
        // The state listener is created once and registered again on every scan.
        if (mIABluetoothStateListener == null) {
            mIABluetoothStateListener = new IABluetoothStateListener() {
                @Override
                public void onBluetoothStateChanged(boolean openOrClosed) {
                    //open or close
                    Log.d(TAG, "onBluetoothStateChanged, state=" + openOrClosed);
                }
            };
        }
        mVpOperateManager.registerBluetoothStateListener(mIABluetoothStateListener);
        mVpOperateManager.startScanDevice(mSearchResponse);
    }

    @ReactMethod
    public void stopFitrusBand() {
        stopScanV19();
    }

    @ReactMethod
    public void scanFitrusBand(Promise promise) {
        Log.d(TAG, "[Fitrus Band]scanFitrusBand() -" + mConnectState);
        switch (mConnectState) {
            case DISCONNECTED:
                break;
            case SCANNING:
                // We have to stop the scanning as we will again start the scan
                stopScanV19();
                break;
            case CONNECTING:
                promise.resolve(false);
                return;
            case CONNECTED:
                promise.resolve(false);
                return;
            case DISCOVERED:
                promise.resolve(false);
                return;
            case LOADING:
                promise.resolve(false);
                return;
            default:
                break;
        }
        // bluetooth is not enabled so send the didFailV19
        if (!BluetoothUtils.isBluetoothEnabled()) {
            send(Events.didFailV19, -5);
            promise.resolve(false);
            return;
        }
        checkBluetoothPermission(promise);
        if (mIABluetoothStateListener == null) {
            mIABluetoothStateListener = new IABluetoothStateListener() {
                @Override
                public void onBluetoothStateChanged(boolean openOrClosed) {
                    //open or close
                    Log.d(TAG, "[Fitrus Band] onBluetoothStateChanged, state=" + openOrClosed);
                }
            };
        }
        mVpOperateManager.registerBluetoothStateListener(mIABluetoothStateListener);
        mVpOperateManager.startScanDevice(mFitrusBandResponse);
    }

    @ReactMethod
    public void scanV19BD2(Promise promise) {
        Log.d(TAG, "[Fitrus Band]scanV19BD2()");
        Log.d(TAG, "[Fitrus Band]mConnectState=" + mConnectState.toString());
        switch (mConnectState) {
            case DISCONNECTED:
                break;
            case SCANNING:
                bStopscanCancel = true;
                stopScanV19BD2();
                break;
            case CONNECTING:
                promise.resolve(false);
                return;
            case CONNECTED:
                promise.resolve(false);
                return;
            case DISCOVERED:
                promise.resolve(false);
                return;
            case LOADING:
                promise.resolve(false);
                return;
            default:
                break;
        }
        // bluetooth is not enabled so send the didFailV19
        if (!BluetoothUtils.isBluetoothEnabled()) {
            send(Events.didFailV19, -5);
            promise.resolve(false);
            return;
        }
        checkBluetoothPermission(promise);
        if (mIABluetoothStateListener == null) {
            mIABluetoothStateListener = new IABluetoothStateListener() {
                @Override
                public void onBluetoothStateChanged(boolean openOrClosed) {
                    //open or close
                    Log.d(TAG, "onBluetoothStateChanged, state=" + openOrClosed);
                }
            };
        }
        mVpOperateManager.registerBluetoothStateListener(mIABluetoothStateListener);
        mWristbandManager.startScan(true, mSearchResponseBand2);
        // new Handler() uses the looper of the calling thread. The timer clears bStopscanCancel so
        // its stop is reported as a finished scan.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                bStopscanCancel = false;
                mWristbandManager.stopScan();
            }
        }, 6000);
    }

    // Stop Scan
    @ReactMethod
    public void stopScanV19() {
        Log.d(TAG, "stopScanV19()");
        if (mConnectState != ConnectState.SCANNING) {
            return;
        }
        mConnectState = ConnectState.DISCONNECTED;
        mVpOperateManager.stopScanDevice();
    }

    @ReactMethod
    public void stopScanV19BD2() {
        Log.d(TAG, "[Fitrus Band] stopScanV19BD2()");
        if (mConnectState != ConnectState.SCANNING) {
            return;
        }
        mConnectState = ConnectState.DISCONNECTED;
        mWristbandManager.stopScan();
    }

    // Connect
    @ReactMethod
    public void connectV19(String macAddr) {
        Log.d(TAG, "Mac Address: " + macAddr);
        if (macAddr == null || macAddr.equals("")) {
            return;
        }
        switch (mConnectState) {
            case DISCONNECTED:
                break;
            case SCANNING:
                break;
            case CONNECTING:
                return;
            case CONNECTED:
                return;
            case DISCOVERED:
                return;
            case LOADING:
                return;
            default:
                break;
        }
        // The status listener is built once. It reacts only to a disconnect reported in DISCOVERED
        // or LOADING, which marks the band disconnected and starts the V19 reconnect scan.
        if (mIABleConnectStatusListener == null) {
            mIABleConnectStatusListener = new IABleConnectStatusListener() {
                @Override
                public void onConnectStatusChanged(String mac, int status) {
                    Log.d(TAG, "onConnectStatusChanged()=" + status);
                    // 32 = disconnected
                    if (status == 32) {
                        // A disconnect in any other state is ignored. disconnectV19 sets
                        // DISCONNECTED before disconnecting, so a user disconnect does not start a
                        // reconnect.
                        switch (mConnectState) {
                            case DISCOVERED:
                            case LOADING:
                                break;
                            default:
                                return;
                        }
                        mConnectState = ConnectState.DISCONNECTED;
                        send(Events.didDisconnectV19, true);
                        sqlDB.updateBandConn(mLastAddress, false, mLastType);
                        reconnectV19();
                    }
                }
            };
        }
        // mLastAddress and mLastType are set before the timeout is armed, since the timeout reads
        // mLastType.
        mLastAddress = macAddr;
        mLastType = "V19";
        mConnectState = ConnectState.CONNECTING;
        checkConnectBandTimeout();
        mVpOperateManager.connectDevice(mLastAddress, V19_NAME, mIConnectResponse, mINotifyResponse);
    }

    @ReactMethod
    public void connectV19BD2(String macAddr) {
        Log.d(TAG, "[Fitrus Band]Mac Address: " + macAddr + ", mConnectState =" + mConnectState);
        if (macAddr == null || macAddr.equals("")) {
            return;
        }
        switch (mConnectState) {
            case DISCONNECTED:
                break;
            case SCANNING:
                break;
            case CONNECTING:
                return;
            case CONNECTED:
                return;
            case DISCOVERED:
                return;
            case LOADING:
                return;
            default:
                break;
        }
        mLastAddress = macAddr;
        mLastType = "BD2";
        bRemoveBonded = false;
        mConnectState = ConnectState.CONNECTING;
        if (!mWristbandManager.isCallbackRegistered(mWristbandManagerCallback)) {
            mWristbandManager.unRegisterCallback(mWristbandManagerCallback);
            mWristbandManager.registerCallback(mWristbandManagerCallback);
        }
        checkConnectBandTimeout();
        mWristbandManager.connect(mLastAddress);
    }

    /**
     * Maps the index used by onNotifyModeSettingReceive to the DB key shared with
     * setMessageRemindBD2. An index outside 0 to 9 gives an empty key.
     */
    private void saveLocalDB(int noti_id, boolean state) {
        Log.i(TAG, "[Fitrus Band] saveLocalDB = " + noti_id + ", act = " + state);
        String noti = noti_id == 0 ? "call" : noti_id == 1 ? "message" :
                noti_id == 2 ? "facebook" : noti_id == 3 ? "whatapp" :
                        noti_id == 4 ? "instagram" : noti_id == 5 ? "gmail" :
                                noti_id == 6 ? "messenger" : noti_id ==  7 ? "line" :
                                        noti_id == 8 ? "kakaotalk" : noti_id == 9 ? "other" : "";
        sqlDB.updateBandNoti(mLastAddress, noti, state);
    }

    /**
     * Runs after BD2 login: asks for device info and functions, turns on continuous heart rate,
     * temperature display and blood pressure measurement, then reads the notification switches.
     * Each step's boolean result is only logged, so a failed step does not stop the rest.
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

            // Clearing the promise makes this reply only refresh the DB instead of resolving an
            // earlier getMessageRemindBD2 caller.
            mNofityPromise = null;
        }
        else
            Log.w(TAG, "[Fitrus Band] sendNotifyModeRequest Failed!!");
    }

    //set long sit reminder
    private boolean setLongSitBand2(boolean isOpen, int startHour, int startMinute, int endHour, int endMinute, int threshold) {
        ApplicationLayerSitPacket packet = new ApplicationLayerSitPacket();
        packet.setmEnable(isOpen); //Enable long sit reminder
        packet.setmThreshold(200);
        packet.setmNotifyTime(threshold);
        packet.setmStartNotifyTime(startHour);
        packet.setmStopNotifyTime(endHour);
        packet.setmDayFlags((byte) 0xff);
        return mWristbandManager.setLongSit(packet);
    }

    /**
     * Writes the private blood pressure switch and limits and returns the SDK's send result.
     */
    private boolean setPrivateBpBand2(boolean enable, int high, int low) {
        ApplicationLayerPrivateBpPacket packet = new ApplicationLayerPrivateBpPacket();
        packet.setOpen(enable); //Enable private blood pressure
        packet.setHighValue(high);
        packet.setLowValue(low);
        return mWristbandManager.setPrivateBp(packet);
    }

    @ReactMethod
    public void disconnectV19() {
        Log.d(TAG, "disconnectV19()");

        switch (mConnectState) {

            case SCANNING:
                break;
            case LOADING:
                Log.d(TAG, "[Fitrus Band] ======== ");
                send(Events.didLoadDataV19, true);
                mTimeoutHandler.removeCallbacksAndMessages(null);
            case CONNECTED:
            case CONNECTING:
            case DISCOVERED:
            default:
                // The state changes before the SDK disconnect, so the status listener sees
                // DISCONNECTED and does not reconnect.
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
                // Bond removal sets bRemoveBonded, so the disconnected callback skips its
                // reconnect, and deletes the stored band info. Without it, bRemoveBonded keeps
                // false from connectV19BD2 and a later disconnected callback starts a reconnect.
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
                mWristbandManager.close();

                break;
            case DISCONNECTED:
                break;
        }


    }
    /**
     * Runs after V19 notify setup in both connect paths. The password reply supplies the device
     * number and versions for firmwareVersion, the function reply supplies watchDataDay and the
     * message and sleep flags, then a fixed person profile and two custom-setting writes follow.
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
                if (newCalcSport != null && newCalcSport.equals(EFunctionStatus.SUPPORT)) {
                    V19ConnectModule.this.isNewSportCalc = true;
                } else {
                    V19ConnectModule.this.isNewSportCalc = false;
                }
                // watchDataDay replaces the default of 3 for the sleep and single-day reads.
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

        mVpOperateManager.syncPersonInfo(writeResponse, new IPersonInfoDataListener() {
            @Override
            public void OnPersoninfoDataChange(EOprateStauts eOprateStauts) {
                eOprateStauts.toString();
            }
        }, new PersonInfoData(ESex.MAN, 178, 60, 20, 8000));
        // Each settingSwitch call reads the current custom setting and writes it back as built
        // there.
        settingSwitch(true, 6);
        settingSwitch(true, 17);
    }

    /**
     * Starts the reconnect scan of mReSearchResponse, which has no time limit.
     */
    private void reconnectV19() {
        Log.d(TAG, "reconnectV19()");
        mVpOperateManager.startScanDevice(mReSearchResponse);
    }

    @ReactMethod
    public void reconnectV19BD2(String address){
        Log.d(TAG, "[Fitrus Band] reconnectV19BD2() Mac Address: " + address + ", mConnectState =" + mConnectState);

        if (address != null && !address.equals("")) {
            mLastAddress = address;
            mLastType = "BD2";
            Log.d(TAG, "[Fitrus Band] reconnectV19BD2()");
            mWristbandManager.startScan(false, mResearchResponseBand2);
        }
    }

    @ReactMethod
    public void getAllData() {
        if (mConnectState == ConnectState.LOADING) {
            Log.e(TAG, "Already loading data");
            return;
        }
        mConnectState = ConnectState.LOADING;
        send(Events.startLoadDataV19, true);
        checkTimeout();
        // A new map makes the six-key count start from zero for this load.
        mLoadDataProgress = new HashMap<>();
        getLastOriginDataTime();
        mLoadLastDataHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getOriginData();
                getSleepData();
            }
        }, M_LOAD_LAST_DATA_TIME_MILLIS);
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


        mLoadLastDataHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getFitrusBandData();    // bluetooth load FitrusData
            }
        }, M_LOAD_LAST_DATA_TIME_MILLIS);
    }

/**
 * Resets the six BD2 lists and asks the band to send its records. They arrive through
 * mWristbandManagerCallback, and onSyncDataEnd uploads them.
 */
private void getFitrusBandData(){
    mActivityDataList = new ArrayList<>();
    mBpDataList = new ArrayList<>();
    mHrDataList = new ArrayList<>();
    mTempDataList = new ArrayList<>();
    mSleepDataBandList = new ArrayList<>();
    mRunDataList = new ArrayList<>();

    isCalled = false;

    mWristbandManager.sendDataRequest();
}

    /**
     * Arms the 20 s connect limit. Success callbacks remove it; when it fires the attempt fails
     * with a text message instead of a code, and a BD2 link that is up is closed.
     */
    private void checkConnectBandTimeout(){
        Log.d(TAG, "[Fitrus Band] Set timeout mills=20000");
        mConnectBandTimeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "[Fitrus Band] Time over, Connect Timeout!! ");
                mConnectState = ConnectState.DISCONNECTED;
                if(mLastType.equals("BD2")) {
                    if (mWristbandManager.isConnect())
                        mWristbandManager.close();
                    else
                        Log.e(TAG, "[Fitrus Band] not Connect... Nothing!!");
                }

                V19ConnectModule.this.send(Events.didFailV19, "Connect Failed!!");
            }
        }, CONNECT_BAND_TIMEOUT_MILLIS);
    }

    /**
     * Resolves true as soon as the alert is requested, without waiting for the band.
     */
    @ReactMethod
    public void findBand(Promise promise) {
        mWristbandManager.enableImmediateAlert(true);
        promise.resolve(true);
    }

    /**
     * After 30 minutes the load is abandoned: the state returns to DISCOVERED and JS gets
     * timeoutLoadDataV19.
     */
    private void checkTimeout() {
        Log.d(TAG, "Set timeout mills=1800000");
        mTimeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "Time over, Stop loading origin data.");
                mConnectState = ConnectState.DISCOVERED;
                V19ConnectModule.this.send(Events.timeoutLoadDataV19, true);
            }
        }, M_TIMEOUT_MILLIS);
    }

    /**
     * Asks the server for the newest heart rate, blood pressure and stress times and writes them
     * into slots 0, 1 and 2 of mLastOriginDataTime. A failed or empty answer leaves the slot at
     * its previous value, which is 0 on the first load.
     */
    private void getLastOriginDataTime() {
        mLastOriginProgress = new HashMap<>();

        Call<ResponseLastHr> callHr = RetrofitClient.getApiService().getHrLast();
        Runnable runHr = new Runnable() {
            @Override
            public void run() {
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

                        // Only the first list item is read. An empty list means no earlier record.
                        if (body.getList().isEmpty()) {
                            mLastOriginProgress.put("hr", false);
                            return;
                        }
                        // Its date goes to slot 0.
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

                        // Only the first list item is read. An empty list means no earlier record.
                        if (body.getList().isEmpty()) {
                            mLastOriginProgress.put("bp", false);
                            return;
                        }
                        // Its date goes to slot 1.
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

                        // Stress has no list; the measure time is read from the body directly.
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

    /**
     * Resets the V19 origin lists and reads origin data from the band, starting from the earliest
     * of the three server times.
     */
    public void getOriginData() {
        mActivityDataList = new ArrayList<>();
        mBpDataList = new ArrayList<>();
        mHrDataList = new ArrayList<>();
        mStressDataList = new ArrayList<>();
        isCalled = false;
        long minLastTimeMills = 0;

        if (mLastOriginDataTime != null) {
            // Sorting puts the earliest time first. A kind with no server record stays 0, which
            // makes the earliest time 0.
            Arrays.sort(mLastOriginDataTime);
            minLastTimeMills = mLastOriginDataTime[0];
        } else {
            Log.e(TAG, "mLastOriginDataTime is null");
        }

        long minLastTimeMillisDate = TimeConverter.onlyDate(minLastTimeMills);
        long currTimeMillis = System.currentTimeMillis();
        long currTimeMillisDate = TimeConverter.onlyDate(currTimeMillis);

        Log.d(TAG, "minLastTimeMills=" + minLastTimeMills + ", minLastTimeMillisDate=" + minLastTimeMillisDate + ", currTimeMillis" + currTimeMillisDate);

        long diff = currTimeMillisDate - minLastTimeMillisDate;

        // Whole days between the date parts; a last record two days before today gives 2.
        long diffDays = diff / (24 * 60 * 60 * 1000);


        if (diffDays > 0) {
            // At most three days are read, the clamped 2 plus the current day. A time of 0 gives a
            // large difference and is clamped the same way.
            if (diffDays > 2) diffDays = 2;

            Log.d(TAG, "Start load origin data about " + (diffDays + 1) + " days.");
            mVpOperateManager.readOriginData(writeResponse, mIOriginData3Listener, (int) diffDays + 1);
        } else {    //一天以内的measure数据
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(minLastTimeMills);

            // counted in 5-minute slots
            int hour = calendar.get(Calendar.HOUR_OF_DAY) * 12;
            int minute = calendar.get(Calendar.MINUTE) / 5;
            // A last record at 14:37 gives 14*12 + 37/5 = 168 + 7 = 175. Midnight would give 0,
            // which is raised to 1.
            int minTotal = hour + minute;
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

    /**
     * Starts a sleep read for watchDataDay days; mISleepDataListener collects and uploads the
     * records.
     */
    private void getSleepData() {
        Log.d(TAG, "getSleepData()");
        mSleepDataList = new ArrayList<>();
        mVpOperateManager.readSleepData(writeResponse, mISleepDataListener, watchDataDay);
    }

    /**
     * Called 2 s after the origin read completes; the list is reset so only this read's runs are
     * sent.
     */
    private void getRunData() {
        Log.d(TAG, "Start load run data.");
        mRunDataList = new ArrayList<>();
        mVpOperateManager.readSportModelOrigin(writeResponse, mISportModelOriginListener);
    }

    private void checkLoadDataCompleteBD2() {
        Log.d(TAG, "[Fitrus Band]Load Data=" + mLoadDataProgress.size());

        if (mLoadDataProgress.size() == 6) {
            mConnectState = ConnectState.DISCOVERED;

            send(Events.didLoadDataV19, true);
            mTimeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Ends a load once six kinds have reported, whatever their outcome: V19 uses activity, bp, hr,
     * stress, sleep and run, and BD2 uses activity, bp, hr, Temp, run and sleep. The state returns
     * to DISCOVERED, JS gets didLoadDataV19 and the load timeout is cancelled.
     */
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
        // The promise is kept only if the request went out. Otherwise it is rejected. A
        // second call before the reply replaces the stored promise.
        if (mWristbandManager.sendLongSitRequest()) {
            mSetLongSitPromise = promise;
        } else {
            promise.reject(TAG, "Long sit request not sent");
        }
    }

    /**
     * Writes the night SpO2 auto-detect setting with fixed window values and the switch as 1 or 0.
     * The reply is only logged.
     */
    private void setSpo2AutoDetect(boolean isOpen) {
        Log.d(TAG, "setSpo2AutoDetect()");
        AllSetSetting setting = new AllSetSetting(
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
        }, setting);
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
                        promise.resolve(autoHeartDetect == EFunctionStatus.SUPPORT_OPEN);
                        break;
                    case 6:
                        promise.resolve(autoBpDetect == EFunctionStatus.SUPPORT_OPEN);
                        break;
                    case 9:
                        promise.resolve(findPhoneUi == EFunctionStatus.SUPPORT_OPEN);
                        // Reading tag 9 also installs the find-phone listener, which vibrates the
                        // phone for 1000 ms when the watch asks.
                        mVpOperateManager.settingFindPhoneListener(new IFindPhonelistener() {
                            @Override
                            public void findPhone() {
                                Vibrator vibrator;//手機震動
                                vibrator = (Vibrator) reactContext.getSystemService(Context.VIBRATOR_SERVICE);
                                vibrator.vibrate(1000);
                            }
                        });
                        break;
                    case 17:
                        promise.resolve(ppg == EFunctionStatus.SUPPORT_OPEN);
                        break;
                    case 22:
                        // When the watch does not support this, the promise resolves false.
                        if (longClickLockScreen != EFunctionStatus.UNSUPPORT) {
                            promise.resolve(longClickLockScreen == EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            promise.resolve(false);
                        }
                        break;
                    default:
                        promise.reject(TAG, "Unknown setting tag " + tag);
                        break;
                }



            }
        });
    }

    /**
     * Finishes a BD2 function request: exec 1 with tag 22 resolves the promise true, exec 2 with
     * tag 22 stores the new auto-lock status in the held packet, and anything else only logs. Both
     * fields are reset afterwards, so one reply serves one request.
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
        mVpOperateManager.readCustomSetting(writeResponse, new ICustomSettingDataListener() {
            @Override
            public void OnSettingDataChange(CustomSettingData customSettingData) {
                // Tags 5, 9 and 1000 replace their own slot with isOpen. The other slots keep the
                // read value or a fixed value, so any tag rewrites those fixed slots as well.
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
                if (tag == 22) {
                    customSetting.setIsOpenLongClickLockScreen(isOpen ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
                }
                // Tag 1000 also writes the separate SpO2 auto-detect setting.
                if (tag == 1000) {
                    setSpo2AutoDetect(isOpen);
                }
                Log.d("setting", customSetting.toString());
                mVpOperateManager.changeCustomSetting(writeResponse, new ICustomSettingDataListener() {
                            @Override
                            public void OnSettingDataChange(CustomSettingData customSettingData) {
                                EFunctionStatus eFunctionStatus = isOpen ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE;
                                // The reply listener only updates the reported object; JS hears
                                // switchCompleteV19 when find-phone or blood oxygen was turned on.
                                switch (tag) {
                                    case 22:
                                        customSettingData.setLongClickLockScreen(eFunctionStatus);
                                        break;
                                    case 5:
                                        customSettingData.setAutoHeartDetect(eFunctionStatus);
                                        break;
                                    case 9:
                                        customSettingData.setFindPhoneUi(eFunctionStatus);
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
                if (openState) {
                    send(Events.switchCompleteV19, "lowPowerMode");
                }
            }
        }, openState);
    }

    @ReactMethod //Low Power Mode
    public void getLowPowerMode(final Promise promise) {
        // Resolves true only when the reported open state is 1.
        mVpOperateManager.readLowPower(writeResponse, new ILowPowerListener() {
            @Override
            public void onLowpowerDataDataChange(LowPowerData lowPowerData) {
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

    @ReactMethod
    public void setMessageRemind(final boolean isOpen, final int tag, final Promise promise) {
        mVpOperateManager.readSocialMsg(writeResponse, new ISocialMsgDataListener() {
            @Override
            public void onSocialMsgSupportDataChange(FunctionSocailMsgData functionSocailMsgData) {
                switch (tag) {
                    case 2:
                        functionSocailMsgData.setPhone(isOpen ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
                        break;
                    case 3:
                        functionSocailMsgData.setMsg(isOpen ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
                        break;
                    case 7:
                        functionSocailMsgData.setFacebook(isOpen ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
                        break;
                    case 8:
                        functionSocailMsgData.setTwitter(isOpen ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
                        break;
                    case 12:
                        functionSocailMsgData.setLine(isOpen ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
                        break;
                    case 13:
                        functionSocailMsgData.setInstagram(isOpen ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
                        break;
                    case 14:
                        functionSocailMsgData.setSnapchat(isOpen ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
                        break;
                    case 15:
                        functionSocailMsgData.setSkype(isOpen ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
                        break;
                    case 16:
                        functionSocailMsgData.setGmail(isOpen ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
                        break;
                    case 19:
                        functionSocailMsgData.setOther(isOpen ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
                        break;
                }
                mVpOperateManager.settingSocialMsg(writeResponse, new ISocialMsgDataListener() {
                    @Override
                    public void onSocialMsgSupportDataChange(FunctionSocailMsgData functionSocailMsgData) {
                        promise.resolve(true);
                    }
                }, functionSocailMsgData);
            }
        });
    }

    @ReactMethod
    public void setMessageRemindBD2(final boolean isOpen, final int tag, final Promise promise) {
        NotifyType nType;
        String notiType;
        switch (tag) {
            case 0:
                nType = NotifyType.CALL;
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
        if(sqlDB.updateBandNoti(mLastAddress,notiType,isOpen)){
            Log.w(TAG,"[Fitrus Band] Save Noti DB = " + notiType + ", isOpen = " + isOpen);
        }
        // Resolves whether setNotifyMode succeeded.
        promise.resolve(setNotifySwitch(nType, isOpen));
    }

    private boolean setNotifySwitch(NotifyType checkedMode, boolean isOpen) {
        return mWristbandManager.setNotifyMode(checkedMode, isOpen);
    }

    @ReactMethod
    public void getMessageRemindBD2(final Promise promise) {
        // The reply arrives asynchronously and is picked up from mNofityPromise. A second call
        // before the reply replaces the stored promise.
        // A request that was not sent rejects the promise.
        if (mWristbandManager.sendNotifyModeRequest()) {
            mNofityPromise = promise;
        } else {
            promise.reject(TAG, "Notify mode request not sent");
        }
    }

    @ReactMethod
    public void getMessageRemind(final Promise promise) {
        mVpOperateManager.readSocialMsg(writeResponse, new ISocialMsgDataListener() {
                    @Override
                    public void onSocialMsgSupportDataChange(FunctionSocailMsgData functionSocailMsgData) {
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

        // Resolves the style index the watch reports.
        mVpOperateManager.readScreenStyle(writeResponse, new IScreenStyleListener() {
                    @Override
                    public void onScreenStyleDataChange(ScreenStyleData screenStyleData) {
                        promise.resolve(screenStyleData.getscreenStyle());
                    }
                }
        );

    }

    @ReactMethod
    public void setDisplayStyle(final int style) {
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
        mVpOperateManager.setScreenLightTime(writeResponse, new IScreenLightTimeListener() {
            @Override
            public void onScreenLightTimeDataChange(ScreenLightTimeData screenLightTimeData) {
                screenLightTimeData.setCurrentDuration(value);
            }
        }, value);
    }

    @ReactMethod
    public void getBrightTimeValue(final Promise promise) {
        // Resolves the current screen-on duration the watch reports.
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
        // Resolved from onScreenLight.
        mWristbandManager.requestScreenLight();
        mLightLevelPromise = promise;
    }

    @ReactMethod
    public void brightTimeControlBD2(int value) {
        mWristbandManager.settingScreenLightDuration(value);
    }

    @ReactMethod
    public void getBrightTimeValueBD2(final Promise promise) {
        // Resolved from onScreenLightDuration.
        mWristbandManager.sendScreenLightDurationReq();
        mDurationPromise = promise;
    }

    @ReactMethod
    public void setLiftWrist(final boolean isOpen, final int sH, final int sM, final int eH, final int eM, final int sense) {
        // The watch is written from the NightTurnWristSetting built from the arguments; the
        // listener only copies them onto the reported object.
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
        // Only a successful send is logged; JS gets no reply.
        if(mWristbandManager.setTurnOverWrist(isOpen)){
            Log.d(TAG,"[Fitrus Band] setLiftWristBD2 = " + isOpen);
        }
    }

    @ReactMethod
    public void getLiftWristBD2(final Promise promise) {
        // The promise is stored only if the request was sent. If sendTurnOverWristRequest returns
        // false, the promise is rejected.
        if (mWristbandManager.sendTurnOverWristRequest()) {
            mTurnWristPromise = promise;
        } else {
            promise.reject(TAG, "Turn over wrist request not sent");
        }

    }

    @ReactMethod
    public void setPersonalBloodPressure(final boolean isOpen, final int high, final int low) {
        // BpSetting takes the switch, then high and low.
        mVpOperateManager.settingDetectBP(writeResponse, new IBPSettingDataListener() {
            @Override
            public void onDataChange(BpSettingData bpSettingData) {
                bpSettingData.setHighPressure(high);
                bpSettingData.setLowPressure(low);
            }
        }, new BpSetting(isOpen, high, low));
    }

    @ReactMethod
    public void getPersonalBloodPressure(final Promise promise) {
        // Resolves [high, low, 1 if the watch is in private mode else 0].
        mVpOperateManager.readDetectBP(writeResponse, new IBPSettingDataListener() {
            @Override
            public void onDataChange(BpSettingData bpSettingData) {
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
    public void setPersonalBloodPressureBD2(final boolean isOpen, final int high, final int low) {
        // The send result is dropped, so JS gets no reply.
        setPrivateBpBand2(isOpen, high, low);
    }

    @ReactMethod
    public void getPersonalBloodPressureBD2(final Promise promise) {
        // Synchronous read, unlike the other BD2 getters. A null packet rejects the promise.
        ApplicationLayerPrivateBpPacket p = mWristbandManager.readPrivateBp();
        if (p != null) {
            int[] privateBP = new int[3];
            privateBP[0] = p.getHighValue();
            privateBP[1] = p.getLowValue();
            privateBP[2] = p.isOpen() ? 1 : 0;
            WritableArray cbData = Arguments.createArray();
            for (int i : privateBP) {
                cbData.pushInt(i);
            }
            promise.resolve(cbData);
        } else {
            promise.reject(TAG, "Private blood pressure not read");
        }
    }

    @ReactMethod
    public void getDeviceBattery(final Promise promise) {
        Log.d("WRITE", "getDeviceBattery: ");
        // Resolves the raw level from the watch and broadcasts it as batteryV19, unlike the BD2
        // path, which maps a percentage to 0 to 4.
        mVpOperateManager.readBattery(writeResponse, new IBatteryDataListener() {
                    @Override
                    public void onDataChange(BatteryData batteryData) {
                        int battery = batteryData.getBatteryLevel();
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
        // Resolved from onBatteryRead.
        mWristbandManager.readBatteryLevel();
        mBatteryPromise = promise;
    }

    @ReactMethod
    public void clearDeviceData() {
        // Asks the watch to clear its stored data; the result is only logged by writeResponse.
        mVpOperateManager.clearDeviceData(writeResponse);
    }

    @ReactMethod
    public void clearDeviceDataBD2() {
        Log.d(TAG, "[Fitrus Band] clearDeviceDataBD2()");
        // Ends the band sync, then deletes the SDK's stored heart rate, sleep and sport records
        // from its local database.
        mWristbandManager.setDataSyncEnd();
        Log.d(TAG, "[Fitrus Band] clearDeviceDataBD2(): Device Clean!!");
        GlobalGreenDAO.getInstance().deleteAllHrpData();
        GlobalGreenDAO.getInstance().deleteAllSleepData();
        GlobalGreenDAO.getInstance().deleteAllSportData();
        Log.d(TAG, "[Fitrus Band] clearDeviceDataBD2(): DB Clean!!");
    }

    @ReactMethod
    public void firmwareVersion(final Promise promise) {
        // Resolves [current version from settings(), version offered by the update check]; the
        // first entry is null when settings() has not heard back.
        final String[] result = new String[2];
        OadSetting oadModel = new OadSetting("00:00:5E:00:53:01", deviceVersion, deviceTestVersion, deviceNumber, mIsOadModel);
        result[0] = deviceVersion;
        // The promise is resolved from onNetVersionInfo and rejected from onCheckFail. The other
        // callbacks just log.
        mVpOperateManager.checkVersionAndFile(oadModel, new OnUpdateCheckListener() {
            @Override
            public void onNetVersionInfo(int deviceNumber, String version, String des) {
                Log.d("checkversionandfile", des);
                result[1] = version;
                WritableArray cbData = Arguments.createArray();
                for (int j = 0; j < result.length; j++) {
                    cbData.pushString(result[j]);
                }
                promise.resolve(cbData);
            }

            @Override
            public void findOadDevice(String mac) {
                Log.d("firmwareVersion", mac);
            }

            @Override
            public void onCheckSuccess(String version) {
                Log.d("firmwareVersion", version);
            }

            @Override
            public void onCheckFail(int code) {
                Log.d("firmwareVersion", Integer.toString(code));
                promise.reject(TAG, "Version check failed: " + code);
            }

            @Override
            public void onDownLoadOadFile(float progress) {

            }
        });
    }

    @ReactMethod
    public void getEventAlarm(Promise promise) {
        String[][] alarm2Data = null;
        // Synchronous: builds one row per alarm the SDK holds, as [hour, minute, open 1 or 0,
        // unRepeatDate, repeatStatus, scene, id].
        List<Alarm2Setting> alarms = mVpOperateManager.getAlarm2List();
        alarm2Data = new String[alarms.size()][7];
        for(int i = 0; i < alarms.size(); i++){
            Alarm2Setting alarm = alarms.get(i);
            alarm2Data[i][0] = Integer.toString(alarm.alarmHour);
            alarm2Data[i][1] = Integer.toString(alarm.alarmMinute);
            alarm2Data[i][2] = alarm.isOpen ? "1" : "0";
            alarm2Data[i][3] = alarm.unRepeatDate;
            alarm2Data[i][4] = alarm.repeatStatus;
            alarm2Data[i][5] = Integer.toString(alarm.scene);
            alarm2Data[i][6] = Integer.toString(alarm.alarmId);
            Log.d("getEventAlarm", alarm.toString());
        }

        WritableArray alarm2WriteArr = Arguments.createArray();
        for (int i = 0; i < alarm2Data.length; i++) {
            WritableArray ele = Arguments.createArray();
            for (int j = 0; j < alarm2Data[i].length; j++) {
                ele.pushString(alarm2Data[i][j]);
            }
            alarm2WriteArr.pushArray(ele);
        }
        promise.resolve(alarm2WriteArr);
    }

    @ReactMethod
    public void addEventAlarm(boolean isOpen, int alarmHour, int alarmMinute, String repeatStatus, int scene, String unRepeatDate) {
        // The reply is only logged, so JS gets no result.
        Alarm2Setting alarm = new Alarm2Setting(alarmHour, alarmMinute, repeatStatus, scene, unRepeatDate, isOpen);
        Log.d("addEventAlarm", alarm.toString());
        mVpOperateManager
                .addAlarm2(writeResponse, new IAlarm2DataListListener() {

                    @Override
                    public void onAlarmDataChangeListListener(AlarmData2 alarmData2) {
                        Log.d("addAlarm2", alarmData2.toString());
                    }
                }, alarm);
    }

    @ReactMethod
    public void editEventAlarm(boolean isOpen, int alarmHour, int alarmMinute, String repeatStatus, int scene, String unRepeatDate, int index, Promise promise) {
        // Sends the changed alarm with id index to the watch, then checks the reported list.
        mVpOperateManager.modifyAlarm2(writeResponse, new IAlarm2DataListListener() {

            @Override
            public void onAlarmDataChangeListListener(AlarmData2 alarmData2) {
                for(Alarm2Setting alarm: alarmData2.getAlarm2SettingList()) {
                    // The promise resolves true when the reported list holds an alarm with id
                    // index, else false. The setters change the reported objects in place.
                    if(alarm.getAlarmId() == index) {
                        alarm.setOpen(isOpen);
                        alarm.setScene(scene);
                        alarm.setUnRepeatDate(unRepeatDate);
                        alarm.setAlarmMinute(alarmMinute);
                        alarm.setAlarmHour(alarmHour);
                        alarm.setRepeatStatus(repeatStatus);
                        promise.resolve(true);
                        return;
                    }
                }
                promise.resolve(false);
            }
        }, new Alarm2Setting(index, alarmHour, alarmMinute, repeatStatus, scene, unRepeatDate, isOpen));
    }

    @ReactMethod
    public void deleteEventAlarm(int index) {
        // Only the id comes from the caller; the other alarm fields are fixed.
        mVpOperateManager.deleteAlarm2(writeResponse, new IAlarm2DataListListener() {
            @Override
            public void onAlarmDataChangeListListener(AlarmData2 alarmData2) {
                List<Alarm2Setting> alarmList = alarmData2.getAlarm2SettingList();
                for(Alarm2Setting alarm: alarmList) {
                    if(alarm.getAlarmId() == index) {
                        // Returning right after remove leaves the loop before its iterator is used
                        // again, which avoids ConcurrentModificationException.
                        alarmList.remove(alarm);
                        return;
                    }
                }
            }
        }, new Alarm2Setting(index, 0, 0, "1111111", 1, "0000-00-00", false));
    }

    /**
     * Keeps the first character and reverses the remaining six.
     */
    private String repeatReverStr(String str) {
        // The string needs at least seven characters; for example "abcdefg" becomes "agfedcb".
        String resStr = str.substring(0, 1);
        resStr = resStr
                + new StringBuffer(str.substring(1, 7)).reverse().toString();
        return resStr;
    }

    /**
     * "1100101" to day flags
     */
    private byte parseRepeat(String alarmType) {
        // The first digit weighs 64 and the last 1, so "1100101" gives 64 + 32 + 4 + 1 = 101. A
        // null string or a length other than 7 gives 0, digits other than 1 add nothing, and a
        // non-digit throws NumberFormatException.
        int addNum = 0;
        if (alarmType != null) {
            if (alarmType.length() == 7) {
                for (int i = 0; i < 7; i++) {
                    int type = Integer.parseInt(alarmType.substring(i, i + 1));
                    if (type == 1) {
                        addNum += Math.pow(2, 6 - i);
                    }
                }
            }
        }
        return (byte) (addNum & 0xFF);
    }

    // Day flags to a binary string padded to seven digits
    private String makeRepeat(byte repeat) {
        // Inverse of parseRepeat: 101 gives "1100101" and 5 gives "101", padded to "0000101". A
        // byte with the top bit set is sign-extended, so toBinaryString returns 32 digits and no
        // padding is added.
        String repeatWeek = Integer.toBinaryString(repeat);
        int need0 = 7 - repeatWeek.length();
        String preFix = "";
        for (int i = 0; i < need0; i++) {
            preFix = preFix + "0";
        }
        repeatWeek = preFix + repeatWeek;
        return repeatWeek;
    }

    @ReactMethod
    public void getEventAlarmBD2(Promise promise) {

        // getAlarm
        mWristbandManager.setClocksSyncRequest();
        // Resolved from onAlarmsDataReceive, which also refreshes mClock.
        mAlarmPromise = promise;
    }

    @ReactMethod
    public void addEventAlarmBD2(int eventID, int year, int month, int day, int hour, int minute, String repeatWeekly) {
        ApplicationLayerAlarmsPacket clocks = this.mClock;
        // With no list held, the alarm starts a new list, which edit and delete then use.
        if(clocks == null) clocks = this.mClock = new ApplicationLayerAlarmsPacket();

        ApplicationLayerAlarmPacket alarmPacket = new ApplicationLayerAlarmPacket();
        alarmPacket.setId(eventID);
        alarmPacket.setmYear(year - 2000);
        alarmPacket.setmMonth(month);
        alarmPacket.setmDay(day);
        alarmPacket.setmHour(hour);
        alarmPacket.setmMinute(minute);
        alarmPacket.setmDayFlags(parseRepeat(repeatWeekly));

        clocks.add(alarmPacket);
        if (mWristbandManager.setClocks(clocks)) {
            Log.d(TAG, "[Fitrus Band] Add Event Alarm complete");
        } else {
            Log.d(TAG, "[Fitrus Band] Add Event Alarm failed!");
        }
    }

    @ReactMethod
    public void editEventAlarmBD2(int eventID, int year, int month, int day, int hour, int minute, String repeatWeekly, Promise promise) {
        boolean complete = false;
        if(mClock == null) {
            promise.resolve(complete);
            return;
        }
        Log.d(TAG, "[Fitrus Band] mClock size = " + mClock.size());
        Log.d(TAG, "[Fitrus Band] edit alarm Index = " + eventID);

        for (ApplicationLayerAlarmPacket alarm : mClock.getAlarms()) {
            if(alarm.getId() == eventID) {
                // As in addEventAlarmBD2, the year is stored as an offset from 2000.
                alarm.setmYear(year - 2000);
                alarm.setmMonth(month);
                alarm.setmDay(day);
                alarm.setmHour(hour);
                alarm.setmMinute(minute);
                // Parsed as given, as in addEventAlarmBD2.
                alarm.setmDayFlags(parseRepeat(repeatWeekly));
                complete = true;
            }
        }
        mWristbandManager.setClocks(mClock);
        promise.resolve(complete);
    }

    @ReactMethod
    public void deleteEventAlarmBD2(int eventID) {

        Log.d(TAG, "[Fitrus Band] mClock size = " + mClock.size());
        Log.d(TAG, "[Fitrus Band] delete alarm Index = " + eventID);
        ApplicationLayerAlarmsPacket newList = new ApplicationLayerAlarmsPacket();
        List<ApplicationLayerAlarmPacket> alarmList = mClock.getAlarms();
        alarmList.remove(eventID);
        // Renumber the remaining alarms
        int i = 0;
        for(ApplicationLayerAlarmPacket alarm: alarmList) {
            alarm.setId(i);
            i++;
        }
        mWristbandManager.setClocks(mClock);

        Log.d(TAG, "[Fitrus Band] mClock size = " + mClock.size());
    }

    /**
     * Emits the enum name with params through RCTNativeAppEventEmitter. params must be a type the
     * bridge carries, such as the WritableArray, boolean, int and String values used here.
     */
    public void send(Events eventName, Object params) {
        // Emit A Message to JS side
        ReactApplicationContext reactContext = getReactApplicationContext();
        reactContext.getJSModule(RCTNativeAppEventEmitter.class).emit(eventName.toString(), params);
    }

    @ReactMethod
    public void getInstalledAppList(Promise promise) {
        ArrayList<String> installedPackages = new ArrayList<>();
        ArrayList<String> installedAppName = new ArrayList<>();
        ArrayList<String> installedAppIcons = new ArrayList<>();

        ArrayList<String> systemAppName = new ArrayList<>();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> pkgAppsList = getReactApplicationContext().getPackageManager().queryIntentActivities( mainIntent, 0);
        List<ResolveInfo> systemAppList = getReactApplicationContext().getPackageManager().queryIntentActivities( mainIntent, PackageManager.MATCH_SYSTEM_ONLY);

        // Add System App name
        List<String> systemPackageName = new ArrayList<>();
        // systemPackageName becomes the exclusion list once the fixed packages are added below.
        for(int i=0; i<systemAppList.size(); i++) {
            systemPackageName.add(systemAppList.get(i).activityInfo.packageName);
        }

        // Apps that are also left out of the list
        List<String> sysAppFilter = new ArrayList<>();
        String fbPkgName = "com.facebook.katana";
        String instagramPkgName = "com.instagram.android";
        String skypePkgName = "com.skype.raider";
        String twitterPkgName = "com.twitter.android";
        String snapchatPkgName = "com.snapchat.android";
        String linePkgName = "jp.naver.line.android";
        String email = "com.google.android.gm";

        sysAppFilter.add(fbPkgName); // facebook
        sysAppFilter.add(twitterPkgName); // twitter
        sysAppFilter.add(instagramPkgName); // instagram
        sysAppFilter.add(skypePkgName); // skype
        sysAppFilter.add(snapchatPkgName); // snapchat
        sysAppFilter.add(linePkgName); // line
        sysAppFilter.add(email); // Email

        systemPackageName.addAll(sysAppFilter);

        for (int i = 0; i < pkgAppsList.size(); i++) {
            if (systemPackageName.contains(pkgAppsList.get(i).activityInfo.packageName)) continue;

            String pkgName = pkgAppsList.get(i).activityInfo.packageName; //getting app package name
            String appName = String.valueOf(pkgAppsList.get(i).loadLabel(getReactApplicationContext().getPackageManager())); //getting app name
            Drawable appIcon = pkgAppsList.get(i).loadIcon(getReactApplicationContext().getPackageManager()); //getting app icon

            installedPackages.add(pkgName); //add package name to list
            installedAppName.add(appName);
            installedAppIcons.add(FileConverter.drawableToBase64(appIcon));
        }

        WritableArray resultArr = Arguments.createArray();
        for (int i = 0; i < installedPackages.size(); i++) {
            WritableMap app = new WritableNativeMap();
            app.putString("appName", installedAppName.get(i));
            app.putString("packageName", installedPackages.get(i));
            app.putString("icon", installedAppIcons.get(i));
            // boolSwitch comes from the last map sent to checkOthersMsgReceived and is false for
            // packages not in it; the stored value must be a Boolean.
            if(appNotiDatas.containsKey(installedPackages.get(i))) {
                app.putBoolean("boolSwitch", (Boolean) appNotiDatas.get(installedPackages.get(i)));
            }
            else app.putBoolean("boolSwitch", false);
            resultArr.pushMap(app);
        }

        promise.resolve(resultArr);
    }

    @ReactMethod
    public void checkOthersMsgReceived(ReadableMap appNotiMap) {

        appNotiDatas = appNotiMap.toHashMap();

        Intent intent = new Intent(getReactApplicationContext(), NotificationListener.class);
        intent.putExtra("checkOtherMap", appNotiDatas);
        intent.putExtra("bandType", mLastType);
        getReactApplicationContext().startService(intent);
    }

    @ReactMethod
    public void getDeviceLanguage(Promise promise) {
        // Resolved from onLanguage with the 0 to 12 code.
        mWristbandManager.sendDeviceLanguageReq();
        mLangPromise = promise;
    }

    @ReactMethod
    public void setDeviceLanguage(int langType){
        // Takes the same 0 to 12 code that getDeviceLanguage resolves.
        mWristbandManager.settingLanguage(getLanguageType(langType));
    }

    private DeviceLanguage getLanguageType(int langType) {
        // default = Korean
        DeviceLanguage deviceLanguage;
        // Codes 0 to 12 map to thirteen SDK languages; any other code gives Korean, which is also
        // code 9.
        deviceLanguage = DeviceLanguage.LANGUAGE_KOREAN;
        if(langType == 0) deviceLanguage = DeviceLanguage.LANGUAGE_SAMPLE_CHINESE;
        else if(langType == 1) deviceLanguage = DeviceLanguage.LANGUAGE_TRADITIONAL_CHINESE;
        else if(langType == 2) deviceLanguage = DeviceLanguage.LANGUAGE_ENGLISH;
        else if(langType == 3) deviceLanguage = DeviceLanguage.LANGUAGE_SPANISH;
        else if(langType == 4) deviceLanguage = DeviceLanguage.LANGUAGE_FRENCH;
        else if(langType == 5) deviceLanguage = DeviceLanguage.LANGUAGE_GERMAN;
        else if(langType == 6) deviceLanguage = DeviceLanguage.LANGUAGE_ITALIAN;
        else if(langType == 7) deviceLanguage = DeviceLanguage.LANGUAGE_JAPANESE;
        else if(langType == 8) deviceLanguage = DeviceLanguage.LANGUAGE_SWEDISH;
        else if(langType == 9) deviceLanguage = DeviceLanguage.LANGUAGE_KOREAN;
        else if(langType == 10) deviceLanguage = DeviceLanguage.LANGUAGE_PORTUGUESE;
        else if(langType == 11) deviceLanguage = DeviceLanguage.LANGUAGE_RUSSIAN;
        else if(langType == 12) deviceLanguage = DeviceLanguage.LANGUAGE_TURKISH;
        return deviceLanguage;
    }

    private int getLanguageType(DeviceLanguage deviceLanguage) {
        // default = Korean (9)
        int langType = 9;
        if(deviceLanguage == DeviceLanguage.LANGUAGE_SAMPLE_CHINESE) langType = 0;
        else if(deviceLanguage == DeviceLanguage.LANGUAGE_TRADITIONAL_CHINESE) langType = 1;
        else if(deviceLanguage == DeviceLanguage.LANGUAGE_ENGLISH) langType = 2;
        else if(deviceLanguage == DeviceLanguage.LANGUAGE_SPANISH) langType = 3;
        else if(deviceLanguage == DeviceLanguage.LANGUAGE_FRENCH) langType = 4;
        else if(deviceLanguage == DeviceLanguage.LANGUAGE_GERMAN) langType = 5;
        else if(deviceLanguage == DeviceLanguage.LANGUAGE_ITALIAN) langType = 6;
        else if(deviceLanguage == DeviceLanguage.LANGUAGE_JAPANESE) langType = 7;
        else if(deviceLanguage == DeviceLanguage.LANGUAGE_SWEDISH) langType = 8;
        else if(deviceLanguage == DeviceLanguage.LANGUAGE_KOREAN) langType = 9;
        else if(deviceLanguage == DeviceLanguage.LANGUAGE_PORTUGUESE) langType = 10;
        else if(deviceLanguage == DeviceLanguage.LANGUAGE_RUSSIAN) langType = 11;
        else if(deviceLanguage == DeviceLanguage.LANGUAGE_TURKISH) langType = 12;
        return langType;
    }

    public void startForegroundService() {
        Log.d(TAG, "startBluetoothService()");
        Log.d(TAG, "ConnectState=" + mConnectState.toString());

        // Start Foreground Service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d(TAG, "Start foreground service.");
            mIntent = new Intent(reactContext, ForegroundService.class);
            getReactApplicationContext().startForegroundService(mIntent);
        } else {
            // Pre-O behavior.
            Log.d(TAG, "Start just service.");
            mIntent = new Intent(reactContext, ForegroundService.class);
            getReactApplicationContext().startService(mIntent);
        }
    }

    @Override
    public String getName() {
        // The name JS uses to find this module among the native modules.
        return "V19Connect";
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
}
