// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary.applicationlayer;

/** One blood-pressure measurement (year as an offset from 2000, month 1-based, minutes since midnight). */
public class ApplicationLayerBpListItemPacket {
    public int mYear;
    public int mMonth;
    public int mDay;
    public int mMinutes;
    public int mHighValue;
    public int mLowValue;

    public int getmYear() {
        return mYear;
    }

    public int getmMonth() {
        return mMonth;
    }

    public int getmDay() {
        return mDay;
    }

    public int getmMinutes() {
        return mMinutes;
    }

    public int getmHighValue() {
        return mHighValue;
    }

    public int getmLowValue() {
        return mLowValue;
    }
}
