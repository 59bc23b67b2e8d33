// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary.applicationlayer;

/** One workout: start (minutes + seconds), sport and pause time, distance, calories and sport model. */
public class ApplicationLayerSportItemPacket {
    public int sportModel;
    public int minutes;
    public int seconds;
    public int sportMinute;
    public int sportSecond;
    public int pauseMinute;
    public int pauseSecond;
    public int distance;
    public int calories;

    public int getSportModel() {
        return sportModel;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public int getSportMinute() {
        return sportMinute;
    }

    public int getSportSecond() {
        return sportSecond;
    }

    public int getPauseMinute() {
        return pauseMinute;
    }

    public int getPauseSecond() {
        return pauseSecond;
    }

    public int getDistance() {
        return distance;
    }

    public int getCalories() {
        return calories;
    }
}
