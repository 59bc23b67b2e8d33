/*
 * Wraps one BluetoothLeScanner for BleScaleEvents: start runs an unfiltered low-latency scan and
 * stop ends it, each setting isScanning. Each scan result is handed to the UI thread, where named
 * devices are wrapped in BlePeripheral and sent to JavaScript as didDiscoverPeripheral_bcScale
 * events.
 */
package com.nordanor.mobile.fitrusT.ble_bcScale;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.util.Log;

import com.facebook.react.bridge.UiThreadUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BleScanner {

  public static final String TAG = "RNBleScanner";

  public static final long SCAN_PERIOD = 10000;

  private AtomicInteger session = new AtomicInteger();

  /**
   * Null when the owner built this while Bluetooth was off; BleScaleEvents checks it before start
   * and stop.
   */
  final BluetoothLeScanner scanner;
  private BleScaleEvents bleScaleEvents;
  private boolean isScanning = false;

  public BleScanner(BleScaleEvents bleScaleEvents, BluetoothLeScanner scanner) {
    this.bleScaleEvents = bleScaleEvents;
    this.scanner = scanner;
  }

  public void start()
  {
    ScanSettings settings = new ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .build();
    // A null filter list makes the scan report every advertising device.
    scanner.startScan(null, settings, mScanCallback);
    isScanning = true;
  }

  public void stop() {
    session.incrementAndGet();
    scanner.stopScan(mScanCallback);
    isScanning = false;
  }

  private ScanCallback mScanCallback = new ScanCallback() {
    @Override
    public void onScanResult(int callbackType, final ScanResult result) {

      UiThreadUtil.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Results queued on the UI thread before stop can still arrive here; they are not
          // forwarded, and stop is called again.
          if(isScanning) {
            if (result.getDevice() == null) {
              return;
            }

            String name = result.getDevice().getName();
            // Devices advertising no name are skipped.
            if (name == null) {
              return;
            }

            // 기기 검색 성공
            BlePeripheral peripheral = new BlePeripheral(bleScaleEvents, result.getDevice());
            Log.d(TAG, "didDiscoverPeripheral " +name);

            bleScaleEvents.send(Events.didDiscoverPeripheral_bcScale, peripheral.toWritableMap());
          }else{
            Log.d(TAG, "scan value is False!!.. Defense code");
            stop();
          }
        }
      });
    }

    @Override
    public void onScanFailed(int errorCode) {
      // A failed scan is reported to JavaScript as scanning_bcScale false.
      bleScaleEvents.send(Events.scanning_bcScale, false);
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
    }
  };
}
