// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.settings;

public class BpSetting {
    private boolean open;
    private int highPressure;
    private int lowPressure;

    public BpSetting() {
    }

    public BpSetting(boolean open, int highPressure, int lowPressure) {
        this.open = open;
        this.highPressure = highPressure;
        this.lowPressure = lowPressure;
    }

    public boolean isOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }
    public int getHighPressure() { return highPressure; }
    public void setHighPressure(int highPressure) { this.highPressure = highPressure; }
    public int getLowPressure() { return lowPressure; }
    public void setLowPressure(int lowPressure) { this.lowPressure = lowPressure; }
}
