package com.nordanor.mobile.fitrusT.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.nordanor.mobile.fitrusT.ble_bcScale.BleScaleEvents;

import java.util.Objects;

/**
 * React Native module "BleEvents": the generic BLE module. Scanning, connection, GATT calls and
 * adapter state are all reported back as the events named in {@link Events}; characteristic
 * values travel as hex strings and failures as didFail with a {@link Fail} kind.
 */
public class BleEvents extends ReactContextBaseJavaModule implements ActivityEventListener {

    public static final String TAG = "RNBleEvents";

    /**
     * The host activity's onActivityResult receives every request code, so this code must not
     * clash with codes used elsewhere in the app.
     */
    private static final int ENABLE_REQUEST = 539;

    private Callback enableBluetoothCallback;

    public BluetoothAdapter bleAdapter;

    private Context context;

    private BluetoothManager bleManager;
    private BleScanner bleScanner;
    public BlePeripheral peripheral;
    private boolean receiverRegistered = false;

    private final BroadcastReceiver bleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG,"bleReceiver onReceive");

            String action = intent.getAction();
            if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                return;
            }
            // Transitional states are reported early: TURNING_OFF counts as off and TURNING_ON as
            // on. ERROR, the missing-extra default, maps to unable.
            switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                case BluetoothAdapter.STATE_OFF:
                case BluetoothAdapter.STATE_TURNING_OFF:
                    send(Events.didUpdateState, BleState.off.toString());
                    break;
                case BluetoothAdapter.STATE_ON:
                case BluetoothAdapter.STATE_TURNING_ON:
                    send(Events.didUpdateState, BleState.on.toString());
                    break;
                default:
                    send(Events.didUpdateState, BleState.unable.toString());
            }
        }
    };

    public BleEvents(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
        // Needed so the result of the enable-Bluetooth dialog reaches onActivityResult.
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        // JS looks the module up by this exact name.
        return "BleEvents";
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @ReactMethod
    public void checkState(Callback callback) {
        Log.d(TAG, "Try checkState");

        if (!checkBle()) {
            callbackWith(BleState.unable.toString(), callback);
            return;
        }

        bleScanner = new BleScanner(this, bleAdapter.getBluetoothLeScanner());
        // Registered once, however often checkState is called.
        if (!receiverRegistered) {
            context.registerReceiver(bleReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            receiverRegistered = true;
        }

        // When Bluetooth is on, the callback gets no arguments. Otherwise it gets a one-element
        // array holding the state name.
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

    @ReactMethod
    public void enableBluetooth(Callback callback) {
        Log.d(TAG, "enableBluetooth");

        if (bleAdapter == null && !init()) {
            callbackWith(BleState.unable.toString(), callback);
            return;
        }
        // If the adapter is already enabled, the callback is never invoked and no dialog is shown.
        if (!bleAdapter.isEnabled()) {
            enableBluetoothCallback = callback;

            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            Objects.requireNonNull(getCurrentActivity()).startActivityForResult(enableIntent, ENABLE_REQUEST);
        }
    }

    @Override
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent intent) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
        if (requestCode == ENABLE_REQUEST) {
            if (enableBluetoothCallback != null) {
                if (resultCode == Activity.RESULT_OK) {
                    // getBluetoothLeScanner() is null while the adapter is off, so the scanner is
                    // rebuilt now that it is on.
                    bleScanner = new BleScanner(this, bleAdapter.getBluetoothLeScanner());
                    enableBluetoothCallback.invoke(true);
                }
                else {
                    enableBluetoothCallback.invoke(false);
                }
                // A React Native callback may be invoked only once, so it is cleared after use.
                enableBluetoothCallback = null;
            }
        }
    }

    // 위치 정보 활성화 다이얼로그 자체적으로 호출하는 함수입니다.
    // The same check as the scale module's, which asks for the location settings the same way.
    @ReactMethod
    public void checkLocation() {
        getReactApplicationContext().getNativeModule(BleScaleEvents.class).checkLocation();
    }

    @ReactMethod
    public void connect(String uuid) {
        // A non-null peripheral blocks a new connection. startScan clears it.
        if (peripheral != null) {
            Log.d(TAG, "Already connected");
            return;
        }
        BlePeripheral target = getPeripheral(uuid);
        if (target == null) {
            sendFail(Fail.fail, uuid, null, Dispath.invalidUUID.toString());
            return;
        }
        Log.d(TAG, "Try connect");
        target.connect(context);
    }

    @ReactMethod
    public void disconnect() {
        Log.d(TAG, "Try disconnect");

        if (hasPeripheral()) {
            peripheral.disconnect();
        }
    }

    @ReactMethod
    public void discoverCharacteristics(String uuid) {
        Log.d(TAG, "Try discover characteristics");

        if (hasPeripheral()) {
            peripheral.discoverCharacteristics(uuid);
        }
    }

    @ReactMethod
    public void discoverServicesDefault() {
        Log.d(TAG, "Try discover services");

        if (hasPeripheral()) {
            peripheral.discoverServices();
        }
    }

    @ReactMethod
    public void discoverServices(String uuid) {
        Log.d(TAG, "Try discover services");

        if (hasPeripheral()) {
            peripheral.discoverServices(uuid);
        }
    }

    @ReactMethod
    public void read(String serviceUUID, String characteristicUUID) {
        Log.d(TAG, "Try read");

        if (hasPeripheral()) {
            peripheral.read(serviceUUID, characteristicUUID);
        }
    }

    @ReactMethod
    public void setNotification(String serviceUUID, String charUUID) {
        Log.d(TAG, "Try setNotification with "+ serviceUUID + ", " + charUUID);

        if (hasPeripheral()) {
            peripheral.setNotification(serviceUUID, charUUID);
        }
    }

    @ReactMethod
    public void setNotifyForServiceDefault(String serviceUUID, String charUUID) {
        Log.d(TAG, "Try setNotifyForServiceDefault");

        if (hasPeripheral()) {
            peripheral.setNotifyDefault(serviceUUID, charUUID);
        }
    }

    /**
     * notify turns notifications on or off; descriptorUUID names the descriptor to write (usually
     * the CCC descriptor 00002902-...), and an empty string skips the descriptor write.
     */
    @ReactMethod
    public void setNotifyForService(String serviceUUID, String charUUID, boolean notify, String descriptorUUID) {
        Log.d(TAG, "Try setNotifyForService");

        if (hasPeripheral()) {
            peripheral.setNotify(serviceUUID, charUUID, notify, descriptorUUID);
        }
    }

    @ReactMethod
    public void startScan() {
        if (!checkBle()) {
            send(Events.didUpdateState, BleState.unable.toString());
            return;
        }
        if (!bleAdapter.isEnabled()) {
            send(Events.didUpdateState, BleState.off.toString());
            return;
        }

        Log.d(TAG, "Scan start !");
        // The previous peripheral is dropped so that a device found in this scan can be
        // connected.
        peripheral = null;
        if (bleScanner == null) {
            bleScanner = new BleScanner(this, bleAdapter.getBluetoothLeScanner());
        }
        try {
            bleScanner.start();
        } catch (SecurityException e) {
            Log.d(TAG, "startScan not permitted", e);
            sendFail(Fail.fail, null, null, e.getMessage());
            send(Events.scanning, false);
            return;
        }
        send(Events.scanning, true);
    }

    @ReactMethod
    public void stopScan() {
        Log.d(TAG, "Scan stop !");

        if (bleScanner != null) {
            try {
                bleScanner.stop();
            } catch (SecurityException | IllegalStateException e) {
                Log.d(TAG, "stopScan failed", e);
            }
        }
        send(Events.scanning, false);
    }

    /**
     * data is the value to write as hex, two digits per byte, e.g. "0AFF".
     */
    @ReactMethod
    public void write(String serviceUUID, String charUUID, String data) {
        Log.d(TAG, "Try write service:" + serviceUUID + " char:" + charUUID + " with:" + data);

        if (hasPeripheral()) {
            peripheral.write(serviceUUID, charUUID, data);
        }
    }

    @ReactMethod
    public void returnResult(ReadableArray params) {
    }

    /**
     * The event name is the enum constant's name, so JS listeners must use those exact strings.
     */
    public void send(Events event, Object params) {
        this.getReactApplicationContext()
                .getJSModule(RCTNativeAppEventEmitter.class)
                .emit(event.toString(), params);
    }

    /**
     * Sends didFail as a map: "type" is the Fail kind, plus "id" (device address),
     * "characteristic" and "message" when known.
     */
    public void sendFail(Fail kind, String id, String characteristic, String message) {
        WritableMap map = Arguments.createMap();
        map.putString("type", kind.toString());
        if (id != null) map.putString("id", id);
        if (characteristic != null) map.putString("characteristic", characteristic);
        if (message != null) map.putString("message", message);
        Log.d(TAG, "didFail " + kind + " " + characteristic + " " + message);
        send(Events.didFail, map);
    }

    /**
     * The reverse of BleScaleEvents.bytesToHex, in either letter case. Returns null for null, an odd
     * length or a non-hex character.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) return null;
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) return null;
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    /**
     * The manager is cached, but the adapter is read again on every call.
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

    private Boolean checkBle() {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }

        return init();
    }

    /**
     * Without a peripheral, JS is told through didFail (message noPeripheral) instead of getting
     * no reply.
     */
    private boolean hasPeripheral() {
        if (peripheral == null) {
            sendFail(Fail.fail, null, null, Dispath.noPeripheral.toString());
            return false;
        }
        return true;
    }

    /**
     * Returns null for an address that is not a valid Bluetooth address (letter case does not
     * matter) or when there is no adapter.
     */
    private BlePeripheral getPeripheral(String uuid) {
        if (uuid == null) return null;
        if (bleAdapter == null && !init()) return null;

        // checkBluetoothAddress accepts only uppercase hex.
        uuid = uuid.toUpperCase();
        if (!BluetoothAdapter.checkBluetoothAddress(uuid)) return null;

        BluetoothDevice device = bleAdapter.getRemoteDevice(uuid);
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return null;
        }

        return new BlePeripheral(this, device);
    }

    private void callbackWith(String state, Callback callback) {
        // The state goes out as a one-element array, e.g. ["off"], not as a bare string.
        WritableArray message = new WritableNativeArray();
        message.pushString(state);
        callback.invoke(message);
    }
}
