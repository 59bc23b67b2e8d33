// Stand-in for BluetoothKit (not served here; a device SDK): the BLE client; only the connection status query is used.
package com.inuker.bluetooth.library;

import android.content.Context;

/** No band is connected here, so every address reports status 0 (unknown). */
public class BluetoothClient {
    private final Context context;

    public BluetoothClient(Context context) {
        this.context = context;
    }

    /** Connection status of the device at mac; the project treats 2 as connected. */
    public int getConnectStatus(String mac) {
        return 0;
    }
}
