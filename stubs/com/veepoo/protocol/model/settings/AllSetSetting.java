// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.settings;

import com.veepoo.protocol.model.enums.EAllSetType;

public class AllSetSetting {
    private EAllSetType type;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int recordTime;
    private int isOpen;

    public AllSetSetting() {
    }

    public AllSetSetting(EAllSetType type, int startHour, int startMinute, int endHour, int endMinute, int recordTime, int isOpen) {
        this.type = type;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.recordTime = recordTime;
        this.isOpen = isOpen;
    }

    public EAllSetType getType() { return type; }
    public void setType(EAllSetType type) { this.type = type; }
    public int getStartHour() { return startHour; }
    public void setStartHour(int startHour) { this.startHour = startHour; }
    public int getStartMinute() { return startMinute; }
    public void setStartMinute(int startMinute) { this.startMinute = startMinute; }
    public int getEndHour() { return endHour; }
    public void setEndHour(int endHour) { this.endHour = endHour; }
    public int getEndMinute() { return endMinute; }
    public void setEndMinute(int endMinute) { this.endMinute = endMinute; }
    public int getRecordTime() { return recordTime; }
    public void setRecordTime(int recordTime) { this.recordTime = recordTime; }
    public int getIsOpen() { return isOpen; }
    public void setIsOpen(int isOpen) { this.isOpen = isOpen; }
}
