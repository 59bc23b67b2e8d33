// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.datas;

public class Spo2hOriginData {
    private TimeData mTime;
    private int heartValue;
    private int hRVariation;
    private int respirationRate;

    public Spo2hOriginData() {
    }

    public TimeData getmTime() { return mTime; }
    public void setmTime(TimeData mTime) { this.mTime = mTime; }
    public int getHeartValue() { return heartValue; }
    public void setHeartValue(int heartValue) { this.heartValue = heartValue; }
    public int gethRVariation() { return hRVariation; }
    public void sethRVariation(int hRVariation) { this.hRVariation = hRVariation; }
    public int getRespirationRate() { return respirationRate; }
    public void setRespirationRate(int respirationRate) { this.respirationRate = respirationRate; }
}
