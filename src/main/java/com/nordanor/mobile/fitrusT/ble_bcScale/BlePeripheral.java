/*
 * Manages the GATT connection to one scale device and turns its characteristic values into weight
 * and status events. connect() opens GATT with this object as the callback, and the connected
 * callback sets connected, registers this object as the events object's current peripheral and
 * stops scanning. Methods that go through check() or getCharacteristic() do nothing until that
 * callback has run and bleGatt is set. Notifications and successful reads share one parser, which
 * converts the weight to the unit chosen by the last write(). disconnect() closes the GATT 300 ms
 * later and resets the events object.
 */
package com.nordanor.mobile.fitrusT.ble_bcScale;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.nordanor.mobile.fitrusT.common.BinaryHelper;

import java.util.List;
import java.util.UUID;

/**
 * Ble 연결을 처리하는 클래스
 * connect, disconnect
 * services discover, charticteric discover, .. 둥
 */
public class BlePeripheral extends BluetoothGattCallback {
    public static final String TAG = "RNBleEvents";
    private final BluetoothDevice device;
        /**
         * Receives every event this peripheral emits and holds the current peripheral reference,
         * which is set on connect and cleared on disconnect.
         */
        private final BleScaleEvents bleScaleEvents;
        /**
         * Unit used to convert incoming weights; write() only ever stores kg or lb, so it starts
         * and stays in that range.
         */
        private String unit = "kg";

        public BlePeripheral(BleScaleEvents bleScaleEvents, BluetoothDevice device) {
        this.bleScaleEvents = bleScaleEvents;
        this.device = device;
    }

