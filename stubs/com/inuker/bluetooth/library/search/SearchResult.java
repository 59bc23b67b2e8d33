// Stand-in for BluetoothKit (not served here; a device SDK): one device found by a scan.
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

public class SearchResult {
    public final BluetoothDevice device;
    public final int rssi;
    /** Raw advertising data; null when the caller had none. */
    public final byte[] scanRecord;
    /** The name the scan read from the advertising data, if known. */
    private final String name;

    public SearchResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this(device, null, rssi, scanRecord);
    }

    public SearchResult(BluetoothDevice device, String name, int rssi, byte[] scanRecord) {
        this.device = device;
        this.name = name;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    /** The advertised name, or null when unknown or not readable without Bluetooth permission. */
    public String getName() {
        if (name != null) {
            return name;
        }
        try {
            return device != null ? device.getName() : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    public String getAddress() {
        return device != null ? device.getAddress() : null;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    @Override
    public String toString() {
        return "SearchResult{name=" + getName() + ", address=" + getAddress() + ", rssi=" + rssi + "}";
    }
}
