// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.settings;

import com.veepoo.protocol.model.datas.TimeData;

public class NightTurnWristSetting {
    private boolean open;
    private TimeData startTime;
    private TimeData endTime;
    private int level;

    public NightTurnWristSetting() {
    }

    public NightTurnWristSetting(boolean open, TimeData startTime, TimeData endTime, int level) {
        this.open = open;
        this.startTime = startTime;
        this.endTime = endTime;
        this.level = level;
    }

    public boolean isOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }
    public TimeData getStartTime() { return startTime; }
    public void setStartTime(TimeData startTime) { this.startTime = startTime; }
    public TimeData getEndTime() { return endTime; }
    public void setEndTime(TimeData endTime) { this.endTime = endTime; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
}
