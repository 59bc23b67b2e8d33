/*
 * Drives one GATT connection for the BleEvents module and reports each outcome to JS through
 * bleEvents.send. connect opens the gatt with this object as its callback; once the link is up,
 * the callback registers the instance as bleEvents.peripheral, and BleEvents then routes its
 * discover, read, write and notify calls here. The instance clears that registration again when
 * the link drops or after disconnect's delayed close. Each GATT operation first requires both a
 * connection and a gatt, so calls only work after didConnect. Answers arrive later in the
 * overridden callbacks, and every failure goes out as didFail carrying this device's address as
 * id.
 */
package com.nordanor.mobile.fitrusT.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.nordanor.mobile.fitrusT.ble_bcScale.BleScaleEvents;

import java.util.List;
import java.util.UUID;

/**
 * Ble 연결을 처리하는 클래스 (generic)
 * connect, disconnect, services / characteristics discovery, read, write and notify.
 * One instance per device; it is also the GATT callback passed to connectGatt. Values go to JS as
 * hex strings (BleScaleEvents.bytesToHex) and writes take hex.
 */
public class BlePeripheral extends BluetoothGattCallback {
    public static final String TAG = "RNBleEvents";

    /**
     * Client Characteristic Configuration descriptor, written by setNotification.
     */
    public static final String UUID_DESCRIPTOR = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * The device this instance connects to; its address is the id in every event map and in every
     * didFail.
     */
    private final BluetoothDevice device;
    /**
     * The owning module: this class sets and clears its peripheral field and emits all events
     * through its send and sendFail.
     */
    private final BleEvents bleEvents;

    public BlePeripheral(BleEvents bleEvents, BluetoothDevice device) {
        this.bleEvents = bleEvents;
        this.device = device;
    }

    /**
     * Set by connect and cleared only by disconnect's delayed close, and only if no newer gatt has
     * replaced it. Every GATT operation runs on it.
     */
    private BluetoothGatt bleGatt;
    /**
     * Only onConnectionStateChange sets this true. It goes false on a disconnected callback or in
     * disconnect's delayed cleanup.
     */
    private boolean connected = false;
    /**
     * Service filter for the didDiscoverServices map. The empty string lists all services;
     * otherwise it holds a UUID string already checked by discoverServices(String).
     */
    private String bleServiceId = "";


