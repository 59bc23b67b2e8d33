// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary.applicationlayer;

/** One sleep-mode change: minutes since midnight and the mode from then on. */
public class ApplicationLayerSleepItemPacket {
    public int minutes;
    public int mode;

    public int getMinutes() {
        return minutes;
    }

    public int getMode() {
        return mode;
    }
}
