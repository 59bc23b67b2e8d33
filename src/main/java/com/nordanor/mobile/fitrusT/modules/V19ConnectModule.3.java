package com.nordanor.mobile.fitrusT.modules;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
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
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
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
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothUtils;
import com.nordanor.mobile.fitrusT.modules.Notification.BandNotiDatabase;
import com.veepoo.protocol.VPOperateManager;
import com.veepoo.protocol.listener.base.IABleConnectStatusListener;
import com.veepoo.protocol.listener.base.IABluetoothStateListener;
import com.veepoo.protocol.listener.base.IConnectResponse;
import com.veepoo.protocol.listener.base.INotifyResponse;
import com.wosmart.ukprotocollibary.WristbandManager;
import com.wosmart.ukprotocollibary.WristbandManagerCallback;
import com.wosmart.ukprotocollibary.WristbandScanCallback;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * React Native module for scanning, connecting and managing permissions and
 * lifecycle hooks for the V19 and BD2 wristbands.
 */
public class V19ConnectModule extends ReactContextBaseJavaModule
        implements ActivityEventListener, LifecycleEventListener {

    private static final String TAG;
    private static ReactApplicationContext reactContext;
    private Activity activity;
    private boolean bRemoveBonded;
    private boolean bStopscanCancel;
    private Intent mIntent;

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mBleScanner;
    private BluetoothClient mBluetoothClient;
    private WristbandManager mWristbandManager;
    BandNotiDatabase sqlDB;

    private String mLastAddress;
    private String mLastType;

    // Permission handling
    private Promise mBlePermPromise;
    private Promise mCallPermPromise;
    private static final String[] M_LOCATION_PERMISSIONS;
    private static final String[] M_CALL_PERMISSIONS;
    private final PermissionListener mPermissionListener;

    // Listeners
    private IABluetoothStateListener mIABluetoothStateListener;
    private IABleConnectStatusListener mIABleConnectStatusListener;
    private final IConnectResponse mIConnectResponse;
    private final INotifyResponse mINotifyResponse;

    // SDK scan listeners
    private final SearchResponse mFitrusBandResponse;
    private final SearchResponse mSearchResponse;
    WristbandScanCallback mSearchResponseBand2;
    WristbandManagerCallback mWristbandManagerCallback;

    /**
     * mFirstCheckHandler holds only the delayed resume events, so clearing it affects nothing
     * else.
     */
    private final Handler mForeServiceHandler;
    private final Handler mFirstCheckHandler;
    private VPOperateManager mVpOperateManager;
    private ConnectState mConnectState;

    /**
     * Scans and connects are accepted only in DISCONNECTED or SCANNING. Any later state makes them
     * resolve false or return silently.
     */
    enum ConnectState {
        DISCONNECTED,
        SCANNING,
        CONNECTING,
        CONNECTED,
        DISCOVERED,
        LOADING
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
        switchCompleteV19
    }

    private void initEvent() {
        reactContext.addActivityEventListener(this);
        reactContext.addLifecycleEventListener(this);
    }

    private void initData() {
        activity = getReactApplicationContext().getCurrentActivity();
        mBluetoothClient = new BluetoothClient(getReactApplicationContext());
        mVpOperateManager = VPOperateManager.getMangerInstance(getReactApplicationContext());
        // Creating the WristbandManager is posted to the main looper, so the field stays null
        // until that task runs. BD2 scan and connect calls made before then would find no manager.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mWristbandManager = WristbandManager.getInstance(getReactApplicationContext());
            }
        }, 0);
        sqlDB = new BandNotiDatabase(getReactApplicationContext());
    }

    @Override
    public void onHostResume() { // 백그라운드 메소드 소멸 -> 포그라운드 생성 X
        Log.d(TAG, "onHostResume()");
        if(mIntent != null) {
            // The service started while the app was paused is stopped 1 s after resume. The delay
            // gives the resumed UI time to take over.
            mForeServiceHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getReactApplicationContext().stopService(mIntent);
                }
            }, 1000);
        }
        switch (mConnectState) {
            case LOADING:
                // After a resume in LOADING, the connect event and the load-start event are sent
                // again 2 s later. getDeviceConnected clears this handler, so a JS check within
                // those 2 s cancels the resend and answers instead.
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
                // Same as LOADING, but without restarting the data load, because loading had not
                // begun.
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
        // A foreground service is started only while a band is connecting, connected or loading.
        // In DISCONNECTED and SCANNING nothing keeps running in the background.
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
        Map<String, Object> constants = super.getConstants();
        return constants;
    }

    @ReactMethod
    public void getDeviceConnected(String mac, Promise promise) {
        // The SDK status is read first but only consulted in DISCOVERED and LOADING. Every earlier
        // state answers false whatever the radio reports.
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
                // Cancels the pending resume notification so didConnectV19 is not sent twice.
                mFirstCheckHandler.removeCallbacksAndMessages(null);
                // 2 = connected
                promise.resolve(status == 2);
                break;
            case LOADING:
                // Cancels the delayed resume events and restarts the load right away in their
                // place.
                mFirstCheckHandler.removeCallbacksAndMessages(null);
                promise.resolve(status == 2);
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
        mBlePermPromise = promise;
        int currentAPIVersion = Build.VERSION.SDK_INT;
        // Before API 23 there are no runtime permissions. BLE is set up directly only on this
        // path, and the promise resolves true.
        if (currentAPIVersion < 23) {
            initBLE();
            mBlePermPromise.resolve(true);
            return;
        }
        // Request code 85 marks BLE or location results, and 87 marks call results, in the shared
        // permission listener.
        requestPermissions(mBlePermPromise, M_LOCATION_PERMISSIONS, 85);
    }

    @ReactMethod
    public void checkCallPermission(Promise promise) {
        mCallPermPromise = promise;
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion < 23) {
            mCallPermPromise.resolve(true);
            return;
        }
        requestPermissions(mCallPermPromise, M_CALL_PERMISSIONS, 87);
    }

    private void requestPermissions(Promise promise, String[] requestPermissions, int reqCode) {
        List permissionsList = new ArrayList();
        // Every permission not yet granted is requested whatever the rationale check returns. An
        // empty list means all are granted, and the promise resolves true at once.
        for (String permission : requestPermissions) {
            if (ContextCompat.checkSelfPermission(getReactApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getCurrentActivity(), permission)) {
                    permissionsList.add(permission);
                } else {
                    permissionsList.add(permission);
                }
            }
        }
        // The current activity must implement PermissionAwareActivity, or this cast throws.
        PermissionAwareActivity activity = (PermissionAwareActivity) getCurrentActivity();
        if (!permissionsList.isEmpty()) {
            activity.requestPermissions((String[]) permissionsList.toArray(new String[permissionsList.size()]), reqCode, mPermissionListener);
        } else {
            promise.resolve(true);
        }
    }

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

    private boolean checkBLE() {
        // Check GPS for Bluetooth
        LocationManager lm = (LocationManager) Objects.requireNonNull(getCurrentActivity()).getSystemService(Context.LOCATION_SERVICE);
        // The location check runs only when both GPS and network providers are off. Its outcome
        // arrives asynchronously and does not affect this method's return value.
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            LocationRequest locationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);
            // Marks BLE as needed, so the settings check covers Bluetooth scanning too.
            builder.setNeedBle(true);
            SettingsClient client = LocationServices.getSettingsClient(getCurrentActivity());
            Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
            task.addOnCompleteListener(task1 -> {
                try {
                    LocationSettingsResponse response = task1.getResult(ApiException.class);
                } catch (ApiException exception) {
                    // Only RESOLUTION_REQUIRED is handled, by showing the system dialog under
                    // request code 86. Other status codes are dropped.
                    switch (exception.getStatusCode()) {
                        case CommonStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // Cast to a resolvable exception.
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                // Show the dialog by calling startResolutionForResult(), and check the
                                // result in onActivityResult().
                                resolvable.startResolutionForResult(getCurrentActivity(), 86);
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
            getReactApplicationContext().getCurrentActivity().startActivityForResult(enableBtIntent, 1);
            return false;
        }
        return true;
    }

    @ReactMethod
    public void checkSpecialAccess() {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion < 23) {
            return;
        }
        if (!isNotiPermissionAllowed()) {
            // If notification access is not allowed, open the notification listener settings
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context, not from an activity.
            getReactApplicationContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /*
     * Notification Permission Check
     */
    private boolean isNotiPermissionAllowed() {
        Set<String> notiListenerSet = NotificationManagerCompat.getEnabledListenerPackages(getReactApplicationContext());
        String myPackageName = getReactApplicationContext().getPackageName();
        // Null entries are skipped. Only an exact package-name match counts as granted.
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
        // A scan already running is stopped and restarted. bStopscanCancel records that this stop
        // was a restart and not a user cancel.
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
        // The same promise goes to the permission check. On the success path this method never
        // settles the promise itself.
        checkBluetoothPermission(promise);
        // bluetooth is not enabled so send the didFailV19
        if (!BluetoothUtils.isBluetoothEnabled()) {
            // -5 is the failure code sent to JS when Bluetooth is disabled.
            send(Events.didFailV19, -5);
            promise.resolve(false);
            return;
        }
        // One state listener is created lazily and shared by all three scan methods. Its log text
        // comes from whichever method created it.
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
        checkBluetoothPermission(promise);
        // bluetooth is not enabled so send the didFailV19
        if (!BluetoothUtils.isBluetoothEnabled()) {
            send(Events.didFailV19, -5);
            promise.resolve(false);
            return;
        }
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
        // Uses the band-specific response, while scanV19 uses mSearchResponse. Both scan through
        // the VP manager.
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
        checkBluetoothPermission(promise);
        // bluetooth is not enabled so send the didFailV19
        if (!BluetoothUtils.isBluetoothEnabled()) {
            send(Events.didFailV19, -5);
            promise.resolve(false);
            return;
        }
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
        // The BD2 scan runs through WristbandManager, yet the VP Bluetooth state listener is still
        // registered above.
        mWristbandManager.startScan(true, mSearchResponseBand2);
        // The BD2 scan always ends after 6 s and clears bStopscanCancel. This timer does not
        // change mConnectState.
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
        // mConnectState is shared by both SDKs. Whichever stop method runs first resets it, and
        // the other then returns early without stopping its scan.
        if (mConnectState != ConnectState.SCANNING) {
            return;
        }
        // The state is reset before the SDK stop call, so a callback fired by stopping no longer
        // sees SCANNING.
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
        // A null or empty address is ignored without any event or promise.
        if (macAddr == null || macAddr.equals("")) {
            return;
        }
        switch (mConnectState) {
            case DISCONNECTED:
                break;
            // Connecting is allowed during a scan, and the scan is not stopped here.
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
        if (mIABleConnectStatusListener == null) {
            mIABleConnectStatusListener = new IABleConnectStatusListener() {
                @Override
                public void onConnectStatusChanged(String mac, int status) {
                    Log.d(TAG, "onConnectStatusChanged()=" + status);
                    // 32 = disconnected
                    if (status == 32) {
                        switch (mConnectState) {
                            case DISCOVERED:
                            case LOADING:
                                break;
                            default:
                                return;
                        }
                        // The state is set to DISCONNECTED before reconnecting, so reconnectV19
                        // starts from an idle state.
                        mConnectState = ConnectState.DISCONNECTED;
                        send(Events.didDisconnectV19, true);
                        sqlDB.updateBandConn(mLastAddress, false, mLastType);
                        reconnectV19();
                    }
                }
            };
        }
        // The address and type are stored before connecting. Resume events, disconnect handling
        // and saveLocalDB report them.
        mLastAddress = macAddr;
        mLastType = "V19";
        mConnectState = ConnectState.CONNECTING;
        // The timeout check starts before the connect request, so a connect that never answers is
        // still covered.
        checkConnectBandTimeout();
        mVpOperateManager.connectDevice(mLastAddress, "V19", mIConnectResponse, mINotifyResponse);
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
        // Cleared on every new BD2 connect attempt.
        bRemoveBonded = false;
        mConnectState = ConnectState.CONNECTING;
        // The callback is registered only when absent, so events are never delivered twice for one
        // connect.
        if (!mWristbandManager.isCallbackRegistered(mWristbandManagerCallback)) {
            mWristbandManager.unRegisterCallback(mWristbandManagerCallback);
            mWristbandManager.registerCallback(mWristbandManagerCallback);
        }
        checkConnectBandTimeout();
        mWristbandManager.connect(mLastAddress);
    }

    private void saveLocalDB(int noti_id, boolean state) {
        Log.i(TAG, "[Fitrus Band] saveLocalDB = " + noti_id + ", act = " + state);
        // Ids 0 to 9 map to fixed names; for example 3 becomes "whatapp", spelled as the store
        // expects. Any other id gives an empty name.
        String noti = noti_id == 0 ? "call" : noti_id == 1 ? "message" :
                noti_id == 2 ? "facebook" : noti_id == 3 ? "whatapp" :
                        noti_id == 4 ? "instagram" : noti_id == 5 ? "gmail" :
                                noti_id == 6 ? "messenger" : noti_id ==  7 ? "line" :
                                        noti_id == 8 ? "kakaotalk" : noti_id == 9 ? "other" : "";
        // The row is keyed by mLastAddress, so this must run after a connect has set it.
        sqlDB.updateBandNoti(mLastAddress, noti, state);
    }
}
