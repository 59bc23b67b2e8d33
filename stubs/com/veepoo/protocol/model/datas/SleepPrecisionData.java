// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.datas;

public class SleepPrecisionData extends SleepData {
    private int insomniaDuration;
    private int otherDuration;
    private int next;

    public SleepPrecisionData() {
    }

    public int getInsomniaDuration() { return insomniaDuration; }
    public void setInsomniaDuration(int insomniaDuration) { this.insomniaDuration = insomniaDuration; }
    public int getOtherDuration() { return otherDuration; }
    public void setOtherDuration(int otherDuration) { this.otherDuration = otherDuration; }
    public int getNext() { return next; }
    public void setNext(int next) { this.next = next; }
}
