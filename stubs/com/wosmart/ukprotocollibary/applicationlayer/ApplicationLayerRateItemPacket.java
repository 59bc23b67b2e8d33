// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary.applicationlayer;

/** One heart-rate / temperature measurement (year as an offset from 2000, month 1-based, minutes since midnight). */
public class ApplicationLayerRateItemPacket {
    public int year;
    public int month;
    public int day;
    public int minutes;
    public int value;
    public float temperature;
    public float tempOriginValue;
    public boolean wearStatus;

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getValue() {
        return value;
    }

    public float getTemperature() {
        return temperature;
    }

    public float getTempOriginValue() {
        return tempOriginValue;
    }

    public boolean isWearStatus() {
        return wearStatus;
    }
}
