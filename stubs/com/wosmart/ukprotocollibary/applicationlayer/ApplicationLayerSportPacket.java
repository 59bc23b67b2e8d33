// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary.applicationlayer;

import java.util.ArrayList;
import java.util.List;

/** Workouts of one day (year as an offset from 2000, month 1-based). */
public class ApplicationLayerSportPacket {
    public int year;
    public int month;
    public int day;
    public final List<ApplicationLayerSportItemPacket> sportItems = new ArrayList<>();

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public List<ApplicationLayerSportItemPacket> getSportItems() {
        return sportItems;
    }
}
