// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.datas;

public class SportModelOriginHeadData {
    private String date;
    private TimeData startTime;
    private TimeData stopTime;
    private int averRate;
    private int sportTime;
    private int pauseTime;

    public SportModelOriginHeadData() {
    }

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public TimeData getStartTime() { return startTime; }
    public void setStartTime(TimeData startTime) { this.startTime = startTime; }
    public TimeData getStopTime() { return stopTime; }
    public void setStopTime(TimeData stopTime) { this.stopTime = stopTime; }
    public int getAverRate() { return averRate; }
    public void setAverRate(int averRate) { this.averRate = averRate; }
    public int getSportTime() { return sportTime; }
    public void setSportTime(int sportTime) { this.sportTime = sportTime; }
    public int getPauseTime() { return pauseTime; }
    public void setPauseTime(int pauseTime) { this.pauseTime = pauseTime; }
}
