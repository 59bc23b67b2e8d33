// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.datas;

public class ScreenLightTimeData {
    private int currentDuration;

    public ScreenLightTimeData() {
    }

    public int getCurrentDuration() { return currentDuration; }
    public void setCurrentDuration(int currentDuration) { this.currentDuration = currentDuration; }
}
