// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.settings;

public class HeartWaringSetting {
    private int heartHigh;
    private int heartLow;
    private boolean open;

    public HeartWaringSetting() {
    }

    public HeartWaringSetting(int heartHigh, int heartLow, boolean open) {
        this.heartHigh = heartHigh;
        this.heartLow = heartLow;
        this.open = open;
    }

    public int getHeartHigh() { return heartHigh; }
    public void setHeartHigh(int heartHigh) { this.heartHigh = heartHigh; }
    public int getHeartLow() { return heartLow; }
    public void setHeartLow(int heartLow) { this.heartLow = heartLow; }
    public boolean isOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }
}
