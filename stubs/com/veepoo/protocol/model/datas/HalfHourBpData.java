// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.datas;

public class HalfHourBpData {
    private TimeData time;
    private int highValue;
    private int lowValue;

    public HalfHourBpData() {
    }

    public TimeData getTime() { return time; }
    public void setTime(TimeData time) { this.time = time; }
    public int getHighValue() { return highValue; }
    public void setHighValue(int highValue) { this.highValue = highValue; }
    public int getLowValue() { return lowValue; }
    public void setLowValue(int lowValue) { this.lowValue = lowValue; }
}
