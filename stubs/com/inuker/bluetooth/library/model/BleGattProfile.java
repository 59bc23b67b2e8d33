// Stand-in for BluetoothKit (not served here; a device SDK): the GATT services of a connected device (no members used).
package com.inuker.bluetooth.library.model;

public class BleGattProfile {
}
