// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary.applicationlayer;

/** Long-sit reminder: switch, step threshold, interval, start/stop hour and weekday flags. */
public class ApplicationLayerSitPacket {
    private boolean mEnable;
    private int mThreshold;
    private int mNotifyTime;
    private int mStartNotifyTime;
    private int mStopNotifyTime;
    private byte mDayFlags;

    public boolean getmEnable() {
        return mEnable;
    }

    public void setmEnable(boolean mEnable) {
        this.mEnable = mEnable;
    }

    public void setmThreshold(int mThreshold) {
        this.mThreshold = mThreshold;
    }

    public int getmNotifyTime() {
        return mNotifyTime;
    }

    public void setmNotifyTime(int mNotifyTime) {
        this.mNotifyTime = mNotifyTime;
    }

    public int getmStartNotifyTime() {
        return mStartNotifyTime;
    }

    public void setmStartNotifyTime(int mStartNotifyTime) {
        this.mStartNotifyTime = mStartNotifyTime;
    }

    public int getmStopNotifyTime() {
        return mStopNotifyTime;
    }

    public void setmStopNotifyTime(int mStopNotifyTime) {
        this.mStopNotifyTime = mStopNotifyTime;
    }

    public void setmDayFlags(byte mDayFlags) {
        this.mDayFlags = mDayFlags;
    }
}
