package com.nordanor.mobile.fitrusT.ble;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.JsEvents;
import com.facebook.react.bridge.NativeCall;
import com.facebook.react.bridge.ReactContext;
import com.nordanor.mobile.fitrusT.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The test side of Robolectric's Bluetooth for the BLE module tests: the app started with an LE
 * adapter (on or off), and LE devices that advertise service UUIDs at a signal strength and serve
 * one service with one characteristic (and its CCC descriptor) over GATT.
 */
public final class BleSim {
    public static final String SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final String WEIGHT = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static final String CCC = "00002902-0000-1000-8000-00805f9b34fb";

    public final MainActivity activity;
    public final ReactContext react;
    public final BluetoothAdapter adapter;

    public BleSim(boolean bluetoothOn) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(bluetoothOn);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        react = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        react.getJsEvents().clear();
    }

    /** Calls the module as JS does, then lets posted work run. */
    public NativeCall call(String module, String method, Object... args) {
        NativeCall call = react.callNativeMethod(module, method, args);
        idle();
        return call;
    }

    /** The events of this name JS got, as JSON. */
    public String events(String name) {
        StringBuilder out = new StringBuilder();
        for (JsEvents.Entry entry : react.getJsEvents().named(name)) {
            out.append(out.length() == 0 ? "" : " ")
                    .append(entry.toString().substring(entry.emitter.length() + name.length() + 2));
        }
        return out.toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A device named name that advertises the service UUIDs (none: no service list in its record)
     * at rssi dBm; scans started from now on see it.
     */
    public BluetoothDevice advertise(String address, String name, int rssi, String... services) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        if (services.length > 0) {
            record.write(1 + 16 * services.length);
            record.write(0x07); // complete list of 128-bit service UUIDs, little endian
            for (String service : services) {
                UUID uuid = UUID.fromString(service);
                record.writeBytes(ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                        .putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits()).array());
            }
        }
        ScanRecord scanRecord = ScanRecord.parseFromBytes(record.toByteArray());
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, scanRecord, rssi, 0));
        return device;
    }

    /**
     * The device's GATT server: service with characteristic (properties props) and its CCC
     * descriptor. A connection comes up a moment after connectGatt.
     */
    public static BluetoothGattCharacteristic serve(BluetoothDevice device, String service, String characteristic, int props) {
        BluetoothGattService gattService = new BluetoothGattService(UUID.fromString(service), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic gattChar = new BluetoothGattCharacteristic(UUID.fromString(characteristic), props,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        gattChar.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(CCC), BluetoothGattDescriptor.PERMISSION_WRITE));
        gattService.addCharacteristic(gattChar);
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(gattService);
            shadowOf(gatt).allowCharacteristicNotification(gattChar);
            new Handler(Looper.getMainLooper()).post(() -> shadowOf(gatt).notifyConnection(device.getAddress()));
        });
        return gattChar;
    }

    /** The device's latest GATT connection. */
    public static BluetoothGatt gatt(BluetoothDevice device) {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        return gatts.get(gatts.size() - 1);
    }

    /**
     * The device notifies value on characteristic; it reaches the app only while the app has
     * turned notifications on in the CCC descriptor. Returns whether it was sent.
     */
    public static boolean notify(BluetoothDevice device, BluetoothGattCharacteristic characteristic, byte... value) {
        BluetoothGattDescriptor ccc = characteristic.getDescriptor(UUID.fromString(CCC));
        if (!Arrays.equals(ccc.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) return false;
        BluetoothGatt gatt = gatt(device);
        characteristic.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic, value);
        idle();
        return true;
    }
}
