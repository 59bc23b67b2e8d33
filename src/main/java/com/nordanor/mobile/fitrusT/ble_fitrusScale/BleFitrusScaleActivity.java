package com.nordanor.mobile.fitrusT.ble_fitrusScale;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.util.Log;
import android.widget.TextView;

import com.nordanor.mobile.fitrusT.R;
import com.nordanor.mobile.fitrusT.ble_bcScale.BlePeripheral;
import com.nordanor.mobile.fitrusT.ble_bcScale.BleScanner;
import com.nordanor.mobile.fitrusT.common.BinaryHelper;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Measures one weight: scans for a scale advertising the weight service, connects, enables
 * notifications on the weight characteristic and returns the first stable weight.
 * Extras in: "UNIT" ("lb" converts, anything else is kg) and "LANGUAGE" (e.g. "ko", "en-US").
 * Result: RESULT_OK with the String extra "WEIGHT", or RESULT_CANCELED with the String extra "ERROR"
 * (a message in the given language). A canceled result is set in onCreate, so every way out the
 * screen takes carries one; a screen the system closes gives a canceled result with no intent.
 */
public class BleFitrusScaleActivity extends Activity {

    public static final String TAG = "BleFitrusScaleActivity";

    public static final String EXTRA_UNIT = "UNIT";
    public static final String EXTRA_LANGUAGE = "LANGUAGE";
    public static final String EXTRA_WEIGHT = "WEIGHT";
    public static final String EXTRA_ERROR = "ERROR";

    private static final UUID UUID_SERVICE = UUID.fromString(BlePeripheral.UUID_WEIGHT_SERVICE);
    private static final UUID UUID_READ = UUID.fromString(BlePeripheral.UUID_WEIGHT_READ);
    /** Client Characteristic Configuration descriptor. */
    private static final UUID UUID_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** The state byte's value once the weight is stable. */
    private static final int STATE_STABLE = 9;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private Resources res;
    private TextView statusView;
    private String unit = "kg";

