// Stand-in for BluetoothKit (not served here; a device SDK): the BLE client; only the connection status query is used.
package com.inuker.bluetooth.library;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import sim.SimBands;

/** Tells the simulated links: 2 (connected) for a band a link is open to, else 32 (disconnected). */
public class BluetoothClient {
    /** The simulated bands a link is open to; the VP band SDK's stand-in (which connects through this kit) opens and closes them. */
    public static final Set<SimBands.Band> LINKS = new CopyOnWriteArraySet<>();

    public BluetoothClient(Context context) {
    }

    /** Connection status of the device at mac; the project treats 2 as connected. */
    public int getConnectStatus(String mac) {
        SimBands.Band band = SimBands.find(mac);
        return band != null && LINKS.contains(band) ? 2 : 32;
    }
}
