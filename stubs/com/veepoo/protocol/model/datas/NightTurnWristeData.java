// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.datas;

public class NightTurnWristeData {
    private boolean nightTureWirsteStatusOpen;
    private TimeData startTime;
    private TimeData endTime;
    private int level;

    public NightTurnWristeData() {
    }

    public boolean isNightTureWirsteStatusOpen() { return nightTureWirsteStatusOpen; }
    public void setNightTureWirsteStatusOpen(boolean nightTureWirsteStatusOpen) { this.nightTureWirsteStatusOpen = nightTureWirsteStatusOpen; }
    public TimeData getStartTime() { return startTime; }
    public void setStartTime(TimeData startTime) { this.startTime = startTime; }
    public TimeData getEndTime() { return endTime; }
    public void setEndTime(TimeData endTime) { this.endTime = endTime; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
}
