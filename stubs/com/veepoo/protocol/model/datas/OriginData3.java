// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.datas;

public class OriginData3 {
    private TimeData mTime;
    private int stepValue;

    public OriginData3() {
    }

    public TimeData getmTime() { return mTime; }
    public void setmTime(TimeData mTime) { this.mTime = mTime; }
    public int getStepValue() { return stepValue; }
    public void setStepValue(int stepValue) { this.stepValue = stepValue; }
}
