// Stand-in for BluetoothKit (not served here; a device SDK): Bluetooth helpers.
package com.inuker.bluetooth.library.utils;

import android.bluetooth.BluetoothAdapter;

public final class BluetoothUtils {
    private BluetoothUtils() {
    }

    /** Asks the Android adapter: false when there is none or it is switched off. */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
