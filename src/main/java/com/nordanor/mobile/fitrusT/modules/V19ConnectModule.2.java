package com.nordanor.mobile.fitrusT.modules;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.Vibrator;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.modules.core.PermissionListener;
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
import com.nordanor.mobile.fitrusT.model.response.hr.ResponseHr;
import com.nordanor.mobile.fitrusT.model.response.run.ResponseRun;
import com.nordanor.mobile.fitrusT.model.response.sleep.ResponseSleep;
import com.nordanor.mobile.fitrusT.model.response.stress.ResponseStress;
import com.nordanor.mobile.fitrusT.model.response.temperature.ResponseTemp;
import com.nordanor.mobile.fitrusT.modules.Notification.BandNotiDatabase;
import com.nordanor.mobile.fitrusT.utility.TimeConverter;
import com.veepoo.protocol.VPOperateManager;
import com.veepoo.protocol.listener.base.IABleConnectStatusListener;
import com.veepoo.protocol.listener.base.IABluetoothStateListener;
import com.veepoo.protocol.listener.base.IBleWriteResponse;
import com.veepoo.protocol.listener.base.IConnectResponse;
import com.veepoo.protocol.listener.base.INotifyResponse;
import com.veepoo.protocol.listener.data.IOriginData3Listener;
import com.veepoo.protocol.listener.data.ISleepDataListener;
import com.veepoo.protocol.listener.data.ISportModelOriginListener;
import com.veepoo.protocol.model.datas.HRVOriginData;
import com.veepoo.protocol.model.datas.HalfHourBpData;
import com.veepoo.protocol.model.datas.HalfHourRateData;
import com.veepoo.protocol.model.datas.OriginData3;
import com.veepoo.protocol.model.datas.OriginHalfHourData;
import com.veepoo.protocol.model.datas.SleepData;
import com.veepoo.protocol.model.datas.SleepPrecisionData;
import com.veepoo.protocol.model.datas.Spo2hOriginData;
import com.veepoo.protocol.model.datas.SportModelOriginHeadData;
import com.veepoo.protocol.model.datas.SportModelOriginItemData;
import com.veepoo.protocol.model.datas.TimeData;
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
import com.wosmart.ukprotocollibary.model.enums.DeviceFunctionStatus;
import com.wosmart.ukprotocollibary.model.enums.DeviceLanguage;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bridges two band SDKs to React Native: VPOperateManager drives "V19" bands and WristbandManager
 * drives "BD2" bands. Results reach JS as Events through send() or by resolving the Promise
 * fields. Synced health data is uploaded through RetrofitClient.
 */
