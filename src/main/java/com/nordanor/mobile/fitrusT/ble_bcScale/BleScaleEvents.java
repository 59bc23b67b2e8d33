/*
 * Exposes Bluetooth LE scale control to React Native JavaScript as a native module: JS calls the
 * @ReactMethod entry points, and results come back either through one-shot callbacks or as events
 * emitted by send. checkState must run first, since it obtains bleAdapter through checkBle and
 * init, builds the BleScanner and registers the adapter-state receiver, and several other methods
 * read bleAdapter or bleScanner. Scanning goes through BleScanner, which reports discovered
 * devices back through send. GATT work is forwarded to the single peripheral field. The Bluetooth
 * enable dialog and the location-settings dialog run through the current Activity, and the enable
 * result returns via onActivityResult.
 */
package com.nordanor.mobile.fitrusT.ble_bcScale;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableNativeArray;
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

import java.util.Objects;

public class BleScaleEvents extends ReactContextBaseJavaModule implements ActivityEventListener {

    public static final String TAG = "RNBleEvents";

    /**
     * Request codes passed to startActivityForResult and startResolutionForResult;
     * onActivityResult acts only on ENABLE_REQUEST, so a LOCATION_REQUEST result is ignored there.
     */
    private static final int ENABLE_REQUEST = 539;
    private static final int LOCATION_REQUEST = 540;

    /**
     * Pending callback from enableBluetooth, held until onActivityResult answers it and clears it.
     */
    private Callback enableBluetoothCallback;

    /**
     * Set by init, which in this class runs only from checkState, so it stays null until
     * checkState has found an adapter.
     */
    public BluetoothAdapter bleAdapter;

    private Context context;

    private BluetoothManager bleManager;
    private BleScanner bleScanner;
    /**
     * Target of all GATT calls; startScan resets it to null, and connect does not assign it
     * itself.
     */
    public BlePeripheral peripheral;
    private boolean receiverRegistered = false;

