// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary.applicationlayer;

/**
 * One alarm: id, date (year as an offset from 2000), time and weekday flags (7 bits). The project
 * sets fields through the setm* names and reads them through the plain get* names.
 */
public class ApplicationLayerAlarmPacket {
    private int id;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private byte dayFlags;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getYear() {
        return year;
    }

    public void setmYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setmMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setmDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setmHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setmMinute(int minute) {
        this.minute = minute;
    }

    public byte getDayFlags() {
        return dayFlags;
    }

    public void setmDayFlags(byte dayFlags) {
        this.dayFlags = dayFlags;
    }
}