    /**
     * Set by connect() and released to null by the delayed close in disconnect().
     */
    private BluetoothGatt bleGatt;
    /**
     * True only between the connected and disconnected callbacks; check() relies on it.
     */
    private boolean connected = false;
    /**
     * Service filter for the services list built by toWritableMap(gatt); the empty default lists
     * every discovered service.
     */
    private String bleServiceId = "";


    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);

        // Connection changes arrive on a Binder thread, so the events sent here leave from that
        // thread.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            Log.d(TAG, "Peripheral didConnect " + device.getAddress());
            connected = true;
            bleScaleEvents.peripheral = this;
            bleScaleEvents.send(Events.didConnect_bcScale, device.getAddress());

            // Scanning is stopped once a connection exists.
            bleScaleEvents.stopScan();

        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            Log.d(TAG, "Peripheral Disconnected status is " + status +"; success="+ BluetoothGatt.GATT_SUCCESS);
            Log.d(TAG, "Peripheral STATE_DISCONNECTED " + device.getAddress());
            // Only for status 19 is the gatt disconnected and closed here; for other statuses
            // bleGatt stays open until disconnect() closes it.
            if (status == 19) {
                // don't attempt to reconnect...
                {
                    gatt.disconnect();
                    gatt.close();
                }
            }

            connected = false;
            // The events object's peripheral reference is cleared, so it no longer points at this
            // disconnected object.
            bleScaleEvents.peripheral = null;

            bleScaleEvents.send(Events.didDisconnect_bcScale, null);
            // A disconnect also resets the status to 0, the same value that a running measurement
            // sends.
            bleScaleEvents.send(Events.didUpdateStatusForCharacteristic_bcScale, 0);

        }
    }

    public static final String UUID_WEIGHT_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final String UUID_WEIGHT_READ = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static final String UUID_WEIGHT_WRITE = "0000fff2-0000-1000-8000-00805f9b34fb";

    public static final String UUID_UNIT_SERVICE = "0000fff3-0000-1000-8000-00805f9b34fb";
    public static final String UUID_UNIT_READ = "0000fff4-0000-1000-8000-00805f9b34fb";
    public static final String UUID_UNIT_WRITE = "0000fff5-0000-1000-8000-00805f9b34fb";

    /**
     * Standard Client Characteristic Configuration descriptor, which is the one a peer reads to
     * decide whether to send notifications.
     */
    private static final String UUID_DESCRIPTOR = "00002902-0000-1000-8000-00805f9b34fb";

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

        super.onCharacteristicChanged(gatt, characteristic);

        Log.d(TAG, "onCharacteristicChanged() { "
                + "gatt : " + gatt
                + ", characteristic : " + characteristic
                + " }");



        // 수신된 Value
        byte[] value = characteristic.getValue();
        // Index 4 is the last byte read, so frames shorter than 5 bytes are dropped with no event.
        if (value == null || value.length < 5) {
            Log.d(TAG, "onCharacteristicChanged : value length is too short");
            return;
        }

        // Bytes 3 and 4 are combined through BinaryHelper and divided by 100, so a combined value
        // of 7250 gives 72.5 kg.
        double weight = (double) BinaryHelper.hexToInt(BinaryHelper.intToHex(BinaryHelper.b2int(value[3], value[4]))) / 100;    //체중
        int state = BinaryHelper.b1int(value[2]);    // 연결상태 조회 : 1:RUNNING, 9:STABLE, ..(외 이상한 값)

        // Every frame sends a weight; a status event follows only for states 1 and 9.
        switch (unit) {
            case "kg":
                bleScaleEvents.send(Events.didUpdateValueForCharacteristic_bcScale, weight);
                switch (state) {
                    case 1:
                        bleScaleEvents.send(Events.didUpdateStatusForCharacteristic_bcScale, 0);
                        break;      // 측정결과를 보내는게 아닌, 네이티브단에서 UI로 상태 정보를 Broadcast 한다.
                    case 9:      // 9:STABLE
                        bleScaleEvents.send(Events.didUpdateStatusForCharacteristic_bcScale, 1);
                        break;
                    default:
                }
                break;

            case "lb":
                weight *= 2.2;
                // Truncates to two decimals rather than rounding: 70.01 kg times 2.2 gives
                // 154.022, which becomes 154.02.
                weight = Math.floor((weight) * 100) / 100;

                bleScaleEvents.send(Events.didUpdateValueForCharacteristic_bcScale, weight);
                switch (state) {
                    case 1:
                        bleScaleEvents.send(Events.didUpdateStatusForCharacteristic_bcScale, 0);
                        break;
                    case 9:      // 9:STABLE
                        bleScaleEvents.send(Events.didUpdateStatusForCharacteristic_bcScale, 1);
                        break;
                    default:
                }
                break;
            // write() never stores another unit, so no frame reaches this branch.
            default:

        }
    }

    @Override
    public void onCharacteristicRead (BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Failed reads are dropped without any event.
        if(status != BluetoothGatt.GATT_SUCCESS){
            return;
        }

        Log.d(TAG, "onCharacteristicRead :" +characteristic.getUuid().toString());

        // Any successfully read characteristic is parsed as a scale frame, the same way a
        // notification is.
        onCharacteristicChanged(gatt,characteristic);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        final String target = characteristic.getUuid().toString();
        Log.d(TAG, "onCharacteristicWrite for: "+target+", status:"+status);


        // didWrite is sent with the characteristic UUID whatever the status, so a failed write
        // still reports it.
        bleScaleEvents.send(Events.didWrite_bcScale, target);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        Log.d(TAG, "onDescriptorWrite :" + (status == BluetoothGatt.GATT_SUCCESS ? "success" : "false"));
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {

        super.onServicesDiscovered(gatt, status);
        // Sent whatever the discovery status, with services filtered by bleServiceId.
        bleScaleEvents.send(Events.didDiscoverServices_bcScale, this.toWritableMap(gatt));
    }


    public void connect(Activity currentActivity) {
        Log.d(TAG, "Peripheral try connect");
        // While connected, a repeated call only reports the state and opens no second connection.
        if (connected) {
            if (bleGatt != null) {
                bleScaleEvents.send(Events.dispatch_bcScale, "Already connected");
            } else {
                bleScaleEvents.send(Events.dispatch_bcScale, "Already connected but ble Gatt is null !");
            }
        } else {
            // The second argument is autoConnect false, so this makes one direct connection
            // attempt; the result arrives in onConnectionStateChange.
            bleGatt = device.connectGatt(currentActivity,false,this);
        }
    }

    public void disconnect() {
        if (bleGatt == null) {
            Log.d(TAG, "Error on disconnect; bleGatt null");

            return;
        }

        try {
            Log.d(TAG, "Try bleGatt disconnect");
            bleGatt.disconnect();

            final int postDelay = 300;

            // 일정 시간 후 gatt 자원을 해제하고 이벤트 객체를 초기화한다.
            new Handler().postDelayed(new Runnable() {
                // Closing only after the delay leaves time for the disconnect callback, which
                // clears connected and sends didDisconnect; once close() runs, no more callbacks
                // come.
                public void run() {
                    bleGatt.close();
                    bleGatt = null;

                    bleScaleEvents.init();
                }
            }, postDelay);

        } catch (Exception e) {
            Log.d(TAG, "Error on disconnect", e);
        }
    }

    @SuppressLint("MissingPermission")
    public void discoverCharacteristics(String serviceUUID) {
        // Looks only in the services from the last discovery, so call it after
        // didDiscoverServices; when not connected or when the service is missing, nothing is sent.
        BluetoothGattService bleService = getService(serviceUUID);
        if (bleService == null) return;
        List<BluetoothGattCharacteristic> characteristics = bleService.getCharacteristics();

        WritableArray params = Arguments.createArray();

        for (int i = 0; i < characteristics.size(); i++) {
            BluetoothGattCharacteristic c = characteristics.get(i);
            params.pushString(c.getUuid().toString());
        }

        WritableMap map = Arguments.createMap();
        map.putString("service", serviceUUID);
        map.putArray("characteristics", params);

        // The map has the requested service UUID and the UUID strings of all its characteristics,
        // in GATT order.
        bleScaleEvents.send(Events.didDiscoverCharacteristics_bcScale,map);

    }

    @SuppressLint("MissingPermission")
    public void discoverServices() {
        if (!check()) return;

        // Keeps whatever service filter an earlier discoverServices(serviceId) set.
        bleGatt.discoverServices();
    }

    @SuppressLint("MissingPermission")
    public void discoverServices(String serviceId) {
        if (!check()) return;
        // The filter stays in effect for later discoveries, including ones started by the
        // no-argument overload.
        bleServiceId = serviceId;
        bleGatt.discoverServices();
    }

    @SuppressLint("MissingPermission")
    public void read(String service, String characteristic) {
        if (!check()) return;
        BluetoothGattCharacteristic bleChar = getCharacteristic(service, characteristic );
        if (bleChar == null) {
            Log.d(TAG, "Characteristic "+characteristic+" not found.", null);
            return;
        }

        // The value comes back through onCharacteristicRead and is parsed as a scale frame.
        if (!bleGatt.readCharacteristic(bleChar)) {
            Log.d(TAG, "read characteristic failed");
        }
    }


    @SuppressLint("MissingPermission")
    public void setNotification(String serviceUUID, String characteristicUUID){
        BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUUID, characteristicUUID);
        // Only the standard configuration descriptor is used here, and this method only enables
        // notifications.
        BluetoothGattDescriptor descriptor = characteristic == null ? null : characteristic.getDescriptor(UUID.fromString(UUID_DESCRIPTOR));
        if (descriptor != null && bleGatt != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            bleGatt.setCharacteristicNotification(characteristic, true);
            if (bleGatt.writeDescriptor(descriptor)) {
                Log.d(TAG, "setNotification success");
                return;
            }
        }
        Log.d(TAG, "setNotification failed");
    }

    @SuppressLint("MissingPermission")
    public void setNotifyDefault(String service, String characteristic) {
        BluetoothGattCharacteristic bleChar = getCharacteristic(service, characteristic);
        if (bleChar == null) {
            Log.d(TAG, "setNotify fail bleChar null");

            return;
        }
        // A non-null characteristic means check() passed, so bleGatt is set; only local delivery
        // is switched, because no descriptor is written.
        if (!bleGatt.setCharacteristicNotification(bleChar, true)) {
            Log.d(TAG, "setNotify fail setCharacteristicNotification");
        }

    }

    @SuppressLint("MissingPermission")
    public void setNotify(String service, String characteristic, boolean notify, String descriptorId) {
        BluetoothGattCharacteristic bleChar = getCharacteristic(service, characteristic);
        if (bleChar == null) {
            Log.d(TAG, "setNotify fail bleChar null");
            return;
        }

        // Notify requests for the weight service also ask for a high-priority connection before
        // the property check.
        if(service.equals(UUID_WEIGHT_SERVICE))
            bleGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);

        int chProp = bleChar.getProperties();
        boolean canProc = false;
        // check..
        if( notify == false){
            canProc = true;
        } else {
            if(notify == true) {
                // Only the notify bit counts: 0x20 (indicate only) and 0x0A (read and write) fail.
                if ( notify && (chProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0)
                    canProc = false;
                else
                    canProc = true;
            }
        }

        if(canProc == false)
            return;

        // A failure here is only logged, and the descriptor write below still runs.
        if (!bleGatt.setCharacteristicNotification(bleChar, notify)) {
            Log.d(TAG, "setNotify fail setCharacteristicNotification");
        }

            // An empty descriptorId skips the descriptor write, so only local delivery is switched.
            if(!descriptorId.isEmpty()) {
                // descriptorId must be a UUID string, because UUID.fromString throws on any other
                // text.
                BluetoothGattDescriptor descriptor = bleChar.getDescriptor(UUID.fromString(descriptorId));
                if (descriptor == null) {
                    Log.d(TAG, "setNotify fail descriptor null");
                    return;
                }
                descriptor.setValue(notify ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                if (!bleGatt.writeDescriptor(descriptor))
                    Log.d(TAG, "writeDescriptor false");
            }

    }


    @SuppressLint("MissingPermission")
    public void write(String service, String characteristic, String unit) {
        Log.d(TAG, "현재 2 unit : " + unit);

        BluetoothGattCharacteristic bleChar = getCharacteristic(service, characteristic );

        // The unit check comes before the characteristic lookup, and unit is stored even if the
        // characteristic is missing or the write fails.
        if(!(unit.equals("kg") || unit.equals("lb"))){
            Log.e(TAG,"write() : Error, unit is not kg or lb!");
            return;
        }

        // From here on, incoming weights use this unit; the unit text is not part of the written
        // value.
        this.unit = unit;

        if (bleChar == null) {
            Log.d(TAG, "write fail bleChar null");
            return;
        }

        bleChar.setValue((byte[]) null);
        // Default write type means a write with response, which is reported through
        // onCharacteristicWrite.
        bleChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);

        if (!bleGatt.writeCharacteristic(bleChar))
            Log.d(TAG, characteristic + " write false");
        else
            Log.d(TAG, characteristic + " write success");

    }

    @SuppressLint("MissingPermission")
    public WritableMap toWritableMap() {
        WritableMap map = Arguments.createMap();
        // If reading the device fields throws, the map keeps any field already set and is still
        // returned.
        try {
            map.putString("name", device.getName());
            map.putString("id", device.getAddress());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public WritableMap toWritableMap(BluetoothGatt gatt) {
        WritableMap map = this.toWritableMap();
        // When not connected or when there is no gatt, only name and id are returned and the
        // services key is left out.
        if (!connected || gatt == null)
            return map;

        WritableArray services = Arguments.createArray();
        for (BluetoothGattService service : gatt.getServices()) {
            // With bleServiceId set to the weight service UUID, only that service is listed; a
            // malformed bleServiceId makes UUID.fromString throw here.
            if (!bleServiceId.equals("") && !service.getUuid().equals(UUID.fromString(bleServiceId))) continue;

            WritableMap srvcMap = Arguments.createMap();
            srvcMap.putString("uuid", service.getUuid().toString());
            services.pushMap(srvcMap);
        }
        map.putArray("services",services);

        return map;
    }

    /**
     * Gate for GATT operations: it needs both the connected flag and a gatt object, and it logs
     * which one is missing.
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
     * Returns null when not connected, when the service is not among the discovered services, or
     * when the characteristic is absent; malformed UUID strings throw.
     */
    private BluetoothGattCharacteristic getCharacteristic(String service, String characteristic) {
        if (!check()) return null;

        UUID serviceUUID = UUID.fromString(service);
        BluetoothGattService bleService = bleGatt.getService(serviceUUID);
        return bleService == null ? null : bleService.getCharacteristic(UUID.fromString(characteristic));
    }

    private BluetoothGattService getService(String service) {
        if (!check()) return null;
        UUID serviceUUID = UUID.fromString(service);
        // Returns null until service discovery has finished on this gatt.
        return bleGatt.getService(serviceUUID);
    }
}