    /**
     * Other states, such as connecting, are ignored here.
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);

        if (newState == BluetoothProfile.STATE_CONNECTED) {
            Log.d(TAG, "Peripheral didConnect " + device.getAddress());
            connected = true;
            // From here on, BleEvents sends its GATT calls to this instance, and its connect
            // returns early while this is set.
            bleEvents.peripheral = this;
            bleEvents.send(Events.didConnect, device.getAddress());

            // stopScan also emits scanning false to JS.
            bleEvents.stopScan();

        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            Log.d(TAG, "Peripheral STATE_DISCONNECTED " + device.getAddress() + " status " + status);
            // Status 19: the device ended the link; don't attempt to reconnect.
            if (status == 19) {
                gatt.disconnect();
                gatt.close();
            }

            connected = false;
            // The check keeps a stale instance's disconnect from unregistering a different, newer
            // peripheral.
            if (bleEvents.peripheral == this) bleEvents.peripheral = null;

            bleEvents.send(Events.didDisconnect, device.getAddress());
        }
    }

    /**
     * Runs after discoverServices. Success sends the name/id map with services filtered by
     * bleServiceId; any other status sends didFail of kind fail.
     */
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);

        if (status != BluetoothGatt.GATT_SUCCESS) {
            fail(Fail.fail, null, "discoverServices status " + status);
            return;
        }
        bleEvents.send(Events.didDiscoverServices, this.toWritableMap(gatt));
    }

    /**
     * Notifications carry no status, so the value is taken straight from the characteristic and
     * sent as hex.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        Log.d(TAG, "onCharacteristicChanged :" + characteristic.getUuid());

        bleEvents.send(Events.didUpdateValueForCharacteristic, valueMap(characteristic));
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Log.d(TAG, "onCharacteristicRead :" + characteristic.getUuid() + ", status:" + status);

        if (status != BluetoothGatt.GATT_SUCCESS) {
            fail(Fail.readFail, characteristic.getUuid().toString(), "status " + status);
            return;
        }
        // Read values go out as the same event as notifications.
        bleEvents.send(Events.didUpdateValueForCharacteristic, valueMap(characteristic));
    }

    /**
     * On success, didWrite carries the characteristic's current value as hex.
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Log.d(TAG, "onCharacteristicWrite for: " + characteristic.getUuid() + ", status:" + status);

        if (status != BluetoothGatt.GATT_SUCCESS) {
            fail(Fail.writeFail, characteristic.getUuid().toString(), "status " + status);
            return;
        }
        bleEvents.send(Events.didWrite, valueMap(characteristic));
    }

    /**
     * A successful descriptor write sends no event; only a failure reaches JS.
     */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        Log.d(TAG, "onDescriptorWrite :" + (status == BluetoothGatt.GATT_SUCCESS ? "success" : "false"));

        if (status != BluetoothGatt.GATT_SUCCESS) {
            BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
            fail(Fail.writeDescriptorFail, characteristic == null ? null : characteristic.getUuid().toString(), "status " + status);
        }
    }


    /**
     * autoConnect is false, so this is a direct connection attempt. The outcome arrives in
     * onConnectionStateChange. Without the Bluetooth permission, connectGatt throws
     * SecurityException, which is sent as didFail.
     */
    @SuppressLint("MissingPermission")
    public void connect(Context context) {
        Log.d(TAG, "Peripheral try connect");
        // A second connect() never opens another gatt. connected becomes true only in
        // onConnectionStateChange.
        if (connected) {
            Log.d(TAG, "Already connected" + (bleGatt == null ? " but ble Gatt is null !" : ""));
            return;
        }
        try {
            bleGatt = device.connectGatt(context, false, this);
        } catch (SecurityException e) {
            fail(Fail.fail, null, e.getMessage());
        }
    }

    /**
     * Does nothing when connect never produced a gatt.
     */
    @SuppressLint("MissingPermission")
    public void disconnect() {
        if (bleGatt == null) {
            Log.d(TAG, "Error on disconnect; bleGatt null");
            return;
        }

        try {
            Log.d(TAG, "Try bleGatt disconnect");
            // Kept in a local so the delayed task closes exactly this gatt even if bleGatt is
            // replaced in the meantime.
            final BluetoothGatt gatt = bleGatt;
            gatt.disconnect();

            // The 300 ms wait gives the stack time to deliver the disconnected callback before
            // close, which would silence it.
            final int postDelay = 300;

            // 일정 시간 후 gatt 자원을 해제하고 이벤트 객체를 초기화한다.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    gatt.close();
                    if (bleGatt == gatt) bleGatt = null;

                    // A closed gatt reports nothing more, so a missing disconnect callback is
                    // made up for here.
                    if (connected) {
                        connected = false;
                        if (bleEvents.peripheral == BlePeripheral.this) bleEvents.peripheral = null;
                        bleEvents.send(Events.didDisconnect, device.getAddress());
                    }

                    // Refetches the adapter so BleEvents holds a current reference after the link
                    // is released.
                    bleEvents.init();
                }
            }, postDelay);

        } catch (Exception e) {
            Log.d(TAG, "Error on disconnect", e);
        }
    }

    /**
     * Reads the services cached by an earlier discoverServices and issues no GATT request. The
     * result is sent as didDiscoverCharacteristics {id, service, characteristics}, where service
     * echoes the caller's string as given and characteristics lists lowercase UUID strings.
     */
    public void discoverCharacteristics(String serviceUUID) {
        if (!checkOrFail()) return;
        UUID uuid = toUUID(serviceUUID);
        if (uuid == null) return;
        BluetoothGattService bleService = bleGatt.getService(uuid);
        if (bleService == null) {
            fail(Fail.fail, null, "service " + serviceUUID + " not found");
            return;
        }
        List<BluetoothGattCharacteristic> characteristics = bleService.getCharacteristics();

        WritableArray params = Arguments.createArray();

        for (int i = 0; i < characteristics.size(); i++) {
            BluetoothGattCharacteristic c = characteristics.get(i);
            params.pushString(c.getUuid().toString());
        }

        WritableMap map = Arguments.createMap();
        map.putString("id", device.getAddress());
        map.putString("service", serviceUUID);
        map.putArray("characteristics", params);

        bleEvents.send(Events.didDiscoverCharacteristics, map);
    }

    @SuppressLint("MissingPermission")
    public void discoverServices() {
        if (!checkOrFail()) return;

        // A false return means the request was not started. When it does start, the result comes
        // later in onServicesDiscovered.
        if (!bleGatt.discoverServices()) {
            fail(Fail.fail, null, "discoverServices failed");
        }
    }

    /**
     * Sets the filter used by onServicesDiscovered, then starts discovery.
     */
    public void discoverServices(String serviceId) {
        if (!checkOrFail()) return;
        // The filter stays set until the next call; "" lists every service.
        if (serviceId == null) serviceId = "";
        // A malformed UUID has already produced an invalidUUID didFail; returning here keeps the
        // previous filter and skips discovery.
        if (!serviceId.isEmpty() && toUUID(serviceId) == null) return;
        bleServiceId = serviceId;
        discoverServices();
    }

    /**
     * The value arrives in onCharacteristicRead as didUpdateValueForCharacteristic.
     */
    @SuppressLint("MissingPermission")
    public void read(String service, String characteristic) {
        if (!checkOrFail()) return;
        BluetoothGattCharacteristic bleChar = getCharacteristic(service, characteristic, Fail.readFail);
        if (bleChar == null) return;

        if (!bleGatt.readCharacteristic(bleChar)) {
            fail(Fail.readFail, characteristic, "readCharacteristic failed");
        }
    }

    /**
     * Enables notifications: the local flag delivers them to this callback, and the CCC
     * descriptor write asks the device to send them.
     */
    @SuppressLint("MissingPermission")
    public void setNotification(String serviceUUID, String characteristicUUID) {
        // Uses setNotifyFail as the kind for lookup failures.
        if (!checkOrFail()) return;
        BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUUID, characteristicUUID, Fail.setNotifyFail);
        if (characteristic == null) return;

        if (!bleGatt.setCharacteristicNotification(characteristic, true)) {
            fail(Fail.setNotifyFail, characteristicUUID, "setCharacteristicNotification failed");
            return;
        }
        // The descriptor write is queued only after local delivery is enabled. If the CCC
        // descriptor is absent, writeDescriptor sends writeDescriptorFail.
        writeDescriptor(characteristic, UUID_DESCRIPTOR, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    /**
     * Only enables local delivery and writes no descriptor.
     */
    @SuppressLint("MissingPermission")
    public void setNotifyDefault(String service, String characteristic) {
        if (!checkOrFail()) return;
        BluetoothGattCharacteristic bleChar = getCharacteristic(service, characteristic, Fail.setNotifyFail);
        if (bleChar == null) return;

        if (!bleGatt.setCharacteristicNotification(bleChar, true)) {
            fail(Fail.setNotifyFail, characteristic, "setCharacteristicNotification failed");
        }
    }

    /**
     * Turns notifications on or off. An empty descriptorId skips the descriptor write, so only local
     * delivery changes. Turning them on needs the notify or indicate property; indicate-only
     * characteristics get the indication value written.
     */
    @SuppressLint("MissingPermission")
    public void setNotify(String service, String characteristic, boolean notify, String descriptorId) {
        // Example: with notify true, a characteristic with both notify and indicate gets
        // ENABLE_NOTIFICATION_VALUE, and an indicate-only one gets ENABLE_INDICATION_VALUE. With
        // notify false, the properties are not checked and the disable value is written.
        if (!checkOrFail()) return;
        BluetoothGattCharacteristic bleChar = getCharacteristic(service, characteristic, Fail.setNotifyFail);
        if (bleChar == null) return;

        int chProp = bleChar.getProperties();
        boolean canNotify = (chProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
        boolean canIndicate = (chProp & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
        // The property check applies only when enabling.
        if (notify && !canNotify && !canIndicate) {
            fail(Fail.setNotifyFail, characteristic, "characteristic cannot notify");
            return;
        }

        if (!bleGatt.setCharacteristicNotification(bleChar, notify)) {
            fail(Fail.setNotifyFail, characteristic, "setCharacteristicNotification failed");
            return;
        }

        if (descriptorId != null && !descriptorId.isEmpty()) {
            byte[] value = !notify ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                    : canNotify ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
            writeDescriptor(bleChar, descriptorId, value);
        }
    }

    /**
     * Writes hexData (two hex digits per byte). Characteristics without the write property but with
     * write-without-response are written without response.
     */
    @SuppressLint("MissingPermission")
    public void write(String service, String characteristic, String hexData) {
        // The hex is decoded before the characteristic lookup, so bad data fails as writeFail even
        // for an unknown characteristic. Example: "0AFF" becomes the bytes 0x0A, 0xFF.
        if (!checkOrFail()) return;
        byte[] data = BleEvents.hexToBytes(hexData);
        if (data == null) {
            fail(Fail.writeFail, characteristic, "invalid hex data: " + hexData);
            return;
        }
        BluetoothGattCharacteristic bleChar = getCharacteristic(service, characteristic, Fail.writeFail);
        if (bleChar == null) return;

        int chProp = bleChar.getProperties();
        // A characteristic with both write properties keeps the default, acknowledged write type.
        // Only write-without-response-only characteristics switch type.
        if ((chProp & BluetoothGattCharacteristic.PROPERTY_WRITE) == 0
                && (chProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
            bleChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        } else {
            bleChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        }
        // The value must be set on the characteristic before writeCharacteristic, which sends the
        // value currently stored there.
        bleChar.setValue(data);

        if (!bleGatt.writeCharacteristic(bleChar)) {
            fail(Fail.writeFail, characteristic, "writeCharacteristic failed");
        } else {
            Log.d(TAG, characteristic + " write success");
        }
    }

    /**
     * getName can throw without the Bluetooth permission. Because it runs first, such a throw
     * leaves both keys out and returns an empty map.
     */
    @SuppressLint("MissingPermission")
    public WritableMap toWritableMap() {
        WritableMap map = Arguments.createMap();
        try {
            map.putString("name", device.getName());
            map.putString("id", device.getAddress());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Returns only name and id when not connected or when gatt is null.
     */
    public WritableMap toWritableMap(BluetoothGatt gatt) {
        WritableMap map = this.toWritableMap();
        if (!connected || gatt == null)
            return map;

        WritableArray services = Arguments.createArray();
        for (BluetoothGattService service : gatt.getServices()) {
            // bleServiceId was validated in discoverServices(String), so fromString does not throw
            // here. UUID equality compares values, so letter case in the filter does not matter.
            if (!bleServiceId.equals("") && !service.getUuid().equals(UUID.fromString(bleServiceId))) continue;

            WritableMap srvcMap = Arguments.createMap();
            srvcMap.putString("uuid", service.getUuid().toString());
            services.pushMap(srvcMap);
        }
        map.putArray("services", services);

        return map;
    }

    /**
     * {id, service, characteristic, value}: value is the characteristic's current value as hex
     * ("" when it has none).
     */
    private WritableMap valueMap(BluetoothGattCharacteristic characteristic) {
        // getValue returns the value the stack last stored, so reads, notifications and writes all
        // report the characteristic's latest bytes.
        byte[] value = characteristic.getValue();
        WritableMap map = Arguments.createMap();
        map.putString("id", device.getAddress());
        if (characteristic.getService() != null) {
            map.putString("service", characteristic.getService().getUuid().toString());
        }
        map.putString("characteristic", characteristic.getUuid().toString());
        map.putString("value", value == null ? "" : BleScaleEvents.bytesToHex(value));
        return map;
    }

    @SuppressLint("MissingPermission")
    private void writeDescriptor(BluetoothGattCharacteristic characteristic, String descriptorId, byte[] value) {
        String charUUID = characteristic.getUuid().toString();
        UUID uuid = toUUID(descriptorId);
        // toUUID has already sent the invalidUUID didFail.
        if (uuid == null) return;
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(uuid);
        if (descriptor == null) {
            fail(Fail.writeDescriptorFail, charUUID, "descriptor " + descriptorId + " not found");
            return;
        }
        descriptor.setValue(value);
        if (!bleGatt.writeDescriptor(descriptor)) {
            fail(Fail.writeDescriptorFail, charUUID, "writeDescriptor failed");
        } else {
            Log.d(TAG, "writeDescriptor success");
        }
    }

    /**
     * Always fills in this device's address as the didFail id.
     */
    private void fail(Fail kind, String characteristic, String message) {
        bleEvents.sendFail(kind, device.getAddress(), characteristic, message);
    }

    /**
     * Both are checked because they are set in different places: connected by the callback,
     * bleGatt by connect, and the delayed close clears them separately.
     */
    private Boolean check() {
        if (!connected)
        {
            Log.d(TAG , "BlePeripheral is not connected");
            return false;
        }

        if (bleGatt == null)
        {
            Log.d(TAG , "BlePeripheral gatt is null");
            return false;
        }

        return true;
    }

    /**
     * Sends didFail of kind fail with "not connected" whenever check fails, so every guarded
     * operation answers JS.
     */
    private boolean checkOrFail() {
        if (check()) return true;
        fail(Fail.fail, null, "not connected");
        return false;
    }

    /**
     * Returns null, after a didFail with the message invalidUUID, for a string that is not a UUID.
     */
    private UUID toUUID(String uuid) {
        // fromString throws IllegalArgumentException for malformed text and NullPointerException
        // for null; both become null here.
        try {
            return UUID.fromString(uuid);
        } catch (IllegalArgumentException | NullPointerException e) {
            Log.d(TAG, "invalid UUID " + uuid);
            fail(Fail.fail, null, Dispath.invalidUUID.toString());
            return null;
        }
    }

    /**
     * Call after check(). Returns null after a didFail: invalidUUID for a malformed UUID,
     * otherwise kind with a "not found" message.
     */
    private BluetoothGattCharacteristic getCharacteristic(String service, String characteristic, Fail kind) {
        // A malformed UUID is reported with kind fail, not the caller's kind. Only a missing
        // service or characteristic uses kind.
        UUID serviceUUID = toUUID(service);
        if (serviceUUID == null) return null;
        UUID charUUID = toUUID(characteristic);
        if (charUUID == null) return null;

        BluetoothGattService bleService = bleGatt.getService(serviceUUID);
        if (bleService == null) {
            fail(kind, characteristic, "service " + service + " not found");
            return null;
        }

        BluetoothGattCharacteristic bleChar = bleService.getCharacteristic(charUUID);
        // Returns null after this failure, so callers only need to check for null.
        if (bleChar == null) {
            fail(kind, characteristic, "characteristic not found");
        }
        return bleChar;
    }
}