    private BluetoothLeScanner scanner;
    private boolean scanning = false;
    private BluetoothGatt gatt;
    private BluetoothDevice scale;
    private boolean done = false;

    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "no scale within " + BleScanner.SCAN_PERIOD + " ms");
            finishWithError(R.string.fitrus_scale_not_found);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if ("lb".equals(intent.getStringExtra(EXTRA_UNIT))) unit = "lb";
        res = localizedResources(intent.getStringExtra(EXTRA_LANGUAGE));

        setContentView(R.layout.activity_ble_fitrus_scale);
        statusView = findViewById(R.id.fitrus_scale_status);
        statusView.setText(res.getString(R.string.fitrus_scale_searching));

        // Leaving in any way not handled below (e.g. finish() from outside) still gives an error.
        setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_ERROR, res.getString(R.string.fitrus_scale_canceled)));

        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null || !adapter.isEnabled() || adapter.getBluetoothLeScanner() == null) {
            finishWithError(R.string.fitrus_scale_bluetooth_off);
            return;
        }
        scanner = adapter.getBluetoothLeScanner();
        startScan();
    }

    @Override
    public void onBackPressed() {
        finishWithError(R.string.fitrus_scale_canceled);
    }

    @Override
    protected void onDestroy() {
        // Set first, so a disconnect callback caused by release() does not try to finish again.
        done = true;
        release();
        super.onDestroy();
    }

    /**
     * "ko", "ko-KR" and "ko_KR" all select Korean; an empty or missing language keeps the
     * device's locale.
     */
    private Resources localizedResources(String language) {
        if (language == null || language.trim().isEmpty()) return getResources();
        String code = language.trim().split("[-_]")[0].toLowerCase(Locale.ROOT);
        Configuration config = new Configuration(getResources().getConfiguration());
        config.setLocale(new Locale(code));
        return createConfigurationContext(config).getResources();
    }

    @SuppressLint("MissingPermission")
    private void startScan() {
        List<ScanFilter> filters = Collections.singletonList(
                new ScanFilter.Builder().setServiceUuid(new ParcelUuid(UUID_SERVICE)).build());
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();

        handler.postDelayed(scanTimeout, BleScanner.SCAN_PERIOD);
        scanning = true;
        try {
            scanner.startScan(filters, settings, scanCallback);
        } catch (SecurityException | IllegalStateException e) {
            Log.d(TAG, "startScan failed", e);
            finishWithError(R.string.fitrus_scale_bluetooth_off);
        }
    }

    @SuppressLint("MissingPermission")
    private void stopScan() {
        if (!scanning) return;
        scanning = false;
        try {
            scanner.stopScan(scanCallback);
        } catch (SecurityException | IllegalStateException e) {
            Log.d(TAG, "stopScan failed", e);
        }
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // The filter is checked again here, in case the stack delivers unfiltered results.
            if (!scanning || done || scale != null || result.getDevice() == null) return;
            if (result.getScanRecord() == null) return;
            List<ParcelUuid> uuids = result.getScanRecord().getServiceUuids();
            if (uuids == null || !uuids.contains(new ParcelUuid(UUID_SERVICE))) return;

            scale = result.getDevice();
            // Connecting is posted, so it never runs inside the scanner's own call.
            handler.post(BleFitrusScaleActivity.this::connect);
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.d(TAG, "onScanFailed " + errorCode);
            scanning = false;
            finishWithError(R.string.fitrus_scale_not_found);
        }
    };

    @SuppressLint("MissingPermission")
    private void connect() {
        if (done) return;
        handler.removeCallbacks(scanTimeout);
        stopScan();
        Log.d(TAG, "connect " + scale.getAddress());
        statusView.setText(res.getString(R.string.fitrus_scale_connecting));
        try {
            gatt = scale.connectGatt(this, false, gattCallback);
        } catch (SecurityException e) {
            Log.d(TAG, "connectGatt failed", e);
            finishWithError(R.string.fitrus_scale_failed);
        }
    }

    /**
     * GATT callbacks arrive on a binder thread; everything that touches the screen or the result
     * is moved to the main thread.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @SuppressLint("MissingPermission")
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.d(TAG, "connected");
                if (!g.discoverServices()) {
                    runOnUiThread(() -> finishWithError(R.string.fitrus_scale_failed));
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.d(TAG, "disconnected, status " + status);
                runOnUiThread(() -> finishWithError(R.string.fitrus_scale_disconnected));
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = status == BluetoothGatt.GATT_SUCCESS ? g.getService(UUID_SERVICE) : null;
            BluetoothGattCharacteristic weight = service == null ? null : service.getCharacteristic(UUID_READ);
            BluetoothGattDescriptor descriptor = weight == null ? null : weight.getDescriptor(UUID_DESCRIPTOR);
            if (descriptor == null) {
                Log.d(TAG, "weight characteristic or its descriptor not found");
                runOnUiThread(() -> finishWithError(R.string.fitrus_scale_failed));
                return;
            }

            // Both steps are needed: the local flag delivers notifications here, and the
            // descriptor write asks the scale to send them.
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            if (!g.setCharacteristicNotification(weight, true) || !g.writeDescriptor(descriptor)) {
                runOnUiThread(() -> finishWithError(R.string.fitrus_scale_failed));
                return;
            }
            runOnUiThread(() -> {
                if (!done) statusView.setText(res.getString(R.string.fitrus_scale_measuring));
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, "onDescriptorWrite failed, status " + status);
                runOnUiThread(() -> finishWithError(R.string.fitrus_scale_failed));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            if (!UUID_READ.equals(characteristic.getUuid())) return;
            final String weight = stableWeight(characteristic.getValue());
            if (weight != null) {
                runOnUiThread(() -> finishWithWeight(weight));
            }
        }
    };

    /**
     * Reads a weight notification as the bcScale peripheral does: bytes 3-4 are the weight in
     * hundredths of a kg and byte 2 the state (1 running, 9 stable). Returns the weight in the
     * requested unit once stable, else null. lb is kg * 2.2 truncated to two decimals.
     */
    private String stableWeight(byte[] value) {
        // Bytes 2 to 4 are read, so at least 5 bytes are needed.
        if (value == null || value.length < 5) return null;
        if (BinaryHelper.b1int(value[2]) != STATE_STABLE) return null;

        double weight = (double) BinaryHelper.b2int(value[3], value[4]) / 100;
        if ("lb".equals(unit)) {
            weight *= 2.2;
            weight = Math.floor(weight * 100) / 100;
        }
        return String.valueOf(weight);
    }

    private void finishWithWeight(String weight) {
        if (done) return;
        Log.d(TAG, "stable weight " + weight + " " + unit);
        finishWith(RESULT_OK, new Intent().putExtra(EXTRA_WEIGHT, weight));
    }

    private void finishWithError(int messageId) {
        if (done) return;
        String message = res.getString(messageId);
        Log.d(TAG, "error: " + message);
        statusView.setText(message);
        finishWith(RESULT_CANCELED, new Intent().putExtra(EXTRA_ERROR, message));
    }

    private void finishWith(int resultCode, Intent data) {
        done = true;
        release();
        setResult(resultCode, data);
        finish();
    }

    /** Stops the scan and the timeout and releases the connection; safe to call more than once. */
    @SuppressLint("MissingPermission")
    private void release() {
        handler.removeCallbacksAndMessages(null);
        stopScan();
        if (gatt != null) {
            BluetoothGatt g = gatt;
            gatt = null;
            try {
                g.disconnect();
                g.close();
            } catch (SecurityException e) {
                Log.d(TAG, "gatt release failed", e);
            }
        }
    }
}
