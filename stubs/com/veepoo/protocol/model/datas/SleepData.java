// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.datas;

public class SleepData {
    private String date;
    private TimeData sleepDown;
    private TimeData sleepUp;
    private int deepSleepTime;
    private int lowSleepTime;
    private int wakeCount;
    private String sleepLine;

    public SleepData() {
    }

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public TimeData getSleepDown() { return sleepDown; }
    public void setSleepDown(TimeData sleepDown) { this.sleepDown = sleepDown; }
    public TimeData getSleepUp() { return sleepUp; }
    public void setSleepUp(TimeData sleepUp) { this.sleepUp = sleepUp; }
    public int getDeepSleepTime() { return deepSleepTime; }
    public void setDeepSleepTime(int deepSleepTime) { this.deepSleepTime = deepSleepTime; }
    public int getLowSleepTime() { return lowSleepTime; }
    public void setLowSleepTime(int lowSleepTime) { this.lowSleepTime = lowSleepTime; }
    public int getWakeCount() { return wakeCount; }
    public void setWakeCount(int wakeCount) { this.wakeCount = wakeCount; }
    public String getSleepLine() { return sleepLine; }
    public void setSleepLine(String sleepLine) { this.sleepLine = sleepLine; }
}
