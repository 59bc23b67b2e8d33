// Stand-in for BluetoothKit (not served here; a device SDK): the BLE client; only the connection status query is used.
package com.inuker.bluetooth.library;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import sim.SimBands;

/** Tells the simulated links: 2 (connected) for a band a link is open to, else 32 (disconnected). */
public class BluetoothClient {
    /** The simulated bands a link is open to; the VP and wristband SDK stand-ins open and close them. */
    public static final Set<SimBands.Band> LINKS = new CopyOnWriteArraySet<>();

    /** A link moves from the band it was open to (or none) to band (or none). */
    public static void relink(SimBands.Band from, SimBands.Band to) {
        if (from != null) {
            LINKS.remove(from);
        }
        if (to != null) {
            LINKS.add(to);
        }
    }

    public BluetoothClient(Context context) {
    }

    /** Connection status of the device at mac; the project treats 2 as connected. */
    public int getConnectStatus(String mac) {
        SimBands.Band band = SimBands.find(mac);
        return band != null && LINKS.contains(band) ? 2 : 32;
    }
}
