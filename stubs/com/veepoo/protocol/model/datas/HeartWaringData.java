// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.datas;

public class HeartWaringData {
    private int heartHigh;
    private int heartLow;
    private boolean open;

    public HeartWaringData() {
    }

    public int getHeartHigh() { return heartHigh; }
    public void setHeartHigh(int heartHigh) { this.heartHigh = heartHigh; }
    public int getHeartLow() { return heartLow; }
    public void setHeartLow(int heartLow) { this.heartLow = heartLow; }
    public boolean isOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }
}