    /**
     * Turns adapter state broadcasts into didUpdateState_bcScale events. The turning states count
     * as their target, so STATE_TURNING_OFF sends "off" and STATE_TURNING_ON sends "on", while the
     * ERROR default used for a missing extra sends "unable".
     */
    private final BroadcastReceiver bleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG,"bleReceiver onReceive");

            String action = intent.getAction();
            if (!action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                return;
            }
            int adapterState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            switch (adapterState) {
                case BluetoothAdapter.STATE_OFF:
                case BluetoothAdapter.STATE_TURNING_OFF:
                    send(Events.didUpdateState_bcScale, BleState.off.toString());
                    break;
                case BluetoothAdapter.STATE_ON:
                case BluetoothAdapter.STATE_TURNING_ON:
                    send(Events.didUpdateState_bcScale, BleState.on.toString());
                    break;
                default:
                    send(Events.didUpdateState_bcScale, BleState.unable.toString());
            }
        }
    };

    public BleScaleEvents(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return "BleScaleEvents";
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    /**
     * Answers the callback with no arguments when the adapter is on, and with a one-element array
     * such as ["off"] otherwise; a transitional state like STATE_TURNING_ON is reported as
     * "unable". Without BLE support or an adapter it returns before touching bleScanner or the
     * receiver.
     */
    @ReactMethod
    public void checkState(Callback callback) {
        Log.d(TAG, "Try checkState");

        if (!checkBle()) {
            callbackWith(BleState.unable.toString(), callback);
            return;
        }

        // Rebuilt on every call; while Bluetooth is off the LE scanner passed in is null, which
        // startScan and stopScan check for.
        bleScanner = new BleScanner(this, bleAdapter.getBluetoothLeScanner());
        // Registered once, however often checkState is called.
        if (!receiverRegistered) {
            context.registerReceiver(bleReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            receiverRegistered = true;
        }

        switch (bleAdapter.getState()) {
            case BluetoothAdapter.STATE_ON:
                callback.invoke();
                break;
            case BluetoothAdapter.STATE_OFF:
                callbackWith(BleState.off.toString(), callback);
                break;
            default:
                callbackWith(BleState.unable.toString(), callback);
        }
    }

    /**
     * Stores the callback and asks the user through the system dialog; when Bluetooth is already
     * on no dialog is started and the callback is not invoked. Reads bleAdapter, so checkState
     * must have found an adapter first.
     */
    @ReactMethod
    public void enableBluetooth(Callback callback) {
        Log.d(TAG, "enableBluetooth");

        if (!bleAdapter.isEnabled()) {
            enableBluetoothCallback = callback;

            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            Objects.requireNonNull(getCurrentActivity()).startActivityForResult(enableIntent, ENABLE_REQUEST);
        }
    }

    /**
     * Answers the stored enable callback with true or false and then clears it, because a React
     * Native callback may be invoked only once and a later result must not reach it again.
     */
    @Override
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent intent) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
        if (requestCode == ENABLE_REQUEST) {
            if (enableBluetoothCallback != null) {
                if (resultCode == Activity.RESULT_OK) {
                    // The adapter is on now, so this scanner gets a non-null LE scanner.
                    bleScanner = new BleScanner(this, bleAdapter.getBluetoothLeScanner());
                    enableBluetoothCallback.invoke(true);
                }
                else {
                    enableBluetoothCallback.invoke(false);
                }
                enableBluetoothCallback = null;
            }
        }
    }

      // 위치 정보 활성화 다이얼로그 자체적으로 호출하는 함수입니다.
      @ReactMethod
      public void checkLocation() {

          // Nothing is requested when GPS or network location is already enabled.
          LocationManager lm = (LocationManager) Objects.requireNonNull(getCurrentActivity()).getSystemService(Context.LOCATION_SERVICE);

          if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return;
          }

          LocationRequest locationRequest = LocationRequest.create()
                  .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

          LocationSettingsRequest.Builder builder =
                  new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

          /**
           * needBle가 true 경우 GPS가 비활성되어 있더라도 블루투스 활성된 디바이스를 BLLE로 처리한다.
           * */
          builder.setNeedBle(true);

          SettingsClient client = LocationServices.getSettingsClient(getCurrentActivity());

          Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

          // A successful result needs no action; only RESOLUTION_REQUIRED leads to the settings
          // dialog, and any other status code is dropped.
          task.addOnCompleteListener(task1 -> {
              try {
                  LocationSettingsResponse response = task1.getResult(ApiException.class);
              } catch (ApiException exception) {
                  switch (exception.getStatusCode()) {
                      case CommonStatusCodes.RESOLUTION_REQUIRED:
                          // 위치 설정이 꺼져있는 경우 설정을 켜기 위한 다이얼로그를 표시합니다.
                      try {
                          // Cast to a resolvable exception.
                          ResolvableApiException resolvable = (ResolvableApiException) exception;

                          // Show the dialog by calling startResolutionForResult().
                          resolvable.startResolutionForResult(
                                  getCurrentActivity(),
                                  LOCATION_REQUEST);
                      } catch (IntentSender.SendIntentException e) {

                      } catch (ClassCastException e) {
                          // 예외 무시
                      }
                      break;
                  }
              }
          });
      }

    /**
     * Starts a connection only when no peripheral is held and a uuid is given; the uuid is a
     * device address such as "aa:bb:cc:dd:ee:ff", which getPeripheral upper-cases and validates.
     */
    @ReactMethod
    public void connect(String uuid) {
        if (peripheral == null && uuid != null) {
            Log.d(TAG, "Try connect");
            // An invalid address gives no peripheral, and nothing is connected.
            BlePeripheral found = getPeripheral(uuid);
            if (found != null) found.connect(getCurrentActivity());
        }
        else {
            Log.d(TAG, "Already connected");
        }
    }

    @ReactMethod
    public void disconnect() {
        Log.d(TAG, "Try disconnect");

        if (peripheral != null) {
            peripheral.disconnect();
        }
    }

    /**
     * Discovery calls report a missing peripheral as a dispatch_bcScale event carrying
     * "noPeripheral", unlike read, the notification setters and write, which return silently.
     */
    @ReactMethod
    public void discoverCharacteristics(String uuid) {
        Log.d(TAG, "Try discover characteristics");

        if (peripheral == null) {
            send(Events.dispatch_bcScale, Dispath.noPeripheral.toString());
            return;
        }

        peripheral.discoverCharacteristics(uuid);
    }

    @ReactMethod
    public void discoverServicesDefault() {
      Log.d(TAG, "Try discover services");

      if (peripheral == null) {
        send(Events.dispatch_bcScale, Dispath.noPeripheral.toString());
        return;
      }

        peripheral.discoverServices();
    }

    @ReactMethod
    public void discoverServices(String uuid) {
        Log.d(TAG, "Try discover services");

        if (peripheral == null) {
            send(Events.dispatch_bcScale, Dispath.noPeripheral.toString());
            return;
        }

        peripheral.discoverServices(uuid);
    }

    @ReactMethod
    public void read(String serviceUUID, String characteristicUUID) {
        Log.d(TAG, "Try read");

        if (peripheral != null) {
            peripheral.read(serviceUUID, characteristicUUID);
        }
    }

    @ReactMethod
    public void setNotification(String serviceUUID, String charUUID) {
        Log.d(TAG, "Try setNotification with "+ serviceUUID + ", " + charUUID);

        if (peripheral != null) {
            peripheral.setNotification(serviceUUID, charUUID);
        }
    }


    @ReactMethod
    public void setNotifyForServiceDefault(String serviceUUID, String charUUID) {
      Log.d(TAG, "Try setNotifyForService");

      if (peripheral != null) {
        peripheral.setNotifyDefault(serviceUUID, charUUID);
      }
    }

    @ReactMethod
    public void setNotifyForService(String serviceUUID, String charUUID, boolean notify, String descriptorUUID) {
        Log.d(TAG, "Try setNotifyForService");

        if (peripheral != null) {
            peripheral.setNotify(serviceUUID, charUUID, notify, descriptorUUID);
        }
    }

    /**
     * A missing or disabled adapter is reported as dispatch_bcScale with "unable" rather than
     * through didUpdateState_bcScale. Otherwise any held peripheral is dropped before scanning,
     * and scanning_bcScale true is sent after the scan has started.
     */
    @ReactMethod
    public void startScan() {
        if (bleAdapter == null || !bleAdapter.isEnabled()) {
            Log.d(TAG, "bleAdapter is null or bleAdapter is enabled");
            send(Events.dispatch_bcScale, BleState.unable.toString());
        } else {
            Log.d(TAG, "Scan start !");
            peripheral = null;
            // A scanner built while Bluetooth was off has no LE scanner; Bluetooth turned on since
            // then outside the dialog (e.g. in the system settings) needs a new one.
            if (bleScanner.scanner == null) bleScanner = new BleScanner(this, bleAdapter.getBluetoothLeScanner());
            bleScanner.start();
            send(Events.scanning_bcScale, true);
        }
    }

    @ReactMethod
    public void stopScan() {
        Log.d(TAG, "Scan stop !");

        // bleScanner exists only after checkState succeeded or Bluetooth was enabled through the
        // dialog. One without an LE scanner (built while Bluetooth was off) never started a scan.
        if (bleScanner.scanner != null) bleScanner.stop();
        send(Events.scanning_bcScale, false);
    }

    @ReactMethod
    public void write(String serviceUUID, String charUUID, String unit) {
        Log.d(TAG,"현재 1 unit : "+unit);
        Log.d(TAG, "Try write service:" + serviceUUID + " char:" + charUUID + " with:" + unit);

        if (peripheral == null) {
            return;
        }

        peripheral.write(serviceUUID, charUUID, unit);
    }

    @ReactMethod
    public void returnResult(ReadableArray params) {
    }

    /**
     * Emits to JavaScript under the enum constant's name, e.g. Events.scanning_bcScale with true
     * becomes event "scanning_bcScale" with payload true.
     */
    public void send(Events event, Object params) {
        this.getReactApplicationContext()
                .getJSModule(RCTNativeAppEventEmitter.class)
                .emit(event.toString(), params);
    }

    private final static char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Each byte becomes two uppercase hex digits, high nibble first; masking with 0xFF keeps
     * negative bytes unsigned, so {0x0A, -1} gives "0AFF", and an empty array gives an empty
     * string.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Caches the BluetoothManager after the first successful lookup but re-reads the adapter on
     * every call, returning false when either is unavailable.
     */
    public Boolean init() {
        if (bleManager == null) {
            bleManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bleManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        bleAdapter = bleManager.getAdapter();
        if (bleAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    /**
     * Devices without the BLE system feature fail before any Bluetooth service is looked up.
     */
    private Boolean checkBle() {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }

        return init();
    }

    /**
     * checkBluetoothAddress accepts only uppercase hex, so the address is upper-cased first; an
     * invalid address, including null, yields null instead of a BlePeripheral.
     */
    private BlePeripheral getPeripheral(String uuid) {
        if (uuid != null) {
            uuid = uuid.toUpperCase();
        }

        Boolean check = BluetoothAdapter.checkBluetoothAddress(uuid);

        BlePeripheral peripheral = null;

        if (check) {
            BluetoothDevice device = bleAdapter.getRemoteDevice(uuid);

            if (device == null) {
                Log.w(TAG, "Device not found.  Unable to connect.");
                return null;
            }

            peripheral = new BlePeripheral(this, device);
        }

        return peripheral;
    }

    /**
     * Wraps the state in a one-element array, so the callback receives, for example, ["unable"].
     */
    private void callbackWith(String state, Callback callback) {
        WritableArray message = new WritableNativeArray();
        message.pushString(state);
        callback.invoke(message);
    }
}
