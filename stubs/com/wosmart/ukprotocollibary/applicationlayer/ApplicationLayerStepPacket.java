// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary.applicationlayer;

import java.util.ArrayList;
import java.util.List;

/** Step records of one day (year as an offset from 2000, month 1-based). */
public class ApplicationLayerStepPacket {
    public int year;
    public int month;
    public int day;
    public final List<ApplicationLayerStepItemPacket> stepsItems = new ArrayList<>();

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public List<ApplicationLayerStepItemPacket> getStepsItems() {
        return stepsItems;
    }
}
