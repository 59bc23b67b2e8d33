// Stand-in for BluetoothKit (not served here; a device SDK): result codes.
package com.inuker.bluetooth.library;

public final class Code {
    public static final int REQUEST_SUCCESS = 0;

    private Code() {
    }
}
