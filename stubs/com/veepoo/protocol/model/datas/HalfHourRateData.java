// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.datas;

public class HalfHourRateData {
    private TimeData time;
    private int rateValue;

    public HalfHourRateData() {
    }

    public TimeData getTime() { return time; }
    public void setTime(TimeData time) { this.time = time; }
    public int getRateValue() { return rateValue; }
    public void setRateValue(int rateValue) { this.rateValue = rateValue; }
}
