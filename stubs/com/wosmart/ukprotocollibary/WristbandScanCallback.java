// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;

/**
 * Receives scan events from {@link WristbandManager#startScan}. Every method is a no-op, so a
 * subclass overrides only the events it needs (and may call super).
 */
public class WristbandScanCallback {

    public void onStartLeScan() {
    }

    public void onStopLeScan() {
    }

    public void onCancelLeScan() {
    }

    public void onLeScanEnable(boolean enable) {
    }

    /** A band was found; raw advertisement bytes. */
    public void onWristbandDeviceFind(BluetoothDevice device, int rssi, byte[] scanRecord) {
    }

    /** A band was found; parsed advertisement. */
    public void onWristbandDeviceFind(BluetoothDevice device, int rssi, ScanRecord scanRecord) {
    }

    public void onWristbandLoginStateChange(boolean login) {
    }
}
