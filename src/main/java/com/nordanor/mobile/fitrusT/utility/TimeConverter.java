package com.nordanor.mobile.fitrusT.utility;

import java.util.Calendar;

public class TimeConverter {
    /**
     * The start (00:00:00.000, local time) of the day that holds the given time.
     */
    public static long onlyDate(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
