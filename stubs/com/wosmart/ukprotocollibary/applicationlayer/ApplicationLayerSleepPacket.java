// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary.applicationlayer;

import java.util.ArrayList;
import java.util.List;

/** Sleep records of one day (year as an offset from 2000, month 1-based). */
public class ApplicationLayerSleepPacket {
    public int year;
    public int month;
    public int day;
    public final List<ApplicationLayerSleepItemPacket> sleepItems = new ArrayList<>();

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public List<ApplicationLayerSleepItemPacket> getSleepItems() {
        return sleepItems;
    }
}
