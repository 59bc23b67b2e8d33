package com.nordanor.mobile.fitrusT.ble;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.ParcelUuid;
import android.util.Log;

import com.facebook.react.bridge.UiThreadUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Scans for nearby devices and sends one didDiscoverPeripheral event for each result that passes
 * the name, signal and service filters in the callback.
 */
public class BleScanner {
    public static final String TAG = "RNBleScanner";

    private final BluetoothLeScanner scanner;

    /**
     * 디바이스를 검색하고 콜백 클래스를 통해 event를 발생 시키는 클래스
     * @param bleEvents BleEvents instance
     * @param scanner BluetoothLeScanner instance
     */
    public BleScanner(BleEvents bleEvents, BluetoothLeScanner scanner) {
        this.bleEvents = bleEvents;
        this.scanner = scanner;
    }

    public static final long SCAN_PERIOD = 10 * 1000;

    private AtomicInteger session = new AtomicInteger();


    // 검색여부
    private boolean isScanning = false;

    /**
     * No scan filters are given, so every advertiser is reported. All filtering happens in
     * onScanResult.
     */
    public void start() {
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();

        scanner.startScan(null, settings, mScanCallback);

        // Set only after startScan returns. Results already posted to the UI thread before this
        // check isScanning when they run.
        isScanning = true;
    }

    public void stop() {
        session.incrementAndGet();
        scanner.stopScan(mScanCallback);

        isScanning = false;
    }


    private BleEvents bleEvents;
    private ScanCallback mScanCallback = new ScanCallback() {
        // 스캔 결과를 받을 콜백 클래스
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            // Every result is handled on the UI thread, so the isScanning check and any stop()
            // call from here run there.
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // A result queued before stop() can still run afterwards. It then finds
                    // isScanning false and calls stop() again instead of reporting.
                    if (isScanning) {
                        // Null 방어코드
                        {
                            // Devices that advertise no name are dropped, so the later getName()
                            // results are expected to be non-null.
                            if(result.getDevice() == null)
                             return;

                            String deviceName = result.getDevice().getName();
                            if (deviceName == null)
                                return;
                        }

                        final int rssi = result.getRssi();
                        // Keeps only results at -76 dBm or stronger. -76 passes and -77 is
                        // dropped.
                        if(rssi < -76) return;              //사람과의 거리가 먼 체중계는 패스

                        String nameCompare = result.getDevice().getName();

                        // Fitrus 기기 Data Filter
                        if( nameCompare.equals("Fitrus")) {
                            List<ParcelUuid> listUUID = new ArrayList<ParcelUuid>(
                                    Arrays.asList((ParcelUuid.fromString("0000FE00-EBAE-4526-9511-8357c35d7be2")),
                                            (ParcelUuid.fromString("0000180D-0000-1000-8000-00805F9B34FB")),
                                            (ParcelUuid.fromString("0000181B-0000-1000-8000-00805F9B34FB"))
                                    ));

                            // Every advertised service UUID must be one of the three listed. A
                            // subset or an empty list passes, and one extra UUID rejects the
                            // device. Devices with any other name skip this check. A record without
                            // service UUIDs has a null list, which passes like an empty one.
                            List<ParcelUuid> serviceUuids = result.getScanRecord().getServiceUuids();
                            if (serviceUuids != null && !listUUID.containsAll(serviceUuids)) return;
                        }

                       BlePeripheral peripheral = new BlePeripheral(bleEvents, result.getDevice());
                        String name = result.getDevice().getName();
                        Log.d(TAG, "didDiscoverPeripheral " + name);
                        // Only the map is sent. The BlePeripheral built here is not kept.
                        bleEvents.send(Events.didDiscoverPeripheral, peripheral.toWritableMap());

                    }else{
                        Log.d(TAG,"scan value is False!!.. Defense code");
                        stop();
                    }

                }
            });
        }

        // No report delay is set in start(), so results arrive through onScanResult one by one.
        @Override
        public void onBatchScanResults(List<ScanResult> results) {

        }

        @Override
        public void onScanFailed(int errorCode) {
            // Only the event is sent. isScanning keeps its current value.
            bleEvents.send(Events.scanning, false);
        }

    };
}
