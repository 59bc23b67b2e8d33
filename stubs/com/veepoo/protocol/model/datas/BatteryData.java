// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.datas;

public class BatteryData {
    private int batteryLevel;

    public BatteryData() {
    }

    public int getBatteryLevel() { return batteryLevel; }
    public void setBatteryLevel(int batteryLevel) { this.batteryLevel = batteryLevel; }
}