public class V19ConnectModule extends ReactContextBaseJavaModule implements ActivityEventListener,
    LifecycleEventListener {
  private static final String TAG;
  private static final String[] M_CALL_PERMISSIONS;
  private static ReactApplicationContext reactContext;

  private final int REQUEST_CODE = 1;
  private final int REQ_V19_LOAD = 2;
  private android.app.Activity activity;

  private int deviceNumber = -1;
  /**
   * Passed as the last argument of every readOriginDataSingleDay call, including the retry.
   */
  private int watchDataDay =3;
  int contactMsgLength =0;
  int allMsgLenght = 4;
  boolean isNewSportCalc = false;
  boolean isSleepPrecision = false;
  private byte[] returnMeasure = new byte[3];

  private long[] mLastOriginDataTime = new long[3];
  private ConnectState mConnectState = ConnectState.DISCONNECTED;
  private String mLastType;
  private String mLastAddress;
  private boolean bReconnectBD2 = false;
  private boolean bRemoveBonded = false;
  private boolean mIsOadModel;
  BandNotiDatabase sqlDB;

  private List<RequestActivityItem> mActivityDataList;
  private Thread mAcitivtyThread;
  private List<RequestBpItem> mBpDataList;
  private Thread mBpThread;
  private List<RequestHrItem> mHrDataList;
  private Thread mHrThread;
  private List<RequestRunItem> mRunDataList;
  private Thread mRunThread;
  private List<RequestSleepItem> mSleepDataList;
  private Thread mSleepThread;
  private List<RequestSleepBand2Item> mSleepDataBandList;
  private Thread mSleepBandThread;
  private List<RequestStressItem> mStressDataList;
  private Thread mStressThread;
  private List<RequestTempItem> mTempDataList;
  private Thread mTempThread;
  private Map<String, Boolean> mLoadDataProgress;

  /**
   * Write results are only logged. No caller is told of a failed write.
   */
  private final IBleWriteResponse writeResponse = new IBleWriteResponse() {
    @Override
    public void onResponse(int code) {
      Log.d("WRITE", "write: " + code);
    }
  };
  private VPOperateManager mVpOperateManager;
  private WristbandManager mWristbandManager;
  private IABluetoothStateListener mIABluetoothStateListener = null;
  private final Handler mForeServiceHandler = new Handler(Looper.getMainLooper());
  private final Handler mFirstCheckHandler = new Handler(Looper.getMainLooper());

  private final PermissionListener mPermissionListener = new PermissionListener() {
    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      switch (requestCode) {
        case 85 :
          // Code 85 is the Bluetooth permission request. BLE is initialised before the promise
          // resolves true, so JS can use it straight away.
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
        case 87:
          // Code 87 succeeds only if the result count equals M_CALL_PERMISSIONS and every entry is
          // granted. An empty or shorter result resolves false.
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
        // Unknown request codes are left unhandled and touch no promise.
        default:
          return false;
      }
    }
  };

  private final SearchResponse mFitrusBandResponse = new SearchResponse() {
    @Override
    public void onSearchStarted() {
      Log.d(TAG, "[Fitrus Band] Start Bluetooth LE scan.");
      mConnectState = ConnectState.SCANNING;
    }

    @Override
    public void onDeviceFounded(SearchResult device) {
      String name = device.getName();
      String addr = device.getAddress();
      Log.d(TAG, "Name=" + name + ", Address= " + addr);
      if (name != null && addr != null) {
        WritableArray resultData = Arguments.createArray();
        resultData.pushString(addr);
        resultData.pushString(name);
        byte[] scanRecord = device.getScanRecord();
        // The first byte of raw advertising data is the length of its first AD structure. A value
        // of 3 is what this code reads as a V19 band; any other value is reported as BD2.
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
   * Unlike mFitrusBandResponse, this scan reports only devices whose first scan byte is 3. All
   * others are logged and dropped.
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

  private boolean bStopscanCancel = false;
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
      mConnectState = ConnectState.DISCONNECTED;
      // A stop caused by a reconnect match reports a cancel, not a finished scan. The flag is
      // always cleared so the next stop is reported normally.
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
      // A cancel with Bluetooth off reports didFailV19 with -5 and leaves the state as it is. Only
      // a cancel with Bluetooth on resets the state to DISCONNECTED.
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
      // The single 16-bit service UUID FEE7, written in Bluetooth base-UUID form.
      List<ParcelUuid> newuuid = new ArrayList<ParcelUuid>(Arrays.asList(ParcelUuid.fromString("0000fee7-0000-1000-8000-00805f9b34fb")));
      // A device is reported as BD2 only if it advertises some UUID other than FEE7. Advertising
      // just FEE7 counts as an old band, and so does advertising no UUIDs at all, since
      // containsAll of an empty list is true.
      if(!newuuid.containsAll(scanRecord.getServiceUuids())) {
        String name = searchResult.getName();
        String addr = searchResult.getAddress();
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

  private ApplicationLayerAlarmsPacket mClock = null;
  private ArrayList<ApplicationLayerAlarmPacket> mAlarm = null;
  WristbandManagerCallback mWristbandManagerCallback = new WristbandManagerCallback() {
    @Override
    public void onConnectionStateChange(boolean bConnected) {
      super.onConnectionStateChange(bConnected);
      if (bConnected) {
        Log.d(TAG, "[Fitrus Band] Connected.");
        mConnectState = ConnectState.CONNECTED;
        // Connection succeeded, so the pending connect timeout is dropped before login starts.
        mConnectBandTimeoutHandler.removeCallbacksAndMessages(null);
        // Login is started on every successful connect. Nothing is reported to JS until
        // onLoginStateChange brings code 3.
        mWristbandManager.startLoginProcess("1234567890");
      } else {
        Log.d(TAG, "[Fitrus Band] Disconnected.!");
        // The manager is closed and the DB marks the band disconnected before reconnecting, so a
        // new connect starts from a closed manager.
        mWristbandManager.close();
        mConnectState = ConnectState.DISCONNECTED;
        send(Events.didDisconnectV19, true);
        sqlDB.updateBandConn(mLastAddress, false,mLastType);
        // Every disconnect except one done with bRemoveBonded set starts a reconnect scan for
        // mLastAddress.
        if(!bRemoveBonded) { // 연결 해체
          Log.d(TAG, "[Fitrus Band] Not RemoveBond... Try Reconnecting~~");
          reconnectV19BD2(mLastAddress);
        }
      }
    }

    @Override
    public void onLoginStateChange(int code) {
      super.onLoginStateChange(code);
      Log.d(TAG, "[Fitrus Band] onLoginStateChange : " + code);
      switch (code) {
        // Only login code 3 is acted on. Other codes are logged and change no state.
        case 3:
          mConnectState = ConnectState.DISCOVERED;
          // Band settings are sent first. JS is told of the connection 1 s later, and the DB is
          // marked connected at that point too.
          FitrusBandsettings();
          mPpgDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              WritableArray resultData = Arguments.createArray();
              resultData.pushString(mLastAddress);
              resultData.pushString(mLastType);
              // Mirrors the V19 reconnect rule. A reconnect with no auth token is reported as a
              // fresh connect.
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
        // Only error code 2 closes the manager and reports didFailV19. Other codes are logged
        // only.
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
      mApplicationLayerFunctionPacket = function;
      // The function packet is stored, then the promise and arguments saved by the caller in
      // mFuncPromise, funcTag, funcexec and funcSetBool are answered.
      resultFunction(mFuncPromise, funcTag, funcexec, funcSetBool);
    }

    @Override
    public void onBatteryRead(int value) {
      super.onBatteryRead(value);
      Log.i(TAG, "[Fitrus Band]onBatteryRead : " + value);
      int battery = 0;
      // Percent is bucketed into 0–4 bars by its tens digit. 20–39 gives 1, 40–69 gives 2, 70–89
      // gives 3 and 90–109 gives 4. Anything below 20 or from 110 up gives 0. Example: 55 gives 5,
      // which gives 2.
      switch ((int) (value / 10)) {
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
      // The battery level goes both to a pending battery promise, if any, and to every JS
      // listener.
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
      Calendar cal = Calendar.getInstance();
      Calendar calendar = Calendar.getInstance();
      List<ApplicationLayerSleepItemPacket> items = packet.getSleepItems();

      for (ApplicationLayerSleepItemPacket item : items) {
        int min = item.getMinutes();
        // Items after minute 1200 (20:00) belong to the next day's sleep date. Example: minute
        // 1290 is 21:30 on day 14, so the date is day 15 at 00:00. Day 31 + 1 is accepted, because
        // a lenient Calendar rolls it into the next month.
        calendar.set(packet.getYear()+2000, packet.getMonth()-1, min > 1200 ? packet.getDay() + 1 : packet.getDay(), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The time keeps the packet's own day even when the date above was moved to the next day.
        // Minute 1290 gives 21:30, from min/60 = 21 and min%60 = 30.
        cal.set(packet.getYear()+2000, packet.getMonth()-1, packet.getDay(), (int)(min/60), (int)(min%60), 0);
        cal.set(Calendar.MILLISECOND, 0);
        long date = calendar.getTimeInMillis();
        long time = cal.getTimeInMillis();

        int mode = item.getMode();
        DateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String strDate = sdf.format(time);
        // A mode-3 item at exactly 20:00:00 is skipped. Only items that survive this check are
        // remapped and stored.
        if(strDate.equals("20:00:00") && mode == 3) {
          continue;
        }
        // Device mode 3 is stored as 2 and device mode 2 is stored as 0. Every other mode passes
        // through unchanged. The order matters: testing 2 first would turn a remapped 3 into 0.
        if(mode == 3) mode = 2;   //REM
        else if(mode == 2) mode = 0;   //정지

        RequestSleepBand2Item bandItem = new RequestSleepBand2Item(date, time, mode);
        // contains() relies on RequestSleepBand2Item.equals. Repeated indications of the same item
        // are then stored only once.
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
        // Each offset counts 15-minute slots from midnight. Example: offset 37 is hour 9 (37/4)
        // and minute 15 ((37%4)*15). Offset 95 is 23:45.
        calendar.set(packet.getYear() + 2000, packet.getMonth() - 1, packet.getDay(), (int)(indexMinute / 4), (int)((indexMinute % 4) * 15), 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long quarterTime = calendar.getTimeInMillis();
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
        // Wristband packets give a two-digit year and a 1-based month, hence +2000 and -1. Minutes
        // since midnight are split into hour and minute. Example: 605 gives 10:05.
        calendar.set(rateItem.getYear() + 2000, rateItem.getMonth() - 1, rateItem.getDay(), (int)(min / 60), (int) (min % 60), 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long date = calendar.getTimeInMillis();
        float measureTemp = rateItem.getTemperature();
        mTempDataList.add(new RequestTempItem(TimeConverter.onlyDate(calendar.getTimeInMillis()), date, measureTemp, rateItem.getValue(),
            rateItem.getTempOriginValue(), rateItem.isWearStatus(), rateItem.isWearStatus()));
        SimpleDateFormat dateFormatRevese = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Log.i(TAG, "[Fitrus Band]temperature = " + date + " / DATE " + dateFormatRevese.format(date) + ", temperature = " + measureTemp);
      }

    }

    @Override
    public void onTemperatureData(ApplicationLayerHrpPacket hrpPacket) {
      super.onTemperatureData(hrpPacket);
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
        calendar.set(bpItem.getmYear() + 2000, bpItem.getmMonth() - 1, bpItem.getmDay(), (int)(min / 60), (int) (min % 60), 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long date = calendar.getTimeInMillis();
        int hight = bpItem.getmHighValue();
        int low = bpItem.getmLowValue();
        // Same low-then-high order as the V19 BP path.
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
        calendar.set(rateItem.getYear()+2000, rateItem.getMonth()-1, rateItem.getDay(), (int)(min / 60), (int)(min % 60), 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long quarterTime = calendar.getTimeInMillis();
        int hrValue = rateItem.getValue();
        mHrDataList.add(new RequestHrItem(quarterTime, hrValue));
        SimpleDateFormat dateFormatRevese = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Log.i(TAG, "[Fitrus Band]RateItem = " + quarterTime + " / DATE " + dateFormatRevese.format(quarterTime) + ", hr = " + hrValue);
      }
    }

    @Override
    public void onSportDataReceiveIndication(ApplicationLayerSportPacket sport) {
      super.onSportDataReceiveIndication(sport);
      Calendar calendar = Calendar.getInstance();
      // Every run item from this packet shares the packet day at 00:00 as its date key.
      calendar.set(sport.getYear()+2000, sport.getMonth()-1, sport.getDay(), 0, 0, 0);
      calendar.set(Calendar.MILLISECOND, 0);
      long quarterTime = calendar.getTimeInMillis();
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
        // Seconds that spill past a minute are carried into totalMin. Example: 50 s of sport plus
        // 30 s of pause is 80 s, which becomes +1 min and 20 s.
        if ((totalSec / 60) > 0) {
          totalMin += (totalSec / 60);
          totalSec = (totalSec % 60);
        }
        // Only items with sport model 5 become run records. Every other model is ignored.
        if (sportItem.getSportModel() == 5) {
          Calendar calendar2 = Calendar.getInstance();
          calendar2.set(sport.getYear()+2000, sport.getMonth()-1, sport.getDay(), (int)(min / 60), (int) (min % 60), sec);
          calendar2.set(Calendar.MILLISECOND, 0);
          long startTime = calendar2.getTimeInMillis();
          Calendar calendar3 = Calendar.getInstance();
          // end time may roll over into following days
          int addHour = (int) ((int)(min + totalMin)/60)/24;
          min = (int)(min + totalMin)%(24*60);
          // Example: a start at minute 1410 (23:30) with totalMin 45 gives 1455. That makes
          // addHour 1455/60/24 = 1 and min 1455%1440 = 15, so the end is 00:15 on the following
          // day.
          calendar3.set(sport.getYear()+2000, sport.getMonth()-1, sport.getDay()+addHour, (int)((min) / 60), (int)((min) % 60), totalSec);
          calendar3.set(Calendar.MILLISECOND, 0);
          long endTime = calendar3.getTimeInMillis();
          int duration = (totalMin * 60) + totalSec;
          int calorie = 0;
          // Pace is sport time over distance scaled by 1000. Pause time is left out. Example: 1500
          // s over 5000 gives 0.3 × 1000 = 300. A zero distance gives pace 0 instead of dividing
          // by zero.
          double pace = (distance != 0)? (sportMin * 60 + sportSec)/(double)distance : 0;
          pace *= 1000; //1KM당 페이스
          double totalDistance = distance / 1000.0;
          double totalCal = cal1 / 1000.0;
          // The calorie argument is always 0 here. The scaled calorie value goes only through
          // totalCal, which is cal1/1000.
          mRunDataList.add(new RequestRunItem(quarterTime, startTime, endTime, duration, calorie, (int)pace, totalCal, totalDistance));
          SimpleDateFormat dateFormatRevese = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
          Log.i(TAG, "[Fitrus Band]SportItem = "
              + "Date " + dateFormatRevese.format(quarterTime)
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
      super.onSpo2DataReceive(spo2);
      Calendar calendar = Calendar.getInstance();
      int spo2Min = spo2.getmMinutes();
      calendar.set(spo2.getmYear()+2000, spo2.getmMonth()-1, spo2.getmDay(), (int)(spo2Min / 60), (int)(spo2Min % 60), 0);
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
      // After a sync the state goes back to DISCOVERED, so a later sync can start from the same
      // state.
      mConnectState = ConnectState.DISCOVERED;

      Log.d(TAG, "[Fitrus Band] ======== ");
      // Sync finished, so the load timeout is cancelled and the band is told the sync has ended
      // before uploading.
      mTimeoutHandler.removeCallbacksAndMessages(null);
      mWristbandManager.setDataSyncEnd();
      // Each data type reports to mLoadDataProgress exactly once per sync: true on a successful
      // body, false on an HTTP error, null body, network failure or empty list.
      // checkLoadDataComplete follows every report.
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
        // The thread only enqueues the call. Enqueue is itself asynchronous, so the response
        // arrives on Retrofit's callback thread, not this one.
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
        // Temperature and band sleep uploads carry the "BD2" tag. Activity uses "V19" on both sync
        // paths.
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
                  // Temperature progress is stored under "Temp" with a capital T. Any reader of
                  // mLoadDataProgress must use the same spelling.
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
        // The band sleep items are sorted before upload. RequestSleepBand2Item must therefore be
        // Comparable, or Collections.sort fails.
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
      int[] result = {0, 0, 0, 0, 0, 0};
      // The result shape is six ints: start, 0, stop, 0, interval, enabled. Positions 1 and 3 are
      // always 0, and enabled is 1 or 0.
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
      boolean[] resultBool = new boolean[10];
      // The index order here is the order of the JS array and of the keys passed to saveLocalDB,
      // so all three must stay aligned.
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
        // Each flag is also written locally as it is pushed, even when no promise is waiting.
        saveLocalDB(i,resultBool[i]);
      }
      if(mNofityPromise != null) mNofityPromise.resolve(retData);
    }

    @Override
    public void onHomePager(ApplicationLayerScreenStylePacket screen) {
      super.onHomePager(screen);
      Log.i(TAG, "[Fitrus Band]home ui = " + screen.toString());
      int[] result = {0};
      result[0] = screen.getCurIndex();
      if(mScreenUIPromise != null) mScreenUIPromise.resolve(result[0]);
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
      Vibrator vibrator = (Vibrator) reactContext.getSystemService(Context.VIBRATOR_SERVICE);
      // Vibrates for 2 s. A ringtone failure is caught, so it cannot stop the vibration or crash
      // the callback.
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
      // The last alarm set received is kept in mClock.
      mClock = alarms;
      // Each alarm becomes a row of seven strings: id, year, month, day, hour, minute, repeat. The
      // year gets +2000 but the month is passed on as the band sends it.
      String[][] clockData = new String[alarms.getAlarms().size()][7];
      int i = 0;
      for (ApplicationLayerAlarmPacket clock : alarms.getAlarms()) {
        Log.i(TAG, "alarm = " + clock.toString());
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
      // Same six-int shape as the long-sit result. Only index 5 comes from the band; the other
      // values are fixed.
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
      if(mLangPromise != null) mLangPromise.resolve(getLanguageType(language));
    }
  };

  private IABleConnectStatusListener mIABleConnectStatusListener = null;
  private final IConnectResponse mIConnectResponse = new IConnectResponse() {
    @Override
    public void connectState(int code, BleGattProfile profile, boolean isOadModel) {
      Log.d(TAG, "mIConnectResponse()=" + code);
      // Only a failed connect reports didFailV19. Success waits for the notify response before JS
      // hears of it.
      if (code == Code.REQUEST_SUCCESS) {
        mConnectBandTimeoutHandler.removeCallbacksAndMessages(null);
        mConnectState = ConnectState.CONNECTED;
        mIsOadModel = isOadModel;
      } else {
        mConnectState = ConnectState.DISCONNECTED;
        send(Events.didFailV19, code);
      }
    }
  };

  private final Handler mPpgDelayHandler = new Handler(Looper.getMainLooper());
  private final INotifyResponse mINotifyResponse = new INotifyResponse() {
    @Override
    public void notifyState(int code) {
      Log.d(TAG, "mINotifyResponse()=" + code);
      if (code == Code.REQUEST_SUCCESS) {
        mConnectState = ConnectState.DISCOVERED;
        // The connection status listener is registered only once notify setup succeeds.
        // Disconnects before that point do not reach it.
        mVpOperateManager.registerConnectStatusListener(mLastAddress, mIABleConnectStatusListener);
        settings();

        // didConnectV19 and the DB update come 1 s after settings() is called, not at once.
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

  private final WristbandScanCallback mResearchResponseBand2 = new WristbandScanCallback() {

    @Override
    public void onWristbandDeviceFind(BluetoothDevice device, int rssi, ScanRecord scanRecord) {
      super.onWristbandDeviceFind(device, rssi, scanRecord);
      SearchResult searchResult = new SearchResult(device, rssi, null);
      List<ParcelUuid> newuuid = new ArrayList<ParcelUuid>(Arrays.asList(ParcelUuid.fromString("0000fee7-0000-1000-8000-00805f9b34fb")));
      // Same FEE7 test as the main BD2 scan, so a reconnect only matches devices the first scan
      // would report as BD2.
      if(!newuuid.containsAll(scanRecord.getServiceUuids())) {
        String name = searchResult.getName();
        String addr = searchResult.getAddress();
        if (name != null && addr != null) {
          Log.d(TAG, "[Fitrus Band] Reconnect onWristbandDeviceFind.. name : "+name + ", addr : " +addr);
          // Only the remembered address triggers a reconnect. Any other band found during this
          // scan is ignored.
          if(addr.equals(mLastAddress)) {
            // Set before stopping the scan so the stop is reported to JS as a cancel, not as a
            // finished scan. The scan callbacks clear the flag again.
            bStopscanCancel = true;
            stopScanV19BD2();
            mConnectState = ConnectState.CONNECTING;
            // Keeps mWristbandManagerCallback registered exactly once before connecting, so
            // connection and login events are not missed or delivered twice.
            if(!mWristbandManager.isCallbackRegistered(mWristbandManagerCallback)) {
              mWristbandManager.unRegisterCallback(mWristbandManagerCallback);
              mWristbandManager.registerCallback(mWristbandManagerCallback);
            }
            // The connect timeout is armed before connect(). The connected callback clears it
            // through mConnectBandTimeoutHandler.
            checkConnectBandTimeout();
            mWristbandManager.connect(addr);
            // Marks this connection as a reconnect. The login step then sends didReconnectV19
            // instead of didConnectV19 and clears the flag.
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
      // Here the flag is checked and cleared when a scan starts. A restarted reconnect scan
      // therefore reports didScanV19 again.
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
      // While still SCANNING, a stopped scan is restarted. Searching for the last band continues
      // until it is found or the state changes.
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
        stopScanV19();
        mConnectState = ConnectState.CONNECTING;
        checkConnectBandTimeout();
        mVpOperateManager.connectDevice(mLastAddress, "V19", mReIConnectResponse, mReINotifyResponse);
      }
    }

    @Override
    public void onSearchStopped() {
      // A finished scan restarts at once, so the V19 reconnect search only ends by finding
      // mLastAddress. onSearchCanceled does nothing.
      mVpOperateManager.startScanDevice(mReSearchResponse);
    }

    @Override
    public void onSearchCanceled() {
    }
  };

  private final IConnectResponse mReIConnectResponse = new IConnectResponse() {
    @Override
    public void connectState(int code, BleGattProfile profile, boolean isOadModel) {
      Log.d(TAG, "mReIConnectResponse()=" + code);
      if (code == Code.REQUEST_SUCCESS) {
        mConnectBandTimeoutHandler.removeCallbacksAndMessages(null);
        mConnectState = ConnectState.CONNECTED;
        mIsOadModel = isOadModel;
      } else {
        // A failed reconnect attempt goes back to scanning instead of reporting didFailV19, unlike
        // mIConnectResponse.
        mVpOperateManager.startScanDevice(mReSearchResponse);
      }
    }
  };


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


            // With no auth token, JS gets a full didConnectV19 with address and type. Otherwise it
            // gets didReconnectV19 with the address only.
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
        // A failed notify setup also restarts the search, so reconnect keeps retrying.
        mVpOperateManager.startScanDevice(mReSearchResponse);
      }
    }

  };

  private final Handler mLoadLastDataHandler = new Handler(Looper.getMainLooper());
  private final Handler mConnectBandTimeoutHandler = new Handler(Looper.getMainLooper());
  private final Handler mTimeoutHandler = new Handler(Looper.getMainLooper());
  private final Handler mDelayRunDataHandler = new Handler(Looper.getMainLooper());
  private boolean isCalled = false;
  private final IOriginData3Listener mIOriginData3Listener = new IOriginData3Listener() {
    @Override
    public void onOriginFiveMinuteListDataChange(List<OriginData3> originData) {
      // Tells onReadOriginComplete that the five-minute data arrived. Without this flag that
      // method would issue a second read.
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
        // The minute is floored to its quarter, so 10:07 and 10:14 both land in the 10:00 bucket.
        // Only hour and quarter are compared below, not the day.
        cal.set(time.year, time.month - 1, time.day, time.hour, ((int) (time.minute / 15)) * 15, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (!isFirst) {
          calendar.setTime(cal.getTime());
          lastQuarter = (int) (time.minute / 15);
          lastHour = time.hour;
          isFirst = true;
        }

        // Consecutive entries in the same hour and quarter are summed. The list must arrive in
        // time order, because a bucket is closed as soon as a different quarter shows up. Example:
        // 10:05=20 and 10:10=30 give one 10:00 item of 50. A following 10:15 entry starts a new
        // bucket.
        if (lastQuarter == (int) (time.minute / 15) && lastHour == time.hour) {
          stepValue += origin.getStepValue();
        } else {
          long quarterTime = calendar.getTimeInMillis();
          // Buckets whose summed steps are zero are dropped and never uploaded.
          if(stepValue > 0) mActivityDataList.add(new RequestActivityItem(quarterTime, stepValue));
          lastQuarter = (int) (time.minute / 15);
          lastHour = time.hour;
          stepValue = origin.getStepValue();
          calendar.setTime(cal.getTime());
        }

        count++;
        // The last open bucket has no later entry to close it, so it is flushed after the final
        // element. An empty list skips the loop and adds nothing.
        if (count == originData.size()) {
          long quarterTime = calendar.getTimeInMillis();
          if(stepValue > 0) mActivityDataList.add(new RequestActivityItem(quarterTime, stepValue));
        }
      }
    }

    @Override
    public void onOriginHalfHourDataChange(OriginHalfHourData originHalfHourData) {
      // RequestBpItem takes low before high. Both BP paths keep that argument order.
      for (HalfHourBpData halfHourBpData : originHalfHourData.getHalfHourBps()) {
        Calendar calendar = Calendar.getInstance();
        TimeData time = halfHourBpData.getTime();
        calendar.set(time.year, time.month - 1, time.day, time.hour, time.minute, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The time is taken to the minute, with seconds and milliseconds zeroed, so repeated reads
        // give identical timestamps.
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
        // Samples with respiration rate 255 are skipped before any time handling.
        if (spo2hOriginData.getRespirationRate() == 255) continue;

        TimeData time = spo2hOriginData.getmTime();
        Calendar calendar = Calendar.getInstance();
        // VP TimeData holds the full year, so no 2000 is added, unlike the wristband packets.
        calendar.set(time.getYear(), time.getMonth() - 1, time.getDay(), time.getHour(), time.getMinute(), time.getSecond());
        calendar.set(Calendar.MILLISECOND, 0);
        long now = System.currentTimeMillis();
        // Samples stamped now or later are dropped.
        if (calendar.getTimeInMillis() >= now) continue;

        long lDate = TimeConverter.onlyDate(calendar.getTimeInMillis());
        long lTime = calendar.getTimeInMillis();
        int heart = spo2hOriginData.getHeartValue();
        int hrv = spo2hOriginData.gethRVariation();
        // A sample needs both a heart value and an HRV value. Zero in either one drops it.
        if (hrv == 0 || heart == 0) continue;
        mStressDataList.add(new RequestStressItem(lDate, lTime, heart, hrv));
      }
    }

    @Override
    public void onOriginHRVOriginListDataChange(List<HRVOriginData> hrvOriginData) {
    }

    @Override
    public void onReadOriginComplete() {
      Log.d(TAG, "Complete load origin data.");
      // If the five-minute callback never fired, the read is repeated once. Setting isCalled first
      // stops a second completion from retrying again.
      if(!isCalled){
        Log.e(TAG, "Origin Callback is not called, try one more.");
        isCalled = true;
        mVpOperateManager.readOriginDataSingleDay(writeResponse, mIOriginData3Listener, 0, 1, watchDataDay);
      }

      // Run data is requested 2 s after the origin read completes, not at the same time.
      mDelayRunDataHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          getRunData();
        }
      }, 2000);

      // V19 sync uploads activity, BP, HR and stress here. Run comes from the delayed getRunData
      // and sleep from mISleepDataListener.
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
        // The V19 path posts HR through postHrList. The BD2 path uses postHrListBand.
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

  private final ISleepDataListener mISleepDataListener = new ISleepDataListener() {
    @Override
    public void onSleepDataChange(SleepData sleepData) {
      Calendar calendar = Calendar.getInstance();
      // If the date string fails to parse, the calendar keeps the current time, so the record's
      // date becomes today.
      try {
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

      long date = TimeConverter.onlyDate(calendar.getTimeInMillis());
      int deep = sleepData.getDeepSleepTime();
      int far = sleepData.getWakeCount();
      // Every SleepData delivered here must be a SleepPrecisionData, or this cast throws
      // ClassCastException.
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

  private final ISportModelOriginListener mISportModelOriginListener = new ISportModelOriginListener() {
    // The header callback fills these fields and each item callback reads them.
    // onHeadChangeListListener must therefore run before the items of the same run.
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
        // Pace is active time, total minus pause, over distance, times 1000. Example: (1800 - 300)
        // / 5000 × 1000 = 300. Zero distance leaves pace 0.
        dPace = (((double)(totalTime - pauseTime))/distance);
      }
      averPace = (int)(dPace*1000);
      totalDis = distance/1000;
      totalCal = calorie / 1000;
      // Each item batch adds one run using the most recent header. Two batches after one header
      // give two records with the same times.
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

    this.reactContext = context;

    // Events are set up before data, in this order, during construction.
    initEvent();
    initData();
  }

  /**
   * Connection progress in the order it normally advances. Scan, connect and notify callbacks each
   * set it directly.
   */
  enum ConnectState {
    DISCONNECTED,
    SCANNING,
    CONNECTING,
    CONNECTED,
    DISCOVERED,
    LOADING
  }

  /**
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

  private Promise mBlePermPromise;
  private Promise mCallPermPromise;
  Promise mAlarmPromise;
  Promise mBatteryPromise;
  Promise mDurationPromise;
  Promise mFuncPromise;
  Promise mLangPromise;
  Promise mLightLevelPromise;
  Promise mNofityPromise;
  Promise mScreenUIPromise;
  Promise mSetLongSitPromise;
  Promise mTurnWristPromise;
  int funcTag;
  int funcexec;
  /**
   * Saved with mFuncPromise and read when the band's function packet arrives in onDeviceFunction.
   */
  boolean funcSetBool = false;
  ApplicationLayerFunctionPacket mApplicationLayerFunctionPacket = null;

  HashMap<String, Object> appNotiDatas = new HashMap<String, Object>();


}
